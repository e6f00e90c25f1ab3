/*
 * Filters a task list by page type on a background scope and publishes the result through
 * LiveData, and starts a task. Starting a task marks it "START", marks the user's earlier START
 * progress entry as "UNDO", saves a new START progress entry, then saves the task.
 */
package com.torrivo.shifter.features.task.taskList.listView

import android.app.Application

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.torrivo.data.models.CbTaskProgress
import com.torrivo.data_engine.utilites.getCurrentDateInServerFormat
import com.torrivo.shifter.common.base.BaseViewModel

import kotlinx.coroutines.launch

class TaskListViewModel(
    context: Application
) : BaseViewModel(context) {

    /**
     * Only this view model writes the list; observers get the read-only obsTaskList.
     */
    private val _obsTaskList: MutableLiveData<List<TaskData>> = MutableLiveData()
    val obsTaskList: LiveData<List<TaskData>> = _obsTaskList

    val obsSearchText = MutableLiveData<String>()

    fun bakeTaskData(
        pageType: TaskListFragment.Companion.PAGE_TYPE,
        data: List<TaskData>?,
        searchKey: String? = null
    ) {
        // Without a search key the list is returned unfiltered
        val getFilteredData: (inputList: List<TaskData>) -> List<TaskData> = { mList ->
            if (searchKey.isNullOrEmpty()) {
                mList
            } else {
                mList.filter {
                    // Case-insensitive match on the task's string form, so the key "pump" matches
                    // text containing "Pump".
                    it.task.toString().contains(searchKey, true)
                }
            }
        }

        ioScope.launch {
            val filteredList = when (pageType) {
                // A null data list stays null for every page type and is posted as null.
                TaskListFragment.Companion.PAGE_TYPE.ALL -> data
                TaskListFragment.Companion.PAGE_TYPE.IN_PROGRESS ->
                    data?.filter { it.task.status == "START" }
                TaskListFragment.Companion.PAGE_TYPE.DELAY ->
                    data?.filter { it.isDelay }
                TaskListFragment.Companion.PAGE_TYPE.SEARCH ->
                    data?.run { getFilteredData(this) }
            }

            // postValue is used because this runs off the main thread.
            _obsTaskList.postValue(filteredList)
        }
    }

    fun startTask(taskId: String) {
        // Without a current user id nothing is started.
        val userId = repoPreferences.getCurrentUserId() ?: return

        ioScope.launch {
            val task = repoConsolidatedTask.getConsolidatedTask(taskId) ?: return@launch
            task.actualStartDate = getCurrentDateInServerFormat()
            task.status = "START"

            // Only the first progress entry of type START is undone.
            val tp = repoProduction.getAllTaskProgressesFor(taskId, userId)
                ?.firstOrNull { it.data?.type == "START" }

            tp?.apply {
                action = "UNDO"
                updatedAt = getCurrentDateInServerFormat()
            }?.run { save() }

            CbTaskProgress.getTaskProgress(
                task,
                "START",
                getCurrentUser()
            ).apply {
                updatedAt = getCurrentDateInServerFormat()
            }.run { save() }

            task.saveSupOpTask()
        }
    }
}
