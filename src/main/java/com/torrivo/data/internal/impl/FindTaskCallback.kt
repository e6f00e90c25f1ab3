/*
 * Turns a task query result into a single resumption of the suspended lookup. It resumes with the
 * first task, with its type cleared, or with null when there are no rows or the query fails.
 */
package com.torrivo.data.internal.impl

import android.util.Log
import com.torrivo.data.models.CbTask
import com.torrivo.data_engine.sources.databases.couchbase.DeQuery.CbQueryCallback
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class FindTaskCallback(private val continuation: Continuation<CbTask?>,
                                private val owner: DataSourceImplConsolidatedTask,
                                private val taskId: String): CbQueryCallback<CbTask> {
    override fun onResponse(responseList: List<CbTask>) {
        // Strip the document type before handing the tasks back
        responseList.forEach { it.type = null }
        // Only the first row is returned, so any further matches are dropped, and an empty list
        // gives null.
        continuation.resume(responseList.firstOrNull())
    }

    override fun onError(errorCode: Int, errorMessage: String) {
        continuation.resume(null)
        Log.e(owner.TAG, "Failed to fetch CbOpTasks for $taskId. errorCode:$errorCode, errorMessage:$errorMessage.")
    }
}
