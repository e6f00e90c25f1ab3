/*
 * The abstract view model behind a scheduler task form, whose subclasses decide which fields are
 * shown, editable and mandatory and how the form is rebuilt from a task. It turns the operation,
 * equipment, operator and location lists into picker rows and writes each pick or chosen time into
 * the task held by obsTask. It also formats every field's display text from that task. Most picks
 * change the task through the update extension, which changes the current task in place and posts
 * it. Supporting equipments, bolt type, bolt size and round depth are held in fields of this class
 * instead, so after setting them it calls reloadUiFields to hand the current task back to
 * bakeAddTaskObject.
 */
package com.torrivo.shifter.features.scheduler.base.frag

import android.app.Application

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.torrivo.data.models.CbConsumable
import com.torrivo.data.models.CbEquipmentDefinition
import com.torrivo.data.models.getDefinition
import com.torrivo.data.models.CbLocationDefinition
import com.torrivo.data.models.CbOperations
import com.torrivo.data.models.CbReferenceImageDef
import com.torrivo.data.models.CbTask
import com.torrivo.data.models.CbTaskProgress
import com.torrivo.shifter.common.utils.exhaustive
import com.torrivo.shifter.common.utils.getShiftDateAndName
import com.torrivo.shifter.common.utils.getRandomUDID
import com.torrivo.shifter.features.dataPicker.DataPickerData
import com.torrivo.shifter.features.scheduler.base.BaseSchedulerViewModel
import com.torrivo.shifter.features.scheduler.base.SCHEDULER_ACTUAL_FIELDS.ACTUAL_BOLT_SIZE
import com.torrivo.shifter.features.scheduler.base.SCHEDULER_ACTUAL_FIELDS.ACTUAL_BOLT_TYPE
import com.torrivo.shifter.features.scheduler.base.SCHEDULER_ACTUAL_FIELDS.ACTUAL_CONSUMABLES
import com.torrivo.shifter.features.scheduler.base.SCHEDULER_ACTUAL_FIELDS.ACTUAL_DRILL_FEET_TO_ADVANCE
import com.torrivo.shifter.features.scheduler.base.SCHEDULER_ACTUAL_FIELDS.ACTUAL_END_DATE
import com.torrivo.shifter.features.scheduler.base.SCHEDULER_ACTUAL_FIELDS.ACTUAL_IS_ACTIVITY_COMPLETED
import com.torrivo.shifter.features.scheduler.base.SCHEDULER_ACTUAL_FIELDS.ACTUAL_LOCATION_CURRENT_STATUS
import com.torrivo.shifter.features.scheduler.base.SCHEDULER_ACTUAL_FIELDS.ACTUAL_NOTES
import com.torrivo.shifter.features.scheduler.base.SCHEDULER_ACTUAL_FIELDS.ACTUAL_NOT_COMPLETED_REASON
import com.torrivo.shifter.features.scheduler.base.SCHEDULER_ACTUAL_FIELDS.ACTUAL_QUANTITY
import com.torrivo.shifter.features.scheduler.base.SCHEDULER_ACTUAL_FIELDS.ACTUAL_START_DATE
import com.torrivo.shifter.features.scheduler.base.SCHEDULER_ACTUAL_FIELDS.ACTUAL_STATUS
import com.torrivo.shifter.features.scheduler.base.SCHEDULER_FIELDS
import com.torrivo.shifter.features.scheduler.base.SCHEDULER_PLANNED_FIELDS.PLANNED_CONVERTED_QUANTITY
import com.torrivo.shifter.features.scheduler.base.SCHEDULER_PLANNED_FIELDS.PLANNED_CONVERTED_QUANTITY_BUCKET
import com.torrivo.shifter.features.scheduler.base.SCHEDULER_PLANNED_FIELDS.PLANNED_DESTINATION_LOCATION
import com.torrivo.shifter.features.scheduler.base.SCHEDULER_PLANNED_FIELDS.PLANNED_DRILL_FEET_TO_ADVANCE
import com.torrivo.shifter.features.scheduler.base.SCHEDULER_PLANNED_FIELDS.PLANNED_END_DATE
import com.torrivo.shifter.features.scheduler.base.SCHEDULER_PLANNED_FIELDS.PLANNED_EQUIPMENT
import com.torrivo.shifter.features.scheduler.base.SCHEDULER_PLANNED_FIELDS.PLANNED_MATERIAL
import com.torrivo.shifter.features.scheduler.base.SCHEDULER_PLANNED_FIELDS.PLANNED_OPERATION
import com.torrivo.shifter.features.scheduler.base.SCHEDULER_PLANNED_FIELDS.PLANNED_OPERATOR
import com.torrivo.shifter.features.scheduler.base.SCHEDULER_PLANNED_FIELDS.PLANNED_QUANTITY
import com.torrivo.shifter.features.scheduler.base.SCHEDULER_PLANNED_FIELDS.PLANNED_QUANTITY_TONS
import com.torrivo.shifter.features.scheduler.base.SCHEDULER_PLANNED_FIELDS.PLANNED_REFERENCE_IMAGES
import com.torrivo.shifter.features.scheduler.base.SCHEDULER_PLANNED_FIELDS.PLANNED_SHIFT
import com.torrivo.shifter.features.scheduler.base.SCHEDULER_PLANNED_FIELDS.PLANNED_SHIFT_DATE
import com.torrivo.shifter.features.scheduler.base.SCHEDULER_PLANNED_FIELDS.PLANNED_SOURCE_LOCATION
import com.torrivo.shifter.features.scheduler.base.SCHEDULER_PLANNED_FIELDS.PLANNED_START_DATE
import com.torrivo.shifter.features.scheduler.base.SCHEDULER_PLANNED_FIELDS.PLANNED_SUPERVISOR_NOTES
import com.torrivo.shifter.features.scheduler.base.SCHEDULER_PLANNED_FIELDS.PLANNED_SUPPORTING_EQUIPMENTS
import com.torrivo.shifter.features.scheduler.base.SCHEDULER_PLANNED_FIELDS.PLANNED_SUPPORTING_OPERATION
import com.torrivo.shifter.features.scheduler.base.SCHEDULER_PLANNED_FIELDS.PLANNED_SUPPORTING_OPERATORS
import com.torrivo.shifter.features.scheduler.base.SCHEDULER_PLANNED_FIELDS.PLANNED_SUPPORTING_TASK
import com.torrivo.shifter.features.task.taskDetails.ThumbData

