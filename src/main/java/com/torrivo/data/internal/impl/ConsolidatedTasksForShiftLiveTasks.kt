/*
 * Runs a live query for a shift's regular tasks (type "_gh_task"), wrapped by filterInvalidTasks,
 * and passes non-empty results into the shared merge as its first list. Unlike the op-task side,
 * an empty result or an error also goes straight to res as null.
 */
package com.torrivo.data.internal.impl

import com.torrivo.data.models.CbTask
import com.torrivo.data_engine.sources.databases.DbQuery
import com.torrivo.data_engine.sources.databases.couchbase.DeQuery
import com.torrivo.data.internal.LiveQueryManager

class ConsolidatedTasksForShiftLiveTasks(
    private val task: DataSourceImplConsolidatedTask, private val res: (Any?) -> Unit,
    private val submitData: ConsolidatedTasksForShiftLiveMerge
) : () -> Unit {
    override fun invoke() {
        runLiveQuery()
    }

    private fun runLiveQuery() {
        LiveQueryManager.runAsLiveQueryAndClearOnDestroy(
            task.filterInvalidTasks(
                DeQuery.from<CbTask>(task.cbHelper)
                    .where("type", DbQuery.WHERE.EQUALS, "_gh_task")
                    .and("shift", DbQuery.WHERE.EQUALS, task.shiftName)
                    .and("shiftDate", DbQuery.WHERE.EQUALS, task.shiftDate)
            ),
            CbTask::class.java, task.mInstanceId, TasksCallback()
        )
    }

    inner class TasksCallback : DeQuery.CbQueryCallback<CbTask> {
        override fun onResponse(responseList: List<CbTask>) {
            // The status filter runs on the response as well as through the query wrapper.
            val notInvalid =
                responseList.filter { it.status != "INVALID" }
            // With no regular tasks the merge's task list is cleared and the caller receives null.
            if (notInvalid.isEmpty()) {
                // If op tasks are already stored, this call publishes mergeData([], opTasks)
                // first, and the following res(null) then replaces that value.
                submitData(emptyList<CbTask>(), null)
                res(null)
            } else {
                notInvalid.forEach { it.type = null }
                submitData(notInvalid, null)
            }
        }

        /**
         * The merge's stored task list is left as it was, so a later op-task update still
         * republishes the previous tasks.
         */
        override fun onError(errorCode: Int, errorMessage: String) {
            res(null)
        }

    }
}
