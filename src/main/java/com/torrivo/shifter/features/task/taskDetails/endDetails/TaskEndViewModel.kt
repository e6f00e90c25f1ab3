/*
 * Backs the screen for ending a task. It loads the task once in the background, keeps an untouched
 * copy and an editable copy, and fetches the task's operation configuration. Picker callbacks
 * change the editable copy in place and re-post it through obsTask. checkIsDataFilled compares
 * that copy with the untouched one to decide whether the form can be submitted, and
 * getSplitTaskBaker hands both copies on.
 */
package com.torrivo.shifter.features.task.taskDetails.endDetails

import android.app.Application

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.torrivo.data.models.CbOperations
import com.torrivo.data.models.CbTask
import com.torrivo.data.models.CbTask.Companion.clone
import com.torrivo.data_engine.utilites.getTimeInServerFormat
import com.torrivo.shifter.common.base.BaseViewModel
import com.torrivo.shifter.features.dataPicker.DataPickerData
import com.torrivo.shifter.features.task.taskDetails.TaskDetailsFragment

import java.util.Calendar

import kotlinx.coroutines.launch

/**
 * view model to edit task data
 */
class TaskEndViewModel(private val taskId: String, context: Application) : BaseViewModel(context) {
    /**
     * Untouched clone of the loaded task, compared with the edited task in checkIsDataFilled and
     * passed to SplitTaskBaker.
     */
    private lateinit var mInitialTask: CbTask
    /**
     * Assigned inside a background coroutine after the task is posted, so it may not be set yet
     * when callbacks first run.
     */
    private lateinit var mOperationsConfig: CbOperations

    val obsIsDataLoading = MutableLiveData<Boolean>()
    val obsIsDataFilled = MutableLiveData(false)
    val obsOtherReason = MutableLiveData<String?>()

    private val _obsTask = MutableLiveData<CbTask>()
    val obsTask: LiveData<CbTask> = _obsTask

    private val _obsNotesRequired = MutableLiveData<Boolean>()
    val obsNotesRequired: LiveData<Boolean> = _obsNotesRequired


    init {
        loadData()
    }

    // Loads the task, keeps an untouched copy for change detection and fetches its operation config
    private fun loadData() {
        ioScope.launch {
            repoConsolidatedTask.getConsolidatedTask(taskId)?.let { task ->
                mInitialTask = task.clone().apply { _id = taskId }
                // A second clone, so that in-place edits never reach mInitialTask.
                val editTask = task.clone().apply { _id = taskId }
                _obsTask.postValue(editTask)
                // Notes start out required only when the loaded task already has non-empty notes.
                _obsNotesRequired.postValue(!task.notes.isNullOrEmpty())
                obsOtherReason.postValue(task.notes)
                // Set last and asynchronously; onReasonPicked throws if called
                // before this assignment, and a null operation throws here.
                mOperationsConfig = getOperationsConfiguration(task.operation!!)
            }
        }
    }

    fun onEndTimePicked(endCalendar: Calendar) {
        val task = obsTask.value
        task?.actualEndDate = getTimeInServerFormat(endCalendar.time)
        _obsTask.postValue(task)
    }

    /**
     * Each status title becomes a picker item.
     */
    fun getStatusData() = TaskDetailsFragment.TASK_STATUSES.map { DataPickerData(title = it) }

    fun onStatusPicked(status: DataPickerData) {
        obsOtherReason.postValue(null)
        obsTask.value?.let { task ->
            task.isActivityComplete = status.title == TaskDetailsFragment.TASK_STATUSES.first()
            when (task.isActivityComplete) {
                true -> {
                    task.locationCurrentStatus = null
                    task.notes = null
                }
                false -> {
                    task.locationCurrentStatus = null
                    task.notes = null
                }
                null -> Unit
            }
        }
        // Re-posts the same mutated object so that observers run again.
        _obsTask.postValue(_obsTask.value)
    }

    /**
     * Returns an empty list until the configuration is loaded. A complete task offers
     * nextBestHeadingStatus, while false or null offers notCompletedReasons, and a missing list
     * gives an empty list.
     */
    fun getReasons() = if (!::mOperationsConfig.isInitialized) emptyList<DataPickerData>() else when (obsTask.value?.isActivityComplete) {
        true -> mOperationsConfig.nextBestHeadingStatus?.map { DataPickerData(it.title!!, it.title!!) }
        else -> mOperationsConfig.notCompletedReasons?.map { DataPickerData(it.title!!, it.title!!) }
    } ?: emptyList()


    fun onReasonPicked(reason: DataPickerData) {
        val reasonData = when (obsTask.value?.isActivityComplete) {
            true -> mOperationsConfig.nextBestHeadingStatus
            else -> mOperationsConfig.notCompletedReasons
        }

        // A reason with no matching title in the list leaves notes not required.
        val notesRequired: Boolean = reasonData?.find { it.title == reason.title }?.notesRequired ?: false
        obsOtherReason.postValue(null)
        obsTask.value?.let { task ->
            task.locationCurrentStatus = reason.title
            task.notes = null
        }
        _obsTask.postValue(_obsTask.value)
        _obsNotesRequired.postValue(notesRequired)
    }

    fun onNotesUpdated(otherNotes: String?) {
        // An empty string is stored as null.
        val notes = otherNotes.takeUnless { it.isNullOrEmpty() }
        obsTask.value?.let { task ->
            task.notes = notes
        }
        _obsTask.postValue(_obsTask.value)
    }

    fun checkIsDataFilled(task: CbTask) {
        val shouldShowNotes = obsNotesRequired.value
        val isDirty = mInitialTask != task
        // Example: the end date is set, a status is picked and the task differs from mInitialTask,
        // so the flag is true. If notes are required and obsOtherReason is empty, the result drops
        // to false.
        var flag = when {
            isDirty && !task.actualEndDate.isNullOrBlank() &&
                    !task.locationCurrentStatus.isNullOrEmpty()
            -> true
            else -> false
        }
        flag = if (flag) {
            when (shouldShowNotes) {
                true -> !obsOtherReason.value.isNullOrEmpty()
                false -> true
                // Before loadData posts a value, the form never counts as filled.
                null -> false
            }
        } else {
            false
        }

        obsIsDataFilled.postValue(flag)
    }

    fun getSplitTaskBaker(): SplitTaskBaker {
        // Throws if called before the task has been loaded.
        val editTask = obsTask.value ?: throw AssertionError("Task cannot be null at this point")
        return SplitTaskBaker(getApplication(), mInitialTask, editTask)
    }

}
