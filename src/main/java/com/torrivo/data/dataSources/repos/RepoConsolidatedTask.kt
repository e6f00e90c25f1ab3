/*
 * Gives access to consolidated task data: single tasks, the shift's task list, supporting tasks,
 * progress records, consumables and reference image ids. Each override forwards to one lazily
 * built DataSourceImplConsolidatedTask over DatabaseManager.cbHelper and returns its result
 * unchanged. Suspend methods return a value once, while the Live variants deliver results through
 * the res callback instead.
 */
package com.torrivo.data.dataSources.repos

import com.torrivo.data.DatabaseManager
import com.torrivo.data.dataSources.definitions.DataSourceConsolidatedTask
import com.torrivo.data.internal.impl.DataSourceImplConsolidatedTask
import com.torrivo.data.models.CbConsumable
import com.torrivo.data.models.CbTask
import com.torrivo.data.models.CbTaskProgress

class RepoConsolidatedTask: DataSourceConsolidatedTask() {

    /**
     * The default lazy mode builds the delegate once, on the first call to any method, and reuses
     * it after that.
     */
    private val mDataSourceConsolidatedTask: DataSourceConsolidatedTask by lazy {
        DataSourceImplConsolidatedTask(DatabaseManager.cbHelper)
    }
    override suspend fun getConsolidatedTask(taskId: String): CbTask? {
        return mDataSourceConsolidatedTask.getConsolidatedTask(taskId)
    }

    override fun getConsolidatedTaskLive(taskId: String, res: (CbTask?) -> Unit) {
        mDataSourceConsolidatedTask.getConsolidatedTaskLive(taskId, res)
    }

    /**
     * Takes no shift argument, so the delegate decides which shift is covered.
     */
    override suspend fun getConsolidatedTasksForShift(): List<CbTask>? {
        return mDataSourceConsolidatedTask.getConsolidatedTasksForShift()
    }

    /**
     * The callback list may be null, so callers must check it.
     */
    override fun getConsolidatedTasksForShiftLive(res: (List<CbTask>?) -> Unit) {
        mDataSourceConsolidatedTask.getConsolidatedTasksForShiftLive(res)
    }

    override suspend fun getConsolidatedSupportingTasksForTask(taskId: String): List<CbTask>? {
        return mDataSourceConsolidatedTask.getConsolidatedSupportingTasksForTask(taskId)
    }

    override suspend fun getConsolidatedTaskProgresses(taskId:String):List<CbTaskProgress>? {
        return mDataSourceConsolidatedTask.getConsolidatedTaskProgresses(taskId)
    }

    override suspend fun getConsolidatedConsumables(taskId:String):CbConsumable? {
        return mDataSourceConsolidatedTask.getConsolidatedConsumables(taskId)
    }

    /**
     * Although marked suspend, this method still reports through res, and its return passes along
     * the delegate's Unit.
     */
    override suspend fun getConsolidatedConsumablesLive(taskId:String, res: (CbConsumable?)->Unit) {
        return mDataSourceConsolidatedTask.getConsolidatedConsumablesLive(taskId, res)
    }

    /**
     * Null when no reference images are found; RepoDataImage passes this set straight into
     * getAllReferenceImages.
     */
    override suspend fun getConsolidatedReferenceImageIds(taskId: String): Set<String>? {
        return mDataSourceConsolidatedTask.getConsolidatedReferenceImageIds(taskId)
    }
}
