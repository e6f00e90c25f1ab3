/*
 * Maps the change's results to models through the task's cbQuery and hands the list to the task;
 * null results return without a callback.
 */
package com.torrivo.data_engine.sources.databases.couchbase

import com.couchbase.lite.QueryChange
import com.torrivo.couchbasecoremodels.CbModel

internal class ProcessQueryChangeRunnable<T : CbModel>(
    private val listener: ProcessQueryChangeListener<T>,
    private val change: QueryChange
) :
    Runnable {


    override fun run() {
        val list =
            listener.task.cbQuery.getModelFromResultSet(change.results ?: return)
        listener.task.returnResultAsCallback(list)
    }
}
