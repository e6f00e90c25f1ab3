/*
 * Runs a live query for a shift's op tasks (type "_gh_op_task", matching shift name and date) and
 * feeds every result into the shared merge as its second list. Invoking the object starts the
 * query, registered with LiveQueryManager under the data source's mInstanceId; OpTasksCallback
 * then handles each response.
 */
package com.torrivo.data.internal.impl

import com.torrivo.data.models.CbTask
import com.torrivo.data_engine.sources.databases.DbQuery
import com.torrivo.data_engine.sources.databases.couchbase.DeQuery
import com.torrivo.data.internal.LiveQueryManager
import kotlin.collections.emptyList

class ConsolidatedTasksForShiftLiveOpTasks(
    private val task: DataSourceImplConsolidatedTask,
    private val submitData: ConsolidatedTasksForShiftLiveMerge
) : () -> Unit {
    override fun invoke() {
        runLiveQuery()
    }

    private fun runLiveQuery() {
        LiveQueryManager.runAsLiveQueryAndClearOnDestroy(
            DeQuery.from<CbTask>(task.cbHelper)
                .where("type", DbQuery.WHERE.EQUALS, "_gh_op_task")
                .and("shift", DbQuery.WHERE.EQUALS, task.shiftName)
                .and("shiftDate", DbQuery.WHERE.EQUALS, task.shiftDate),
            CbTask::class.java, task.mInstanceId, OpTasksCallback()
        )
    }

    inner class OpTasksCallback : DeQuery.CbQueryCallback<CbTask> {
        override fun onResponse(responseList: List<CbTask>) {
            // Tasks with status "INVALID" are dropped here, since this query is not wrapped in
            // filterInvalidTasks.
            val notInvalid =
                responseList.filter { it.status != "INVALID" }
            if (notInvalid.isEmpty()) {
                // An empty list still lets the regular tasks be published
                submitData(null, emptyList())
            } else {
                // Clears type on the response objects themselves before they are passed on.
                notInvalid.forEach { it.type = null }
                submitData(null, notInvalid)
            }
        }

        /**
         * Errors count as an empty op list, so a failure never keeps the regular tasks from being
         * published.
         */
        override fun onError(errorCode: Int, errorMessage: String) {
            submitData(null, emptyList())
        }
    }
}
