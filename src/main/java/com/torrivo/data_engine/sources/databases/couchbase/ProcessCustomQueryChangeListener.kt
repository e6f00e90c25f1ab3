/*
 * On each query change, starts a new thread with ProcessCustomQueryChangeRunnable, which converts
 * the results and hands them to the task's callback; exceptions while starting are ignored.
 */
package com.torrivo.data_engine.sources.databases.couchbase

import com.couchbase.lite.QueryChange
import com.couchbase.lite.QueryChangeListener
import com.torrivo.couchbasecoremodels.CbModel

internal class ProcessCustomQueryChangeListener<T : CbModel>(val task: DeQuery.ProcessCustomQueryTask<T>) :
    QueryChangeListener {

    override fun changed(change: QueryChange?) {
        try {
            val runnable = ProcessCustomQueryChangeRunnable(this, change)
            Thread(runnable).start()
        } catch (e: Exception) {
        }
    }

}
