/*
 * Bridges a callback-style CbConsumable query into a suspended coroutine. The owner's mTaskMerger
 * reduces the query results to one item, which is handed to the waiting continuation. An empty
 * result or an error resumes it with null instead.
 */
package com.torrivo.data.internal.impl

import android.util.Log
import com.torrivo.data.models.CbConsumable
import com.torrivo.data_engine.sources.databases.couchbase.DeQuery
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class ConsolidatedConsumablesCallback(
    private val continuation: Continuation<CbConsumable?>,
    private val owner: DataSourceImplConsolidatedTask,
    private val taskId: String
) : DeQuery.CbQueryCallback<CbConsumable> {

    override fun onResponse(responseList: List<CbConsumable>) {
        return if (responseList.isNotEmpty()) {
            val cbConsumable = owner.mTaskMerger.getPriorityData(responseList)
            continuation.resume(cbConsumable)
        } else {
            continuation.resume(null)
        }
    }

    override fun onError(errorCode: Int, errorMessage: String) {
        // Errors are not thrown to the caller. The suspended coroutine just receives null, the
        // same as when nothing matched.
        continuation.resume(null)
        Log.e(
            owner.TAG, "Failed to fetch CbConsumable for $taskId. " +
                    "errorCode:$errorCode " +
                    "errorMessage:$errorMessage."
        )
    }
}
