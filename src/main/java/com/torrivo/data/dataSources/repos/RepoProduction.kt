/*
 * Gives production code access to op tasks, tasks, task progress, consumables and materials by
 * forwarding each call to one DataSourceImplProduction over DatabaseManager.cbHelper. Most methods
 * are suspend functions that pass the delegate's nullable result straight back to the caller.
 * getAllMaterials is the one callback-style method.
 */
package com.torrivo.data.dataSources.repos

import com.torrivo.data.DatabaseManager
import com.torrivo.data.dataSources.definitions.DataSourceProduction
import com.torrivo.data.internal.impl.DataSourceImplProduction
import com.torrivo.data.models.CbConsumable
import com.torrivo.data.models.CbMaterial
import com.torrivo.data.models.CbOpTask
import com.torrivo.data.models.CbTask
import com.torrivo.data.models.CbTaskProgress

class RepoProduction: DataSourceProduction() {

    private val mDataSourceProduction : DataSourceProduction by lazy {
        // Lazy, so DatabaseManager.cbHelper is first called when a production method runs,
        // not when the repository is built.
        DataSourceImplProduction(DatabaseManager.cbHelper)
    }

    override suspend fun getOpTask(opTaskId: String): CbOpTask? {
        return mDataSourceProduction.getOpTask(opTaskId)
    }

    override suspend fun saveOpTask(opTask: CbOpTask): CbOpTask? {
        return mDataSourceProduction.saveOpTask(opTask)
    }

    override suspend fun getTask(taskId: String): CbTask? {
        return mDataSourceProduction.getTask(taskId)
    }

    override suspend fun saveTask(task: CbTask): CbTask? {
        return mDataSourceProduction.saveTask(task)
    }

    /**
     * Both ids are passed through unchanged to the delegate.
     */
    override suspend fun getAllTaskProgressesFor(taskId: String, userId : String): List<CbTaskProgress>? {
        return mDataSourceProduction.getAllTaskProgressesFor(taskId, userId)
    }

    override suspend fun saveTaskProgress(taskProgress: CbTaskProgress): CbTaskProgress? {
        return mDataSourceProduction.saveTaskProgress(taskProgress)
    }

    /**
     * The operation string is forwarded as is; which tasks count as belonging to the current shift
     * is decided in the delegate.
     */
    override suspend fun getTasksForOperationInCurrentShift(operation: String): List<CbTask>? {
        return mDataSourceProduction.getTasksForOperationInCurrentShift(operation)
    }

    override suspend fun saveConsumablesForTask(consumables: CbConsumable): CbConsumable? {
        return mDataSourceProduction.saveConsumablesForTask(consumables)
    }

    /**
     * Not suspend: the list reaches the caller only through the materials callback, which may
     * receive null, and this method itself returns nothing.
     */
    override fun getAllMaterials(materials: (List<CbMaterial>?) -> Unit) {
        mDataSourceProduction.getAllMaterials(materials)
    }
}
