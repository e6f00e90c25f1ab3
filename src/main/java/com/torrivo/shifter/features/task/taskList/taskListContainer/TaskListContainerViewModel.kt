/*
 * Loads the operation configurations, keeping only count-based, state-based, DURATION and
 * TRACK_TRUCK capture types, and then subscribes to live tasks for the shift, delayed equipment
 * and location priorities. Each subscription stores its latest value and asks for a rebake, which
 * merges the three into TaskData and publishes it through obsTaskListData. Loading starts from
 * init, so it begins as soon as the view model is built.
 */
package com.torrivo.shifter.features.task.taskList.taskListContainer

import android.app.Application

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.torrivo.data.models.CbOperations
import com.torrivo.data.models.CbTask
import com.torrivo.data.models.isCountBased
import com.torrivo.data.models.isStateBased
import com.torrivo.shifter.common.base.BaseViewModel
import com.torrivo.shifter.features.task.taskList.listView.TaskData

import kotlinx.coroutines.launch

class TaskListContainerViewModel(context: Application) : BaseViewModel(context) {

    private lateinit var mTaskListDataBaker: TaskListDataBaker
    private var mTaskList: List<CbTask>? = null
    private var mLocationPriorityData: Map<String, String>? = null
    private var mEquipmentStatusData: Map<String, String>? = null

    private val _obsTaskListData = MutableLiveData<List<TaskData>>()
    val obsTaskListData: LiveData<List<TaskData>>
        get() = _obsTaskListData

    private var mApplicableOperations = emptyList<String>()
    private var mOperationsConfigs = emptyList<CbOperations>()

    init {
        fetchTaskData()
    }

    private fun fetchTaskData() {
        ioScope.launch {
            mOperationsConfigs = repoConfig.getAllOperationsConfiguration()?.filter {
                it.productionCaptureType.isCountBased() || it.productionCaptureType.isStateBased() || it.productionCaptureType == "DURATION" || it.productionCaptureType == "TRACK_TRUCK"
            } ?: emptyList()
            // The baker is assigned before the live subscriptions start, because their callbacks
            // call bakeTaskData, which reads this lateinit field.
            mTaskListDataBaker = TaskListDataBaker(mOperationsConfigs)

            // Keeps the names of the filtered configurations, dropping any with a null name.
            mApplicableOperations = mOperationsConfigs.mapNotNull { it.name }
            repoConsolidatedTask.getConsolidatedTasksForShiftLive {
                // A null result becomes an empty list (or map below), so that source still counts
                // as loaded and does not block baking.
                mTaskList = it ?: emptyList()
                bakeTaskData()
            }
            repoEquipment.getDelayEquipmentsLive {
                mEquipmentStatusData = it ?: emptyMap()
                bakeTaskData()
            }
            repoLocation.getLocationPriorityList {
                mLocationPriorityData = it ?: emptyMap()
                bakeTaskData()
            }
        }
    }

    // Bakes only once tasks, location priorities and equipment states have all been loaded.
    private fun bakeTaskData() {
        // Copying the fields into locals lets smart casts apply and takes one snapshot that later
        // callbacks cannot change.
        val taskList = mTaskList
        val locationPriorityData = mLocationPriorityData
        val equipmentStatusData = mEquipmentStatusData
        if (taskList != null && locationPriorityData != null && equipmentStatusData != null) {
            ioScope.launch {
                val taskDataList = mTaskListDataBaker.bakeData(
                        taskList,
                        locationPriorityData,
                        equipmentStatusData
                )
                // postValue is used because this runs on ioScope and not on the main thread.
                _obsTaskListData.postValue(taskDataList)
            }
        }
    }
}
