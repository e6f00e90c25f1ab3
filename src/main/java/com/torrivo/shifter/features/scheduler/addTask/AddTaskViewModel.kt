/*
 * Drives the add-task screen. init loads the ADD-mode operation configuration, posts an empty task
 * and starts live equipment, operator and location lists. After an operation is picked,
 * bakeAddTaskObject gets display, mandatory and editable field sets from the rule engine, may add
 * a planned-location field, fills each displayed field from the task, then posts readiness and the
 * field list. createTask completes the posted task on the IO scope, saves tasks for any supporting
 * equipment, saves the main task and signals obsIsTaskSaved. Each bake replaces the three field
 * lists, so the getters return the latest set.
 */
package com.torrivo.shifter.features.scheduler.addTask

import android.app.Application
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.torrivo.data.models.CbTask
import com.torrivo.data_engine.utilites.getCurrentDateInServerFormat
import com.torrivo.shifter.common.utils.getRandomUDID
import com.torrivo.shifter.features.scheduler.base.SCHEDULER_FIELDS
import com.torrivo.shifter.features.scheduler.base.SCHEDULER_PLANNED_FIELDS
import com.torrivo.shifter.features.scheduler.base.SCHEDULING_MODE
import com.torrivo.shifter.features.scheduler.base.SchedulerRuleEngine
import com.torrivo.shifter.features.scheduler.base.frag.SchedulerViewModel
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

class AddTaskViewModel(context: Application) : SchedulerViewModel(context) {


    /// -------- observables
    val obsIsTaskSaved = MutableLiveData<Boolean>()


    /// -------- Local variables
    private val mRuleEngine: SchedulerRuleEngine by lazy { SchedulerRuleEngine(operationsList) }
    /**
     * These start empty, so before the first bake the getters return empty lists, and
     * checkIsDataFilled reports true because all{} over zero mandatory fields is true.
     */
    private var mDisplayFields : List<SCHEDULER_FIELDS> = arrayListOf()
    private var mEditableFields : List<SCHEDULER_FIELDS> = arrayListOf()
    private var mMandatoryFields : List<SCHEDULER_FIELDS> = arrayListOf()


    /// -------- protected methods
    override fun getDisplayFields(): List<SCHEDULER_FIELDS> {
        return mDisplayFields
    }


    override fun getEditableFields(): List<SCHEDULER_FIELDS> {
        return mEditableFields
    }


    override fun getMandatoryFields(): List<SCHEDULER_FIELDS> {
        return mMandatoryFields
    }


    override suspend fun init() {
        getOperationsConfiguration(SCHEDULING_MODE.ADD)
        obsTask.postValue(CbTask())
        // Live lists: equipment, operators and locations stay current while the screen is open.
        getEquipmentsLive()
        getOperatorsLive()
        getLocationsLive()
    }


    override fun onOperationPicked(task: CbTask) {
        obsTask.postValue(task)
        resetUiFields()
    }


    override fun bakeAddTaskObject(task: CbTask) {
        val schedulerFieldBundle = mRuleEngine.getSchedulerFieldsBundleForTask(task, SCHEDULING_MODE.ADD)
        mDisplayFields = schedulerFieldBundle.displayFields.toMutableList()
        mMandatoryFields = schedulerFieldBundle.mandatoryFields.toMutableList()
        val editableFields = schedulerFieldBundle.editableFields.toMutableList()

        /// check condition for plannedLocation
        val supportingTask = mSupportingTask
        // The planned location becomes editable only when a supporting task exists and has no
        // location id for its own secondary location type; otherwise the rule engine's editable
        // set is used unchanged.
        if(supportingTask != null) {
            /// check if supporting task has a location of the secondary location type
            val primaryTaskOppositeSecondaryLocation = supportingTask.getLocation(supportingTask.getSecondaryLocationType())?.id
            if(primaryTaskOppositeSecondaryLocation.isNullOrEmpty()) {
                ///no such location, so allow the planned location to be added manually.
                if(task.getSecondaryLocationType().equals("Source", true)) {
                    editableFields.add(SCHEDULER_PLANNED_FIELDS.PLANNED_SOURCE_LOCATION())
                } else {
                    editableFields.add(SCHEDULER_PLANNED_FIELDS.PLANNED_DESTINATION_LOCATION())
                }
            }
        }
        mEditableFields = editableFields
        ///Set values to Scheduler Fields

        for (field in getDisplayFields()) {
            // checkIsDataFilled reads the values set here, so it must run after this loop;
            // mandatory fields missing from the display list are not refreshed.
            field.value =  field.getData(task)
            field.isEditable  =  field.isEditable()
        }
        ///Check isReady to save
        checkIsDataFilled(task)
        obsTaskFieldList.postValue(getDisplayFields())
    }


