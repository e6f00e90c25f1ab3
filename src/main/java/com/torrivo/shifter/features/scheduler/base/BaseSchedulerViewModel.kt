/*
 * Backs task-scheduling screens by loading operations, equipment, operators and locations from
 * repositories, building supporting tasks, and managing a task's reference images. Operations are
 * loaded by a suspend call and narrowed by the capability entry for the scheduling mode. The
 * equipment, operator and location lists are filled later by repository callbacks. obsTask holds
 * the current task, and several methods read it, so it must be set before they run.
 * mAllReferenceImages feeds the thumbnail LiveData, while mNewReferenceImages lists images to
 * delete when changes are discarded.
 */
package com.torrivo.shifter.features.scheduler.base

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.torrivo.data.models.CbEquipment
import com.torrivo.data.models.CbEquipmentDefinition
import com.torrivo.data.models.CbLocation
import com.torrivo.data.models.CbOperations
import com.torrivo.data.models.CbTask
import com.torrivo.data.models.CbUser
import com.torrivo.data.models.getDefinition
import com.torrivo.data_engine.utilites.getCurrentDateInServerFormat
import com.torrivo.shifter.common.base.BaseViewModel
import com.torrivo.shifter.common.utils.getRandomUDID
import com.torrivo.shifter.features.task.taskDetails.ThumbData
import com.torrivo.shifter.features.task.taskDetails.ThumbData.Companion.toThumbData
import kotlinx.coroutines.launch

