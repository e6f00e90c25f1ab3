/*
 * Declares production data access. Materials arrive by callback, and suspend calls read and save
 * tasks, op tasks, task progress and consumables. Each save returns the model as a nullable value.
 */
package com.torrivo.data.dataSources.definitions

import com.torrivo.data.models.CbConsumable
import com.torrivo.data.models.CbMaterial
import com.torrivo.data.models.CbOpTask
import com.torrivo.data.models.CbTask
import com.torrivo.data.models.CbTaskProgress

abstract class DataSourceProduction : DataSourceBase() {

    /**
     * Unlike the other members, this one delivers its list through a callback instead of a return
     * value.
     */
    abstract fun getAllMaterials(materials: (List<CbMaterial>?) -> Unit)

    abstract suspend fun getTask(taskId: String): CbTask?

    abstract suspend fun getTasksForOperationInCurrentShift(operation: String): List<CbTask>?

    abstract suspend fun saveTaskProgress(taskProgress: CbTaskProgress): CbTaskProgress?

    abstract suspend fun getAllTaskProgressesFor(taskId: String, userId: String): List<CbTaskProgress>?

    abstract suspend fun saveOpTask(opTask: CbOpTask): CbOpTask?

    abstract suspend fun getOpTask(opTaskId: String): CbOpTask?

    abstract suspend fun saveTask(task: CbTask): CbTask?

    abstract suspend fun saveConsumablesForTask(consumables: CbConsumable): CbConsumable?
}