import java.text.ParseException
import java.util.Calendar
import java.util.Date

import kotlin.math.roundToInt

import kotlinx.coroutines.launch

abstract class SchedulerViewModel(
    context: Application
) : BaseSchedulerViewModel(context) {

    companion object {
        const val DRILLING_OPERATION = "DRILLING"
    }

    internal var mSupportingTask: CbTask? = null

    val obsTaskFieldList = MutableLiveData<List<SCHEDULER_FIELDS>>()
    val obsIsDataLoading = MutableLiveData<Boolean>()
    /**
     * Starts as false so observers see a definite value before any task has been checked.
     */
    val obsIsTaskDataFilled = MutableLiveData<Boolean>().apply { value = false }
    /**
     * Read-only view of _obsReferenceImages, which loadTaskReferenceImages is called to refresh
     * after each image add or delete.
     */
    val obsReferenceImages: LiveData<List<ThumbData>> = _obsReferenceImages
    val obsUnit = MutableLiveData<String>()
    /**
     * Picked supporting equipments are kept here, not on the task; getData and the
     * supporting-equipment picker read them through equals comparisons.
     */
    var mSupportingEquipments: List<CbEquipmentDefinition> = emptyList()
    val obsConsumables = MutableLiveData<CbConsumable>()

    /**
     * Bolt type, bolt size and round depth live only in these fields, set by onDataPicked and
     * shown by getData, and store the picked title text.
     */
    protected var mBoltType: String? = null
    protected var mBoltSize: String? = null
    protected var mDepthOfTheRound: String? = null

    /**
     * Loading begins as soon as the view model is constructed, off the main thread on ioScope.
     */
    init {
        ioScope.launch {
            initWithProgress()
        }
    }

    /**
     * Subclass loading step; note that the constructor launches initWithProgress, not this method
     * directly.
     */
    internal abstract suspend fun init()

    /**
     * The three field lists are compared by runtime class in isEditable and isMandatory, so any
     * instance of a field subtype counts as that field.
     */
    protected abstract fun getDisplayFields(): List<SCHEDULER_FIELDS>

    protected abstract fun getEditableFields(): List<SCHEDULER_FIELDS>

    protected abstract fun getMandatoryFields(): List<SCHEDULER_FIELDS>

    abstract fun createTask()

    /**
     * Builds the form from the given task; reloadUiFields calls it whenever picker state held
     * outside the task changes.
     */
    abstract fun bakeAddTaskObject(task: CbTask)

    fun getOperationsData(): List<DataPickerData> {
        // Every operation must carry an id and a name, or the !! throws a NullPointerException.
        return operationsList.map { DataPickerData(it._id!!, it.name!!) }
    }

    fun getEquipmentListData(): List<DataPickerData> {
        // With no operation chosen yet there is nothing to match equipment against, so the picker
        // is empty.
        val operation = obsTask.value?.operation ?: return emptyList()
        return equipmentList.filter { it.operations?.contains(operation) == true }.map {
            DataPickerData(it._id!!, it.equipment!!)
        }
    }

    /**
     * Suspends because the supporting task may have to be fetched through getTask before its
     * operator can be excluded.
     */
    suspend fun getOperatorsListData(): List<DataPickerData> {
        // Operators already on the task or on its supporting task are not offered again.
        val excludes = mutableListOf<String?>()

        obsTask.value?.operator?.id?.let { excludes.add(it) }
        obsTask.value?.supportingTask?.id?.let {
            // An empty supporting task id is skipped so no lookup is made for it.
            if (it.isNotEmpty()) {
                val supportingTask = getTask(it)
                supportingTask?.operator?.id?.let { excludes.add(it) }
            }
        }

        // The task's current supporting operators come back with the selected flag set, so the
        // picker reopens with them checked.
        val selected = obsTask.value?.supportingOperators?.mapNotNull { it.id } ?: emptyList()

        // Excluding the main operator pairs with PLANNED_OPERATOR clearing supportingOperators, so
        // one person cannot be both the operator and a supporting operator.
        return operatorsList.filter { excludes.contains(it._id!!).not() }.map {
            DataPickerData(
                it._id!!,
                "${it.firstName} ${it.lastName}(${it.username!!})",
                selected.contains(it._id!!)
            )
        }
    }

    fun getLocationsListData(): List<DataPickerData> {
        val exclude = mutableListOf<String?>()

        // Locations already used as the task's source or destination are left out, so one location
        // cannot fill both roles.
        obsTask.value?.let {
            it.location?.id?.let { id ->
                exclude.add(id)
            }
            it.destinationLocation?.id?.let { id ->
                exclude.add(id)
            }
        }


        val locations = locationList.filter { exclude.contains(it._id).not() }
        return locations.map {
            DataPickerData(it._id!!, it.locationName!!)
        }
    }


    fun getSupportingOperationsListData(): List<DataPickerData> {
        // The current operation's configuration is found by name, and its supportingOperations
        // names serve as both id and label, sorted alphabetically.
        val operations = operationsList.firstOrNull {
            it.name == obsTask.value?.operation
        }
        return operations?.supportingOperations?.sortedBy { it }?.map {
            DataPickerData(
                it, it
            )
        } ?: emptyList()
    }

    fun getSupportingEquipmentListData(): List<DataPickerData> {
        // Throws if no operation is set or its name has no configuration.
        val operationName = getCurrentOperationConfiguration()?.name!!
        // The search runs in reverse: it looks for operations that list the current one among
        // their supporting operations, then collects any equipment able to run them.
        val supportingOperations = operationsList.filter {
            it.supportingOperations?.contains(operationName) == true
        }.map { it.name!! }
        // A set keeps equipment shared by several supporting operations from showing twice, by the
        // definitions' equals.
        val equipments = mutableSetOf<CbEquipmentDefinition>()
        supportingOperations.forEach { supportingOperation ->
            equipments.addAll(equipmentList.filter {
                it.operations?.contains(supportingOperation) == true
            }.map { it.getDefinition() })
        }

        // Equipment on supporting tasks whose actualStartDate is not blank is passed as the fourth
        // flag of each row.
        val startedEquipments: List<CbEquipmentDefinition> =
            obsSupportingTasksListForTask.value?.filter { it.actualStartDate.isNullOrBlank().not() }
                ?.map { it.equipment!! }
                ?: emptyList()
        return equipments.map {
            DataPickerData(
                it.id!!,
                it.equipment!!,
                mSupportingEquipments.contains(it),
                startedEquipments.contains(it)
            )
        }
    }


    fun getSupportingTasksData(): List<DataPickerData> {
        val supportingOperation = obsTask.value?.supportingOperation ?: return emptyList()
        // Labels read "equipment @ location", with nothing after the "@ " when the location is
        // missing.
        return supportingTasksListForOperation.filter { it.operation == supportingOperation }
            .map {
                DataPickerData(
                    it._id!!,
                    "${it.equipment?.equipment} @ ${it.location?.locationName ?: ""}"
                )
            }
    }

    fun getHeadingStatusData(): List<DataPickerData> {
        // Heading statuses use value as the id and title as the label; onDataPicked stores the
        // title.
        return getCurrentOperationConfiguration()?.nextBestHeadingStatus?.map {
            DataPickerData(
                it.value!!, it.title!!
            )
        } ?: emptyList()
    }

    fun getTaskRejectReasonsData(): List<DataPickerData> {
        return getCurrentOperationConfiguration()?.notCompletedReasons?.map {
            DataPickerData(
                it.value!!, it.title!!
            )
        } ?: emptyList()
    }

    /**
     * The title serves as both id and label, so picks store the title text in mDepthOfTheRound.
     */
    fun getRoundDepthData(): List<DataPickerData> {
        return getCurrentOperationConfiguration()?.activityData?.roundDepth?.map {
            DataPickerData(
                it.title!!, it.title!!
            )
        } ?: emptyList()
    }

    fun getBoltTypeData(): List<DataPickerData> {
        return getCurrentOperationConfiguration()?.activityData?.boltType?.map {
            DataPickerData(
                it.title!!, it.title!!
            )
        } ?: emptyList()
    }

    fun getBoltSizeData(): List<DataPickerData> {
        return getCurrentOperationConfiguration()?.activityData?.boltSize?.map {
            DataPickerData(
                it.title!!, it.title!!
            )
        } ?: emptyList()
    }

    fun onDataPicked(
        fieldType: SCHEDULER_FIELDS,
        itemId: String? = null,
        itemIds: List<String>? = null
    ) {
        // The when covers every field subtype without an else, so a new subtype will not compile
        // until it is placed in a branch here.
        when (fieldType) {
            is PLANNED_OPERATION -> {
                // Picking an operation discards the old task and starts a new one with a fresh
                // random id, so earlier picks are lost.
                val newTask = CbTask()
                newTask._id = getRandomUDID()
                val newOperation =
                    operationsList.lastOrNull { it._id == itemId }
                newTask.operation = newOperation?.name
                obsUnit.postValue(newOperation?.unit)
                obsTask.postValue(newTask)
                // The new task is passed directly because the value just posted may not yet be
                // readable through obsTask.value.
                onOperationPicked(newTask)
            }
            is PLANNED_SUPPORTING_OPERATION -> {
                obsTask.update {
                    val parentOperation = operationsList.firstOrNull { operation ->
                        operation.name == this.operation
                    }
                    // The picked id is accepted only if the parent operation's configuration lists
                    // it; otherwise supportingOperation becomes null.
                    this.supportingOperation =
                        parentOperation?.supportingOperations?.firstOrNull { supportingOperation ->
                            supportingOperation == itemId
                        }
                    // A supporting task chosen under the previous supporting operation no longer
                    // applies, so it is cleared before the supporting tasks for the new one are
                    // loaded.
                    this.supportingTask = null
                    getSupportingTasksForOperation()
                }
            }
            is PLANNED_SUPPORTING_TASK -> {
                // A null or empty id is ignored rather than loading a supporting task.
                if (itemId.isNullOrEmpty()) return
                ioScope.launch {
                    showProgressWhile {
                        loadSupportingTask(itemId)
                    }
                }
            }
            is PLANNED_EQUIPMENT -> {
                obsTask.update {
                    val data = equipmentList.firstOrNull { it._id == itemId }
                    this.equipment = data?.getDefinition()
                }
            }
            is PLANNED_OPERATOR -> {
                obsTask.update {
                    val data = operatorsList.firstOrNull { it._id == itemId }
                    this.operator = data?.getDefinition()
                    // Supporting operators are cleared because the main operator change can make
                    // the previous selection overlap with it.
                    this.supportingOperators = null
                }
            }
            is PLANNED_SUPPORTING_OPERATORS -> {
                obsTask.update {
                    val data =
                        operatorsList.filter { itemIds?.contains(it._id) == true }.map { data ->
                            data.getDefinition()
                        }
                    this.supportingOperators = data
                }
            }
            is PLANNED_SOURCE_LOCATION -> {
                obsTask.update {
                    val data = locationList.firstOrNull { it._id == itemId }
                    this.location = data?.getDefinition()
                    // The source location's material is copied onto the task, so choosing a source
                    // also sets the material.
                    this.material = data?.material
                }
            }
            is PLANNED_DESTINATION_LOCATION -> {
                obsTask.update {
                    val data = locationList.firstOrNull { it._id == itemId }
                    this.destinationLocation = data?.getDefinition()
                }
            }
            is PLANNED_SUPPORTING_EQUIPMENTS -> {
                mSupportingEquipments =
                    equipmentList.filter { itemIds?.contains(it._id) == true }.map { data ->
                        data.getDefinition()
                    }
                // These picks are not stored on the task, so the form is rebuilt explicitly.
                reloadUiFields()
            }
            is PLANNED_QUANTITY_TONS -> {
                // Posts only when the parsed value differs: "12" becomes 12.0f, which equals a
                // quantity of 12.0 and posts nothing; text that does not parse becomes null.
                if (itemId?.toFloatOrNull() != obsTask.value?.quantity) {
                    obsTask.update {
                        this.quantity = itemId?.toFloatOrNull()
                    }
                } else Unit
            }
            is PLANNED_REFERENCE_IMAGES -> {
                // The id goes into both the new-image and all-image lists; the task's
                // referenceImages is a set built from all of them, or null when none remain.
                itemId?.let { mNewReferenceImages.add(it) }
                itemId?.let { mAllReferenceImages.add(it) }
                loadTaskReferenceImages()
                obsTask.update {
                    this.referenceImages = mAllReferenceImages.map {
                        CbReferenceImageDef(it)
                    }.toSet().takeIf { it.isNotEmpty() }
                }
            }
            is ACTUAL_LOCATION_CURRENT_STATUS -> {
                obsTask.update {
                    val data = getHeadingStatusData().firstOrNull { it.id == itemId }
                    this.locationCurrentStatus = data?.title
                    this.notes = null
                }
            }
            is ACTUAL_NOT_COMPLETED_REASON -> {
                // The not-completed reason shares locationCurrentStatus with the heading status,
                // and getData decides which of them to show by isActivityComplete.
                obsTask.update {
                    val data =
                        getTaskRejectReasonsData().firstOrNull { it.id == itemId }
                    this.locationCurrentStatus = data?.title
                    this.notes = null
                }
            }
            is ACTUAL_DRILL_FEET_TO_ADVANCE -> {
                mDepthOfTheRound = itemId
                reloadUiFields()
            }


            is ACTUAL_BOLT_SIZE -> {
                mBoltSize = itemId
                reloadUiFields()
            }
            is ACTUAL_BOLT_TYPE -> {
                mBoltType = itemId
                reloadUiFields()
            }

            is PLANNED_MATERIAL,
            is PLANNED_START_DATE,
            is PLANNED_END_DATE,
            is PLANNED_SUPERVISOR_NOTES,
            is PLANNED_QUANTITY,
            is PLANNED_DRILL_FEET_TO_ADVANCE,
            is PLANNED_CONVERTED_QUANTITY,
            is PLANNED_CONVERTED_QUANTITY_BUCKET,
            is ACTUAL_NOTES,
            is ACTUAL_START_DATE,
            is ACTUAL_END_DATE,
            is ACTUAL_QUANTITY,
            is ACTUAL_IS_ACTIVITY_COMPLETED,
            is ACTUAL_CONSUMABLES,
            -> {
                // Free-text, date and computed fields are entered elsewhere, so reaching here is
                // treated as a programming error.
                throw AssertionError("Non selection fields propagated to onDataPicked $fieldType.")
            }

            is ACTUAL_STATUS,
            is PLANNED_SHIFT,
            is PLANNED_SHIFT_DATE,
            -> {
                throw AssertionError("Non-Display fields propagated to onDataPicked $fieldType.")
            }
        }.exhaustive
    }

    /**
     * Undoes an add in both image lists, then refreshes the thumbnails and the task's image set
     * the same way the add does.
     */
    fun onReferenceImageDeleted(docId: String) {
        mNewReferenceImages.remove(docId)
        mAllReferenceImages.remove(docId)
        loadTaskReferenceImages()
        obsTask.update {
            this.referenceImages = mAllReferenceImages.map {
                CbReferenceImageDef(it)
            }.toSet().takeIf { it.isNotEmpty() }
        }
    }

    /**
     * Hook run after a new task is created for a picked operation; by default it does nothing.
     */
    protected open fun onOperationPicked(
        task: CbTask
    ) = Unit

    /**
     * Only the four date fields accept a time; any other field throws an AssertionError.
     */
    fun onTimePicked(dateAndTime: Calendar, fieldType: SCHEDULER_FIELDS) {
        val date = Date(dateAndTime.timeInMillis)
        when (fieldType) {
            is PLANNED_START_DATE -> obsTask.update(SetPlannedStartFromTime(date))
            is PLANNED_END_DATE -> obsTask.update(SetPlannedEndFromTime(date))
            is ACTUAL_START_DATE -> obsTask.update(SetActualStartFromTime(date))
            is ACTUAL_END_DATE -> obsTask.update(SetActualEndFromTime(date))
            else -> throw AssertionError("Invalid field type $fieldType propagated to onTimePicked.")
        }.exhaustive
    }


    /**
     * Returns the display text of a field for the task; null means the field has no value to show.
     */
    protected fun SCHEDULER_FIELDS.getData(task: CbTask): String? {
        return when (this) {
            is PLANNED_OPERATION -> task.operation
            is PLANNED_SUPPORTING_OPERATION -> task.supportingOperation
            is PLANNED_SUPPORTING_TASK -> {
                // The label combines the supporting task's operation, which must be non-null, with
                // the task's own supportingEquipment rather than the supporting task's equipment.
                val supportingTask = task.supportingTask
                supportingTask?.let {
                    "${it.operation!!} @ ${task.supportingEquipment?.equipment ?: ""}"
                }
            }
            is PLANNED_START_DATE -> task.plannedStartDate
            is PLANNED_END_DATE -> task.plannedEndDate

            is PLANNED_QUANTITY -> task.plannedQuantity?.toString()
            is PLANNED_QUANTITY_TONS -> task.quantity?.toString()
            is PLANNED_CONVERTED_QUANTITY_BUCKET -> {
                // Quantity divided by equipment capacity, rounded: 100 over capacity 30 is 3.33,
                // shown as "3"; with no capacity it divides by 1, and a capacity of 0 gives
                // infinity, which roundToInt clamps to Int.MAX_VALUE.
                val convertedQuantity =
                    ((task.quantity ?: 0f) / (task.equipment?.capacity ?: 1f)).roundToInt()
                        .toString()
                convertedQuantity
            }
            is PLANNED_CONVERTED_QUANTITY -> {
                // Capacity times planned quantity without rounding: 30 times 4 gives "120.0"; with
                // no capacity the planned quantity is shown as it is.
                val convertedQuantity =
                    ((task.equipment?.capacity ?: 1f) * (task.plannedQuantity ?: 0f)).toString()
                convertedQuantity
            }
            is PLANNED_DRILL_FEET_TO_ADVANCE -> task.plannedDrillFeetToAdvance?.toString()

            is PLANNED_SOURCE_LOCATION -> task.location?.locationName
            is PLANNED_MATERIAL -> task.material?.materialName
            is PLANNED_DESTINATION_LOCATION -> task.destinationLocation?.locationName
            is PLANNED_EQUIPMENT -> task.equipment?.equipment
            is PLANNED_OPERATOR -> task.operator?.let { operator ->
                operator.username?.let { "${operator.firstName} ${operator.lastName} ($it)" }
            }
            is PLANNED_SUPPORTING_OPERATORS -> {
                val builder = StringBuilder()
                task.supportingOperators?.forEach { operator ->
                    builder.append("${operator.firstName} ${operator.lastName}, ")
                }
                // Drops the trailing separator: "Ana Li, Bo Ng, " becomes "Ana Li, Bo Ng"; with no
                // operators the text is empty and null is returned.
                val text = builder.removeSuffix(", ")
                if (text.isEmpty()) null else text.toString()
            }
            is PLANNED_SUPERVISOR_NOTES -> task.supervisorNotes
            is PLANNED_SUPPORTING_EQUIPMENTS -> {
                val builder = StringBuilder()
                mSupportingEquipments.forEach { equipment ->
                    builder.append("${equipment.equipment}, ")
                }
                val text = builder.removeSuffix(", ")
                if (text.isEmpty()) null else text.toString()
            }
            is ACTUAL_START_DATE -> task.actualStartDate
            is ACTUAL_END_DATE -> task.actualEndDate
            is ACTUAL_QUANTITY -> task.actualQuantity?.toString()
            is ACTUAL_IS_ACTIVITY_COMPLETED -> task.isActivityComplete?.toString()
            is ACTUAL_LOCATION_CURRENT_STATUS -> task.isActivityComplete
                ?.takeIf { it }?.let {
                    val title = task.locationCurrentStatus
                    if (title.isNullOrEmpty()) null else title
                }
            is ACTUAL_NOT_COMPLETED_REASON -> task.isActivityComplete
                ?.takeIf { !it }?.let {
                    val title = task.locationCurrentStatus
                    if (title.isNullOrEmpty()) null else title
                }
            is ACTUAL_NOTES -> task.notes
            is ACTUAL_BOLT_TYPE -> mBoltType
            is ACTUAL_BOLT_SIZE -> mBoltSize
            is ACTUAL_DRILL_FEET_TO_ADVANCE -> mDepthOfTheRound

            is PLANNED_REFERENCE_IMAGES,
            is ACTUAL_CONSUMABLES,
            -> null

            is ACTUAL_STATUS,
            is PLANNED_SHIFT,
            is PLANNED_SHIFT_DATE,
            -> throw AssertionError("Data for non-UI fields requested $this.")
        }
    }

    /**
     * Matches by runtime class rather than equals, so any instance of the field's subtype counts.
     */
    protected fun SCHEDULER_FIELDS.isEditable(): Boolean =
        getEditableFields().any { it::class.java == this::class.java }

    protected fun SCHEDULER_FIELDS.isMandatory(): Boolean =
        getMandatoryFields().any { it::class.java == this::class.java }

    /**
     * An explicit operation name overrides the task's operation; the first configuration with that
     * name is returned, or null.
     */
    fun getCurrentOperationConfiguration(operationName: String? = null): CbOperations? {
        val currentOperation = operationName ?: obsTask.value?.operation
        return operationsList.firstOrNull {
            it.name == currentOperation
        }
    }

    /**
     * Clears only the supporting equipments; the bolt and round depth fields keep their values.
     */
    protected fun resetUiFields() {
        mSupportingEquipments = emptyList()
    }

    fun reloadUiFields() {
        // Does nothing until a task exists.
        obsTask.value?.let(::bakeAddTaskObject)
    }

    /**
     * Changes the current task in place and posts it; when there is none, a new CbTask is created,
     * and it is visible through value only after the post is delivered.
     */
    fun MutableLiveData<CbTask>.update(update: CbTask.() -> Unit) {
        val tempTask = value ?: CbTask()
        tempTask.update()
        postValue(tempTask)
    }

    abstract fun checkIsDataFilled(task: CbTask): Boolean

    /**
     * If logic throws, the loading flag is never reset to false.
     */
    suspend fun showProgressWhile(
        logic: suspend () -> Unit,
    ) {
        obsIsDataLoading.postValue(true)
        logic.invoke()
        obsIsDataLoading.postValue(false)
    }

    val autoAcceptConfiguration: Boolean get() {
        // Auto accept is off when no company configuration is stored.
        return repoPreferences.getCompanyConfiguration()?.autoTaskAccept ?: false
    }

    suspend fun CbTask.createTaskProgressForTaskStatus() {
        val taskStatus = status
        // No progress entry is saved for a null or empty status; otherwise owner must be set or
        // the !! throws.
        if (taskStatus.isNullOrEmpty()) return
        CbTaskProgress.getTaskProgress(
            this,
            taskStatus, owner!!
        ).save()
    }

    @Throws(ParseException::class)
    fun CbTask.calculateAndUpdateShift(): CbTask {
        val shiftDateAndName =
            plannedStartDate!!.getShiftDateAndName(
                repoPreferences.getCompanyConfiguration()!!
            )!!
        shiftDate = shiftDateAndName.first
        shift = shiftDateAndName.second
        return this
    }

    internal fun CbTask.getPrimaryLocationType(): String? {
        // Looks the operation up in allOperationsList, not operationsList, and returns its
        // primaryLocation string.
        return allOperationsList.firstOrNull {
            it.name == operation
        }?.primaryLocation
    }

    internal fun CbTask.getSecondaryLocationType(): String? {
        val primaryLocationType = getPrimaryLocationType()
        // Swaps the primary type, ignoring case: "source" gives "Destination"; any other value, or
        // null, gives null.
        return when {
            primaryLocationType.equals("Source", true) -> "Destination"
            primaryLocationType.equals("Destination", true) -> "Source"
            else -> null
        }
    }

    /**
     * Source maps to location and Destination to destinationLocation, ignoring case; any other
     * type returns null.
     */
    internal fun CbTask.getLocation(locationType: String? = getPrimaryLocationType()): CbLocationDefinition? {
        return when {
            locationType.equals("Source", true) -> {
                location
            }
            locationType.equals("Destination", true) -> {
                destinationLocation
            }
            else -> null
        }
    }

    internal fun CbTask.assignLocation(
        location: CbLocationDefinition?,
        locationType: String? = getPrimaryLocationType()
    ) {
        // With a type that is neither Source nor Destination, nothing is assigned.
        when {
            locationType.equals("Source", true) -> {
                this.location = location
            }
            locationType.equals("Destination", true) -> {
                this.destinationLocation = location
            }
        }
    }

}
