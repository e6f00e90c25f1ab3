/*
 * Adapts a CbTask query to a coroutine continuation that always yields a task. Fetched documents
 * are merged into the original task through the owner's mTaskMerger. An empty result or a query
 * error falls back to the unchanged original task.
 */
package com.torrivo.data.internal.impl

import android.util.Log
import com.torrivo.data.models.CbTask
import com.torrivo.data_engine.sources.databases.couchbase.DeQuery
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class ConsolidatedTaskCallback(
    private val continuation: Continuation<CbTask?>,
    private val owner: DataSourceImplConsolidatedTask,
    private val originalTask: CbTask,
    private val taskId: String
) : DeQuery.CbQueryCallback<CbTask> {

    override fun onResponse(responseList: List<CbTask>) {
        // Every fetched document has its type set to null before it is merged.
        responseList.forEach {
            it.type = null
        }
        if (responseList.isEmpty()) {
            continuation.resume(originalTask)
        } else {
            val task = owner.mTaskMerger.mergeData(originalTask, responseList)
            continuation.resume(task)
        }
    }

    override fun onError(errorCode: Int, errorMessage: String) {
        continuation.resume(originalTask)
        Log.e(
            owner.TAG, "Failed to fetch CbOpTasks for $taskId. " +
                    "errorCode:$errorCode, " +
                    "errorMessage:$errorMessage."
        )
    }

}
