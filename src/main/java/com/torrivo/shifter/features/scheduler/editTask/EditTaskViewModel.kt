/*
 * Edits an existing scheduled task. init loads the EDIT-mode configuration, snapshots the stored
 * task and its supporting operators, and then loads the live lists and reference images.
 * bakeAddTaskObject asks the rule engine which fields to show, and checkIsDataFilled enables
 * submit only when the data differs from the snapshot and every mandatory field has a value. On
 * save, updateModification either invalidates the original and saves a re-created task, or saves a
 * diff progress for the same task. handleUpdateForSupportingTasks then either replaces the
 * supporting tasks or updates them.
 */
package com.torrivo.shifter.features.scheduler.editTask

import android.app.Application
import android.util.Log

import androidx.lifecycle.MutableLiveData

import com.torrivo.data.models.CbEquipmentDefinition
import com.torrivo.data.models.CbOpTask
import com.torrivo.data.models.CbTask
import com.torrivo.data.models.CbTask.Companion.clone
import com.torrivo.data.models.CbTaskProgress
import com.torrivo.data.models.CbTaskProgress.Companion.getDiffTaskProgress
import com.torrivo.data.models.CbUserDefinition
import com.torrivo.data.models.getOptTaskId
import com.torrivo.data_engine.utilites.getCurrentDateInServerFormat
import com.torrivo.shifter.common.utils.getRandomUDID
import com.torrivo.shifter.features.scheduler.base.EDIT_BEHAVIOUR
import com.torrivo.shifter.features.scheduler.base.SCHEDULER_FIELDS
import com.torrivo.shifter.features.scheduler.base.SCHEDULING_MODE
import com.torrivo.shifter.features.scheduler.base.SchedulerRuleEngine
import com.torrivo.shifter.features.scheduler.base.frag.SchedulerViewModel

import kotlinx.coroutines.launch

/**
 * Bound to one taskId, and every load and invalidation below uses that id.
 */
