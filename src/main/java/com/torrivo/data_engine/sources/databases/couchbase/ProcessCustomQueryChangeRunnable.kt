/*
 * Converts a change's results into models via the task's cbQuery and passes them to the task; a
 * null change or result set returns silently.
 */
package com.torrivo.data_engine.sources.databases.couchbase

import com.couchbase.lite.QueryChange
import com.torrivo.couchbasecoremodels.CbModel

internal class ProcessCustomQueryChangeRunnable<T : CbModel>(private val listener: ProcessCustomQueryChangeListener<T>, private val change: QueryChange?) :
    Runnable {

    override fun run() {
        val list =
            listener.task.cbQuery.getModelFromResultSet(change?.results ?: return)
        listener.task.returnResultAsCallback(list)
    }
}
