/*
 * Completes a non-empty progress query by passing the rows through mTaskMerger.getPriorityData and
 * resuming with the merged list.
 */
package com.torrivo.data.internal.impl

import com.torrivo.data.models.CbTaskProgress
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class HandleTaskProgresses(private val continuation: Continuation<List<CbTaskProgress>?>,
                                    private val owner: DataSourceImplConsolidatedTask,
                                    private val taskId: String): (List<CbTaskProgress>) -> Unit {
    override fun invoke(data: List<CbTaskProgress>) {
        val progressList = owner.mTaskMerger.getPriorityData(data)
        // A null or empty merge result resumes with null, never with an empty list.
        if (!progressList.isNullOrEmpty()) {
            continuation.resume(progressList)
        } else {
            continuation.resume(null)
        }
    }
}