class EditTaskViewModel(
    internal val taskId: String,
    context: Application
) : SchedulerViewModel(context) {

    /**
     * Set in setupInitialData from a clone of the loaded task. If no task is found it stays
     * unassigned, and reading it then throws.
     */
    internal lateinit var mInitialTask: CbTask
    internal lateinit var mEditBehaviour: EDIT_BEHAVIOUR
    /**
     * Copy of the task's supporting operators at load time. It stays null when the task had none.
     */
    private var mInitialSupportingUsers: List<CbUserDefinition>? = null

    val obsIsTaskUpdated: MutableLiveData<Boolean> = MutableLiveData()
    val obsIsTaskInvalidated: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * Built on first use, so it takes operationsList as it is at that moment.
     */
    private val mRuleEngine: SchedulerRuleEngine by lazy { SchedulerRuleEngine(operationsList) }


    /**
     * Replaced together by bakeAddTaskObject and empty until it first runs.
     */
    private var mDisplayFields: List<SCHEDULER_FIELDS> = mutableListOf()
    private var mEditableFields: List<SCHEDULER_FIELDS> = mutableListOf()
    private var mMandatoryFields: List<SCHEDULER_FIELDS> = mutableListOf()

    /**
     * Compared with mSupportingEquipments to detect edits. A non-empty list also makes a save
     * handle supporting tasks.
     */
    val mListOfInitialSupportingEquipments: MutableList<CbEquipmentDefinition> = mutableListOf()

    /** Whether the supporting tasks were changed by the save in progress; each save clears it. */
    private var mSupportingTasksModified = false

    override fun getDisplayFields(): List<SCHEDULER_FIELDS> {
        return mDisplayFields
    }

    override fun getEditableFields(): List<SCHEDULER_FIELDS> {
        return mEditableFields
    }

    override fun getMandatoryFields(): List<SCHEDULER_FIELDS> {
        return mMandatoryFields
    }

    /**
     * Reference images load last, after setupInitialData has added the stored image ids to
     * mAllReferenceImages.
     */
    override suspend fun init() {
        getOperationsConfiguration(SCHEDULING_MODE.EDIT)
        setupInitialData()
        getEquipmentsLive()
        getOperatorsLive()
        getLocationsLive()
        loadTaskReferenceImages()
    }

    private suspend fun setupInitialData() {

        val taskResult = repoConsolidatedTask.getConsolidatedTask(taskId)
        // A missing task returns before anything is snapshotted or posted.
        if (taskResult == null) return

        /* Setting the mReferenceImages URIs using refImageIds */
        repoConsolidatedTask.getConsolidatedReferenceImageIds(taskId)?.apply {
            if (this.isNotEmpty())
                mAllReferenceImages.addAll(this)
        }

        mInitialTask = taskResult.clone()
        // Throws if the stored task has no operation.
        val operations = taskResult.operation!!
        EditTaskInitialDataSetup(this)(operations)
        obsTask.postValue(taskResult)
        // A null supportingOperators leaves mInitialSupportingUsers null rather than empty.
        taskResult.supportingOperators?.let { mInitialSupportingUsers = mutableListOf<CbUserDefinition>().apply { addAll(it) } }
    }

    override fun bakeAddTaskObject(task: CbTask) {
        // Which fields are shown, editable and mandatory depends on the task, EDIT mode and
        // mEditBehaviour. mEditBehaviour must be assigned before this call.
        val displayFieldsBundle = mRuleEngine.getSchedulerFieldsBundleForTask(task, SCHEDULING_MODE.EDIT, mEditBehaviour)
        mDisplayFields = displayFieldsBundle.displayFields.toMutableList()
        mMandatoryFields = displayFieldsBundle.mandatoryFields.toMutableList()
        mEditableFields = displayFieldsBundle.editableFields.toMutableList()

        getDisplayFields().forEach {
            // Each shown field is refilled from the task, so mandatory checks read current values.
            it.value = it.getData(task)
            it.isEditable = it.isEditable()
        }

        // Re-evaluated after the fields are refreshed, since its mandatory check reads their
        // values.
        checkIsDataFilled(task)
        obsTaskFieldList.postValue(getDisplayFields())
    }

    override fun checkIsDataFilled(task: CbTask): Boolean {
        /* Checking if all mandatory fields are filled before enabling the submit button */
        val isTaskDataModified = !((task == mInitialTask) && (mListOfInitialSupportingEquipments == mSupportingEquipments) && (mInitialSupportingUsers == task.supportingOperators))
        val isMandatoryFieldsFilled = getMandatoryFields().all {
            // A null or empty value fails. With no mandatory fields, all returns true.
            !it.value.isNullOrEmpty()
        }
        val isTaskDataFilled = isTaskDataModified && isMandatoryFieldsFilled
        obsIsTaskDataFilled.postValue(isTaskDataFilled)
        return isTaskDataFilled
    }

    /** Saves the edited task in the background. */
    override fun createTask() {
        Log.d(TAG, "Task editing initiated.")
        // Runs off the main thread; loading state is cleared in createTaskInBackground when it
        // finishes.
        ioScope.launch { createTaskLaunch() }
    }

    /** Returns whether a task has been modified based on certain condition*/
    private fun shouldInvalidateTask(savedTask: CbOpTask): Boolean {
        // An equipment change only invalidates when the original had one. For example, initial
        // null and saved E1 does not invalidate on equipment alone.
        if (!mInitialTask.equipment?.id.isNullOrBlank()
            && savedTask.equipment?.id != mInitialTask.equipment?.id
        ) {
            return true
        }
        if (!mInitialTask.operator?.id.isNullOrEmpty()
            && savedTask.operator?.id != mInitialTask.operator?.id
        ) {
            return true
        }
        // Any change of shift or shiftDate invalidates, even when those were initially unset.
        return (savedTask.shift != mInitialTask.shift) || (savedTask.shiftDate != mInitialTask.shiftDate)

    }

    private suspend fun createTaskInBackground() {
        val task = prepareTaskData()
        // Throws if the task's operation is not in operationsList.
        val opTask = prepareOperationTaskData(task, operationsList.find { it._id == task.operation }!!)

        if (opTask != null) {
            Log.d(TAG, "Updating SavedTask ${opTask._id} : $task.")
            val editedTask = updateModification(opTask, task)
            handleUpdateForSupportingTasks(editedTask, task)
        }
        // Reset on every save, whether or not an opTask was produced.
        mSupportingTasksModified = false
        obsIsDataLoading.postValue(false)
    }

    internal suspend fun updateModification(opTask: CbOpTask, editedTask: CbTask): CbOpTask {
        var updatedOpTask: CbOpTask = opTask
        /* Here considering modification in equipment, operator and shift details as data
         * modification otherwise considering normal update in the initial task */
        val shouldInvalidate: Boolean = shouldInvalidateTask(opTask)

        /* Check if the task was modified after assigning to equipment, operator, shift */
        if (shouldInvalidate) {
            // Invalidate the initial task
            var invalidatedTask: CbOpTask?
            val user = getCurrentUser()!!
            // Get the opTask of the current user
            val invalidatedOpTaskId = getOptTaskId(taskId, user)
            // Looks up the current user's own opTask for this task.
            invalidatedTask = getOpTask(invalidatedOpTaskId)

            // Creating a new obsolete task, which will be invalid
            if (invalidatedTask == null) {
                // When the user has none yet, one is built from the consolidated task, parented to
                // taskId and owned by the user.
                val newTask = getTask(taskId)
                invalidatedTask = CbOpTask.convertToOpTask(newTask!!)
                invalidatedTask._id = getOptTaskId(taskId, user)
                invalidatedTask.parentId = taskId
                invalidatedTask.owner = user
                invalidatedTask.createdAt = getCurrentDateInServerFormat()
            }

            invalidatedTask.updatedAt = getCurrentDateInServerFormat()
            invalidatedTask.status = "INVALID"

            // The INVALID progress is saved before the invalidated task itself.
            val invalidTaskProgress = CbTaskProgress.getTaskProgress(invalidatedTask, "INVALID", invalidatedTask.owner)

            invalidTaskProgress.save()
            invalidatedTask.save()!!

            Log.d(TAG, "Invalidated original task ${invalidatedTask.parentId} and created task-progress.")

            // Creating a new consolidated task to track modifications after task is invalidated
            editedTask._id = getRandomUDID()
            // The edited task gets a new id, and its parent and review fields are cleared so it is
            // stored as a new task rather than an update.
            editedTask.parentId = null
            editedTask.rejectedAt = null
            editedTask.rejectedNotes = null
            editedTask.acceptedAt = null
            editedTask.supervisorNotes = null
            editedTask.createdAt = getCurrentDateInServerFormat()
            editedTask.updatedAt = getCurrentDateInServerFormat()
            // With auto-accept it starts ACCEPTED with acceptedAt set; otherwise its status is
            // null.
            editedTask.status = if (autoAcceptConfiguration) {
                editedTask.acceptedAt = getCurrentDateInServerFormat()
                "ACCEPTED"
            } else null
            editedTask.owner = user

            Log.d(TAG, "Creating a new task for invalidated task : ${editedTask._id} : $editedTask.")
            editedTask.createTaskProgressForTaskStatus()
            // Saving the new modifications
            editedTask.save()!!

            // Returning the invalidated task, whose status is INVALID, tells
            // handleUpdateForSupportingTasks to replace the supporting tasks.
            updatedOpTask = invalidatedTask
        } else {
            /* Just editing initial task before invalidation */
            val updatedTaskProgress = mInitialTask.getDiffTaskProgress(opTask)

            // Partial data of supporting operators; an empty list marks that all initial supporting operators were removed
            val supportingOperators = opTask.supportingOperators
            updatedTaskProgress.data?.let {
                // When operators existed initially and none remain now, an empty list is stored
                // rather than null. For example, initial A with current null gives an empty list.
                it.supportingOperators = if (!mInitialSupportingUsers.isNullOrEmpty() && supportingOperators.isNullOrEmpty()) mutableListOf() else supportingOperators
            }

            updatedTaskProgress.save()
            Log.d(TAG, "Saved task modifications and created task-progress $opTask.")
            // The returned saved copy, not the argument, becomes the result.
            updatedOpTask = opTask.save()!!
        }

        return updatedOpTask
    }

    internal suspend fun handleUpdateForSupportingTasks(opTask: CbOpTask, modTask: CbTask): CbOpTask {
        // Skipped when there was no supporting equipment before or now and no supporting tasks are
        // listed.
        if (mListOfInitialSupportingEquipments.isNotEmpty() || !mSupportingEquipments.isNullOrEmpty() || !obsSupportingTasksListForTask.value.isNullOrEmpty()) {
            if (opTask.status == "INVALID") {
                // The supporting tasks follow the re-created task: the old ones are invalidated
                // and the chosen supporting equipment gets new ones for it.
                SupportingTaskInvalidation(this)()
                createSupportingTasks(mSupportingEquipments, modTask, opTask)
            } else {
                SupportingTaskUpdate(this, opTask)(modTask)
            }
        }
        return opTask
    }

    /*set Status to invalid  SupportingTask*/
    internal suspend fun invalidate(task: CbTask) {
        // Marks the task's supporting task INVALID and records a progress entry for it.
        val supportingTask = task.getSupTask()

        supportingTask.updatedAt = getCurrentDateInServerFormat()
        supportingTask.status = "INVALID"

        // If the save returns null, no progress entry is created.
        val savedSupportingTask = supportingTask.save() ?: return
        // Requires the saved supporting task to have an owner.
        val invalidateTaskProgress = CbTaskProgress.getTaskProgress(savedSupportingTask, "INVALID", savedSupportingTask.owner!!)
        invalidateTaskProgress.createdAt = getCurrentDateInServerFormat()
        invalidateTaskProgress.updatedAt = getCurrentDateInServerFormat()
        invalidateTaskProgress.save()
        Log.d(TAG, "Invalidated ${savedSupportingTask._id} $savedSupportingTask.")
    }
}
