/*
 * Backs a task details screen: on construction it subscribes to live repository streams for one
 * task, its consumables, its delay equipment state and its images, and republishes derived display
 * data through LiveData. Each task emission caches the task, fetches the operations configuration
 * on first need, posts actuals and planned data, then reloads reference images. The consumables
 * stream re-posts actuals from the cached task and configuration, so the two streams may arrive in
 * either order. getUserListData must run before onSupportingOperatorsSelected, which does nothing
 * until the user list is loaded.
 */
package com.torrivo.shifter.features.task.taskDetails

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.torrivo.data.models.CbConsumable
import com.torrivo.data.models.CbOperations
import com.torrivo.data.models.CbTask
import com.torrivo.data.models.CbTaskProgress
import com.torrivo.data.models.CbUser
import com.torrivo.data.models.getDefinition
import com.torrivo.data.models.getTaskId
import com.torrivo.data_engine.utilites.getCurrentDateInServerFormat
import com.torrivo.shifter.common.base.BaseViewModel
import com.torrivo.shifter.features.dataPicker.DataPickerData
import com.torrivo.shifter.features.task.taskDetails.TaskActualsData.Companion.getActualsData
import com.torrivo.shifter.features.task.taskDetails.TaskDelayData.Companion.getTaskDelayData
import com.torrivo.shifter.features.task.taskDetails.TaskPlannedData.Companion.getPlannedData
import com.torrivo.shifter.features.task.taskDetails.ThumbData.Companion.toThumbData
import kotlinx.coroutines.launch

/**
 * taskId is passed unchanged to the task, delay and image lookups, but goes through getTaskId for
 * the consumables lookup.
 */
class TaskDetailsViewModel(private val taskId: String, context: Application) : BaseViewModel(context) {

    private var mUsersList: List<CbUser>? = null
    private var mTask: CbTask? = null
    /**
     * Stays null until the consumables stream emits, so actuals computed earlier receive null
     * consumables.
     */
    private var mConsumables: CbConsumable? = null
    /**
     * Public and mutable; set by the first task emission that names an operation and reused after
     * that.
     */
    var operationsConfiguration: CbOperations? = null
    /**
     * Both supporting-operator methods read this current value and do nothing while it is null.
     */
    val obsTask:MutableLiveData<CbTask>  = MutableLiveData()

    private val _obsIsDataLoading: MutableLiveData<Boolean> = MutableLiveData()
    val obsIsDataLoading: LiveData<Boolean> = _obsIsDataLoading

    private val _obsActualsData: MutableLiveData<TaskActualsData> = MutableLiveData()
    val obsActualsData: LiveData<TaskActualsData> = _obsActualsData

    private val _obsPlannedData: MutableLiveData<TaskPlannedData> = MutableLiveData()
    val obsPlannedData: LiveData<TaskPlannedData> = _obsPlannedData

    private val _obsDelayData: MutableLiveData<TaskDelayData> = MutableLiveData()
    val obsDelayData: LiveData<TaskDelayData> = _obsDelayData

    private val _obsProductionImages: MutableLiveData<List<ThumbData>?> = MutableLiveData()
    val obsProductionImages: LiveData<List<ThumbData>?> = _obsProductionImages

    private val _obsReferenceImages: MutableLiveData<List<ThumbData>?> = MutableLiveData()
    val obsReferenceImages: LiveData<List<ThumbData>?> = _obsReferenceImages

    private val _obsCanAddReferenceImage = MutableLiveData<Boolean>()
    val obsCanAddReferenceImage: LiveData<Boolean> = _obsCanAddReferenceImage

    init {
        fetchTaskDetails()
        fetchProductionImages()
    }

