/*
 * Receives the progress query result and decides how the suspended caller resumes. It resumes with
 * null when there are no rows or the query fails; otherwise it hands the rows to
 * HandleTaskProgresses for merging.
 */
package com.torrivo.data.internal.impl

import android.util.Log
import com.torrivo.data.models.CbTaskProgress
import com.torrivo.data_engine.sources.databases.couchbase.DeQuery.CbQueryCallback
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class ProgressesCallback(private val continuation: Continuation<List<CbTaskProgress>?>,
                                  private val handleTaskProgresses: HandleTaskProgresses,
                                  private val owner: DataSourceImplConsolidatedTask,
                                  private val taskId: String): CbQueryCallback<CbTaskProgress> {
    override fun onResponse(responseList: List<CbTaskProgress>) {
        if (responseList.isEmpty()){
            continuation.resume(null)
        }else {
            // This branch leaves this callback's own continuation untouched, so the result arrives
            // only if handleTaskProgresses resumes the caller's continuation.
            handleTaskProgresses(responseList)
        }
    }

    override fun onError(errorCode: Int, errorMessage: String) {
        continuation.resume(null)
        Log.e(owner.TAG, "Failed to fetch consolidated CbTaskProgress list fot $taskId. errorCode:$errorCode errorMessage:$errorMessage.")
    }
}
