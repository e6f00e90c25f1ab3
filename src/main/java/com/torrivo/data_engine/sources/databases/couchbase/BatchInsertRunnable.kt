/*
 * Saves each model through deQuery and reports once how many saves succeeded and failed; each
 * answer arrives through a BatchInsertModelCallback, and the report fires when answers reach the
 * batch size.
 */
package com.torrivo.data_engine.sources.databases.couchbase

import com.torrivo.couchbasecoremodels.CbModel
import com.torrivo.data_engine.sources.databases.DbQuery
import java.lang.ref.WeakReference

internal class BatchInsertRunnable<T : CbModel>(private val databaseWeakReference: WeakReference<CbHelper>,
                                   private val models: Array<out T>, private val deQuery: DeQuery<T>,
                                   private val callbackWeakReference: WeakReference<DbQuery.BatchInsertCallback>) : Runnable{
    override fun run() {

        val database = databaseWeakReference.get()

        // a model counts as inserted once its save has answered with the saved model
        var insertedCount = 0
        var answeredCount = 0
        val report = { callbackWeakReference.get()?.onInsertSuccessful(insertedCount, models.size - insertedCount) }
        for (model in models) {
            if (database != null) {
                deQuery.save(deQuery.mClassType, model, BatchInsertModelCallback { saved ->
                    if (saved) insertedCount += 1
                    answeredCount += 1
                    if (answeredCount == models.size) report()
                })
            }
        }
        // No save answers with a null database or an empty batch, so report here; a null database
        // with 3 models reports (0, 3).
        if (database == null || models.isEmpty()) report()
    }
}