    private fun fetchTaskDetails() {
        ioScope.launch {
            repoConsolidatedTask.getConsolidatedTaskLive(taskId) {
                mTask = it
                // A null emission still overwrites mTask, which stops consumables updates from
                // posting actuals, yet nothing is posted for it.
                it?.let { task ->
                    ioScope.launch {
                        if (operationsConfiguration == null && !task.operation.isNullOrEmpty()) {
                            // The configuration is fetched once and cached, and only when the task
                            // names an operation; actuals and planned data are posted only once it is present.
                            operationsConfiguration = getOperationsConfiguration(task.operation!!)
                        }
                        obsTask.postValue(task)
                        // Until a configuration exists, only the task is posted and the actuals
                        // and planned observers stay without a value.
                        operationsConfiguration?.let { operationsConfiguration ->
                            _obsActualsData.postValue(
                                task.getActualsData(
                                    operationsConfiguration,
                                    mConsumables
                                )
                            )
                            _obsPlannedData.postValue(
                                task.getPlannedData(
                                    operationsConfiguration
                                )
                            )
                        }
                        fetchReferenceImages()
                    }
                }
            }
            repoConsolidatedTask.getConsolidatedConsumablesLive(taskId.getTaskId()) {
                mConsumables = it
                mTask?.let { task ->
                    operationsConfiguration?.let { operationsConfiguration ->
                        _obsActualsData.postValue(
                            task.getActualsData(
                                operationsConfiguration,
                                it
                            )
                        )
                    }
                }
            }
            repoEquipment.getDelayEquipmentStateForTaskLive(taskId) {
                // A null delay list is turned into delay data for an empty list instead of being
                // skipped.
                _obsDelayData.postValue((it ?: emptyList()).getTaskDelayData())
            }
        }
    }

    private fun fetchProductionImages() {
        // Without a current user id no subscription is made, and obsProductionImages never emits.
        val userId = repoPreferences.getCurrentUserId() ?: return
        ioScope.launch {
            repoDataImage.getAllTaskImageLive(taskId, userId, "TASK") {
                ioScope.launch {
                    // A null image list is posted as null rather than as an empty list.
                    _obsProductionImages.postValue(it?.map { image ->
                        image.toThumbData()
                    })
                }
            }
        }
    }

    private suspend fun fetchReferenceImages() {
        val userId = repoPreferences.getCurrentUserId() ?: return
        // Plain let rather than ?.let, so a null result still reaches both posts below.
        repoDataImage.getAllReferenceImages(taskId, userId)?.map { image ->  image.toThumbData()}.let {
            // An empty list is posted as null, so observers handle a single "no images" case.
            _obsReferenceImages.postValue(it?.ifEmpty { null })
            // Adding is allowed only when no image is editable; for example [false, true] gives
            // false, while a null list gives true.
            _obsCanAddReferenceImage.postValue(it?.none {imgData->
                imgData.isEditable
            } ?: true)
        }
    }

    suspend fun getUserListData(): List<DataPickerData> {
        // With no task loaded it returns at once and leaves mUsersList as it was.
        val currentTask = obsTask.value ?: return emptyList()

        mUsersList = repoUser.getAllUsersList()
        return if(mUsersList.isNullOrEmpty()) emptyList()
        else mUsersList!!.filter { it.role == "Operator" }.filter {
            it._id != currentTask.operator?.id
        }.sortedBy { "${it.firstName} ${it.lastName}" }
            .map {
                // Throws if a kept user has a null id.
                val id = it._id!!
                DataPickerData(
                    id,
                    "${it.firstName} ${it.lastName}",
                    currentTask.supportingOperators?.any { supOp ->
                        supOp.id == id
                    } ?: false
                )
            }
    }

    /**
     * Callback to save supporting Operators to current task.
     */
    fun onSupportingOperatorsSelected(data: List<DataPickerData>) {
        // A selection made before getUserListData has loaded users is ignored.
        val users = mUsersList ?: return
        val currentTask = obsTask.value ?: return
        ioScope.launch {
            val supOps = data.mapNotNull { supOpData ->
                users.find { it._id == supOpData.id }?.getDefinition()
            }

            // An unchanged selection skips both saves.
            if (currentTask.supportingOperators == supOps) {
                return@launch
            }

            // The task held by obsTask is changed in place, and no new value is posted for it.
            currentTask.supportingOperators = supOps

            // The progress record is stamped and saved first, then the task itself is saved.
            CbTaskProgress.getTaskProgress(currentTask, owner = getCurrentUser()).let { taskProgress ->
                taskProgress.data?.supportingOperators = supOps
                taskProgress.updatedAt = getCurrentDateInServerFormat()
                taskProgress.save()
                currentTask.saveSupOpTask()
            }
        }
    }
}