    override fun checkIsDataFilled(task: CbTask): Boolean {
        // A field counts as filled only when its value is neither null nor empty.
        val isReady = getMandatoryFields().all { !it.value.isNullOrEmpty() }
        obsIsTaskDataFilled.postValue(isReady)
        return isReady
    }


    override fun createTask() {
        Log.d(TAG, "Task creation initiated.")

        suspend fun bakeTaskObject() : CbTask {
            // obsTask is filled by init or onOperationPicked through postValue, which is applied
            // on the main thread, so value reflects the last delivered post.
            val task  = obsTask.value ?:
            throw AssertionError("This method should'nt get called unless task object object is baked.")

            /// derive quantity and planned quantity from each other using the equipment capacity
            if (getCurrentOperationConfiguration()?.materialRequired == true) {
                val quantity = task.quantity ?: 0F
                task.quantity = quantity
                val rate = task.equipment?.capacity ?: 1F
                // Example: quantity 100 with capacity 30 gives 3.33, rounded to a planned quantity
                // of 3; with no equipment capacity the rate is 1, so planned equals the rounded
                // quantity.
                task.plannedQuantity = (quantity / rate).roundToInt().toFloat()
            } else {
                val volume = task.plannedQuantity ?: 0F
                task.plannedQuantity = volume
                val rate = task.equipment?.capacity ?: 1F
                // Example: planned quantity 4 with capacity 30 gives quantity 120; no rounding is
                // applied in this direction.
                task.quantity = volume* rate
            }

            // An id already on the task is kept; a random one is assigned only when it is null.
            task._id = task._id ?: getRandomUDID()
            task.calculateAndUpdateShift()
            task.createdAt = getCurrentDateInServerFormat()
            task.updatedAt = getCurrentDateInServerFormat()
            task.owner = getCurrentUser()
            if (autoAcceptConfiguration) {
                task.status = "ACCEPTED"
                task.acceptedAt = getCurrentDateInServerFormat()
            }
            return task
        }

        suspend fun createTasksForSupportingEquipments(task: CbTask) {
            val equipments = mSupportingEquipments
            if(equipments.isNullOrEmpty()) return

            // The type is the name of the first operation whose supportingOperations contain this
            // task's operation; if none matches, the !! below throws once any supporting equipment
            // exists.
            val correspondingOperationType = operationsList.firstOrNull { it.supportingOperations?.contains(task.operation) ==true}?.name
            equipments.forEach { equipment ->
                val supportingEquipmentTask = equipment.getTaskForSupportingEquipment(task, correspondingOperationType!!)
                val savedTask = supportingEquipmentTask.save()
                Log.d(TAG, "Created task for supporting equipment ${equipment.id} : taskId :${savedTask?._id} -> $savedTask.")
            }
        }


        ioScope.launch {
            showProgressWhile {
                val newTask = bakeTaskObject()
                // Supporting-equipment tasks are saved before the main task; obsIsTaskSaved is
                // posted only when the main save returns a non-null task, otherwise nothing is
                // posted.
                newTask.createTaskProgressForTaskStatus()
                createTasksForSupportingEquipments(newTask)
                val savedTask = newTask.save()
                if(savedTask!=null) {
                    Log.d(TAG, "Successfully created task ${newTask._id} -> $newTask.")
                    obsIsTaskSaved.postValue(true)
                }
            }
        }
    }
}
