/*
 * For each query change, starts a new thread running ProcessQueryChangeRunnable, which converts
 * the results and passes them to the task's callback; exceptions while starting are ignored.
 */
package com.torrivo.data_engine.sources.databases.couchbase

import com.couchbase.lite.QueryChange
import com.couchbase.lite.QueryChangeListener
import com.torrivo.couchbasecoremodels.CbModel

internal class ProcessQueryChangeListener<T : CbModel>(val task: DeQuery.ProcessQueryTask<T>) : QueryChangeListener {

    override fun changed(change: QueryChange) {
        try {
            val runnable =
                ProcessQueryChangeRunnable(this, change)
            Thread(runnable).start()
        } catch (e: Exception) {
        }
    }

}