open class BaseSchedulerViewModel(
    mApplication: Application
) : BaseViewModel(
    mApplication
) {

    /**
     * Holds only the mode-allowed operations, sorted by name; allOperationsList keeps the
     * unfiltered result.
     */
    var operationsList = listOf<CbOperations>()
        protected set

    protected var allOperationsList = listOf<CbOperations>()

    protected var supportingTasksListForOperation = listOf<CbTask>()

    protected var equipmentList = listOf<CbEquipment>()

    protected var operatorsList = listOf<CbUser>()

    protected var locationList = listOf<CbLocation>()

    val obsTask = MutableLiveData<CbTask>()

    val obsSupportingTasksListForTask = MutableLiveData<List<CbTask>>().also { it.value = listOf() }

    protected val mNewReferenceImages = mutableSetOf<String>()

    protected val mAllReferenceImages = mutableSetOf<String>()

    protected val _obsReferenceImages = MutableLiveData<List<ThumbData>>()

    protected suspend fun getOperationsConfiguration(schedulingMode: SCHEDULING_MODE) {
        // If either repository call returns null, both lists keep their previous values.
        val operations: List<CbOperations> = repoConfig.getAllOperationsConfiguration() ?: return
        val config = repoConfig.getCapabilityConfiguration() ?: return
        val key = when (schedulingMode) {
            SCHEDULING_MODE.ADD -> "addTask"
            SCHEDULING_MODE.ASSIGN -> "assignTask"
            SCHEDULING_MODE.EDIT -> "editTask"
            SCHEDULING_MODE.UPDATE -> "updateTask"
        }
        // When the mode has no entry, needStops is null, so operationsList becomes empty while
        // allOperationsList is still replaced. For example, operations Load, Haul and Dump with
        // editTask listing Haul and Dump give Dump, Haul.
        val needStops = config.data?.taskManagement?.get(key)?.operations
        allOperationsList = operations
        operationsList = operations
            .filter { needStops?.contains(it.name) == true }
            .sortedBy { it.name }
    }

    protected fun getEquipmentsLive() {
        // An empty or null result keeps the previous list instead of clearing it.
        repoEquipment.getEquipmentList(true) { list ->
            if(!list.isNullOrEmpty()) {
                equipmentList = list
            }
        }
    }

    protected fun getOperatorsLive() {
        repoUser.getAllUsers(true) { list ->
            if(list != null) {
                operatorsList = list.filter { it.role == "Operator" }
            }
        }
    }

    protected fun getLocationsLive() {
        repoLocation.getAllLocationsList(true) { list ->
            if(!list.isNullOrEmpty()) {
                locationList = list
            }
        }
    }

    suspend fun getExistingSupportingTasksForTask(taskId: String? = null): List<CbTask>? {
        // An explicit taskId takes precedence over the current task; with neither, nothing is
        // posted and null is returned.
        val _id = taskId ?: obsTask.value?._id
        _id ?: return null
        val result = repoConsolidatedTask.getConsolidatedSupportingTasksForTask(_id)
        // Observers receive an empty list on a null result, while the caller still gets null.
        obsSupportingTasksListForTask.postValue(result ?: listOf())
        return result
    }

    protected fun getSupportingTasksForOperation() {
        // The list is assigned asynchronously, so it may still hold old data right after this
        // returns; a null result leaves it unchanged.
        val operation = obsTask.value?.supportingOperation ?: return

        ioScope.launch {
            repoProduction.getTasksForOperationInCurrentShift(operation)?.let {
                supportingTasksListForOperation = it.filter { it.status != "END" }
            }
        }
    }

    /**
     * Builds an unsaved task for this equipment with a fresh id, zero quantities and status NOT
     * ASSIGNED. It copies location, material, planned dates, shift and notes from the parent. Its
     * supporting fields point back to the parent's equipment, operation and definition.
     */
    suspend fun CbEquipmentDefinition.getTaskForSupportingEquipment(
        parentTask: CbTask,
        supportingOperation: String
    ): CbTask {

        val task = CbTask()

        task._id = getRandomUDID()
        task.destinationLocation = parentTask.destinationLocation
        task.location = parentTask.location
        task.equipment = this
        task.material = parentTask.material
        task.operation = supportingOperation
        task.owner = getCurrentUser()
        task.plannedStartDate = parentTask.plannedStartDate
        task.plannedEndDate = parentTask.plannedEndDate
        task.plannedQuantity = 0f
        task.quantity = 0f
        task.shift = parentTask.shift
        task.shiftDate = parentTask.shiftDate
        task.status = "NOT ASSIGNED"
        task.supervisorNotes = parentTask.supervisorNotes
        task.supportingEquipment = parentTask.equipment
        task.supportingOperation = parentTask.operation
        task.supportingTask = parentTask.getDefinition()
        task.createdAt = getCurrentDateInServerFormat()
        task.updatedAt = getCurrentDateInServerFormat()

        return task
    }

    protected fun loadTaskReferenceImages() {
        ioScope.launch {
            // Without a current user id, nothing is posted and the thumbnails keep their last
            // value.
            var userId = repoPreferences.getCurrentUserId() ?: return@launch
            if(mAllReferenceImages.isEmpty()) {
                // An empty set posts null so observers clear the thumbnails.
                _obsReferenceImages.postValue(null)
                return@launch
            }
            val list = repoDataImage.getAllReferenceImages(mAllReferenceImages.toSet(), userId)
            _obsReferenceImages.postValue(list?.map { it.toThumbData() })
        }
    }

    fun deleteNewlyAddedReferenceImages(shouldUpdatedTask: Boolean, onCompletion: () -> Unit) {
        // Snapshot taken before launching, so later changes to the set do not affect this run.
        val newRefImages = mNewReferenceImages.toList()

        val updateTask = suspend suspend@{
            val taskId = obsTask.value?._id ?: return@suspend
            var task = repoConsolidatedTask.getConsolidatedTask(taskId) ?: return@suspend
            // Keeps saved ids not in the snapshot and maps each to the task's existing image entry
            // by docId; ids with no matching entry are dropped.
            val imagesToSave = mAllReferenceImages.filterNot {
                newRefImages.contains(it)
            }.mapNotNull {
                refImage -> task.referenceImages?.find { it.docId == refImage }
            }.toSet()

            // Skips the save when the resulting set equals the stored one.
            if(task.referenceImages == imagesToSave) return@suspend
            task.referenceImages = imagesToSave
            task.updatedAt = getCurrentDateInServerFormat()
            task.saveSupOpTask()
        }

        ioScope.launch {
            newRefImages.forEach { repoDataImage.deleteDataImage(it) }
            // Images are deleted before the task update, and onCompletion runs even when the
            // update returns early.
            if(shouldUpdatedTask) updateTask()
            onCompletion()
        }
    }
}
