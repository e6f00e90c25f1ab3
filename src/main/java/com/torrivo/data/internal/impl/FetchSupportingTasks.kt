/*
 * Suspends until a query returns the task documents whose supportingTask._id equals taskId,
 * ordered by newest updatedAt first. It returns them with type cleared, or null when the result is
 * empty or the query fails.
 */
package com.torrivo.data.internal.impl

import android.util.Log
import com.torrivo.data.models.CbTask
import com.torrivo.data_engine.sources.databases.DbQuery
import com.torrivo.data_engine.sources.databases.couchbase.DeQuery
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

internal suspend fun DataSourceImplConsolidatedTask.fetchSupportingTasks(taskId: String): List<CbTask>? {
    return suspendCoroutine { continuation ->
        filterInvalidTasks(
            DeQuery.from<CbTask>(cbHelper)
                .where("type", DbQuery.WHERE.EQUALS, "_gh_task")
                .and("supportingTask._id", DbQuery.WHERE.EQUALS, taskId)
                .orderBy("updatedAt", DbQuery.ORDER.DSC)
        )
            .run(CbTask::class.java, object : DeQuery.CbQueryCallback<CbTask> {
                override fun onResponse(responseList: List<CbTask>) {
                    responseList.forEach {
                        it.type = null
                    }
                    if (responseList.isNotEmpty()) {
                        continuation.resume(responseList)
                    } else {
                        continuation.resume(null)
                    }
                }

                override fun onError(errorCode: Int, errorMessage: String) {
                    Log.e(
                        TAG, "Failed to fetch supporting CbTask for $taskId. " +
                                "errorCode=$errorCode " +
                                "errorMessage=$errorMessage."
                    )
                    // Logging happens first and the caller then resumes with null. The caller
                    // therefore cannot tell a failed query from one with no matches.
                    continuation.resume(null)
                }
            })
    }
}
