/*
 * Suspends until a query finds the op-task documents whose parentId matches the _id of any task in
 * the given list. It returns them with their type cleared, or null when none match or the query
 * fails. The callback is an anonymous object so it can resume the enclosing continuation directly.
 */
package com.torrivo.data.internal.impl

import android.util.Log
import com.torrivo.data.models.CbTask
import com.torrivo.data_engine.sources.databases.DbQuery
import com.torrivo.data_engine.sources.databases.couchbase.DeQuery
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

internal suspend fun DataSourceImplConsolidatedTask.fetchSupportingOpTasks(
    list: List<CbTask>,
    taskId: String
): List<CbTask>? {
    return suspendCoroutine { continuation ->
        val supportingIds:List<String> = list.map { it._id!! }
        DeQuery.from<CbTask>(cbHelper)
            .where("type", DbQuery.WHERE.EQUALS, "_gh_op_task")
            .and("parentId", DbQuery.WHERE.IN, supportingIds)
            .run(CbTask::class.java, object : DeQuery.CbQueryCallback<CbTask> {
                override fun onResponse(responseList: List<CbTask>) {
                    return if (responseList.isNotEmpty()) {
                        responseList.forEach {
                            it.type = null
                        }
                        continuation.resume(responseList)
                    } else {
                        continuation.resume(null)
                    }
                }

                override fun onError(errorCode: Int, errorMessage: String) {
                    continuation.resume(null)
                    Log.e(
                        TAG, "Failed to CbOpTask supporting tasks for $taskId. " +
                                "errorCode=$errorCode " +
                                "errorMessage=$errorMessage."
                    )
                }

            })
    }
}
