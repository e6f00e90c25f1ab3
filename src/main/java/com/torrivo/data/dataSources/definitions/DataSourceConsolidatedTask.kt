/*
 * Declares reads of consolidated tasks for the shift, their supporting tasks, consumables,
 * reference image ids and progress entries. Point reads are suspend functions that return nullable
 * values. The Live variants hand results to a callback instead. getConsolidatedConsumablesLive is
 * both suspend and callback based.
 */
package com.torrivo.data.dataSources.definitions

import com.torrivo.data.models.CbConsumable
import com.torrivo.data.models.CbTask
import com.torrivo.data.models.CbTaskProgress

abstract class DataSourceConsolidatedTask : DataSourceBase() {

    abstract suspend fun getConsolidatedTasksForShift(): List<CbTask>?

    abstract suspend fun getConsolidatedTask(taskId: String): CbTask?

    abstract suspend fun getConsolidatedSupportingTasksForTask(taskId: String): List<CbTask>?

    abstract fun getConsolidatedTaskLive(taskId: String, res: (CbTask?) -> Unit)

    /**
     * Takes no task id, so the callback gets the shift's whole list or null.
     */
    abstract fun getConsolidatedTasksForShiftLive(res: (List<CbTask>?) -> Unit)

    abstract suspend fun getConsolidatedConsumables(taskId: String): CbConsumable?

    abstract suspend fun getConsolidatedReferenceImageIds(taskId: String): Set<String>?

    /**
     * Null rather than an empty list when nothing is recorded.
     */
    abstract suspend fun getConsolidatedTaskProgresses(taskId: String): List<CbTaskProgress>?

    abstract suspend fun getConsolidatedConsumablesLive(taskId: String, res: (model: CbConsumable?) -> Unit)

}
