/*
 * Turns raw tasks into display rows for the task list. Tasks whose operation has no entry in the
 * operations config given at construction are dropped. For each remaining task, bakeData computes
 * delay, progress, the primary location name and the start and update button flags. It takes delay
 * and location priority from the two maps passed in, keyed by equipment id and location id.
 */
package com.torrivo.shifter.features.task.taskList.taskListContainer

import com.torrivo.data.models.CbOperations
import com.torrivo.data.models.CbTask
import com.torrivo.data_engine.utilites.toDate
import com.torrivo.shifter.common.utils.DateUtils
import com.torrivo.shifter.features.task.CapabilityProvider.canShowStart
import com.torrivo.shifter.features.task.CapabilityProvider.canShowUpdate
import com.torrivo.shifter.features.task.CapabilityProvider.canStart
import com.torrivo.shifter.features.task.CapabilityProvider.canUpdate
import com.torrivo.shifter.features.task.TaskUtils.getPlannedDuration
import com.torrivo.shifter.features.task.TaskUtils.getProperStatus
import com.torrivo.shifter.features.task.taskList.listView.TaskData
import kotlin.math.min
import kotlin.math.roundToInt

class TaskListDataBaker( private val operationsConfig: List<CbOperations>){
    fun bakeData(
        taskList: List<CbTask>,
        locationPriorityData: Map<String, String>,
        equipmentSatesData: Map<String, String>
    ): List<TaskData> {

        val trimmedList = taskList.filter { taskData ->
            operationsConfig.any { operation -> operation.name == taskData.operation }
        }

        val modifiedList = trimmedList.map { task ->
            val operations = operationsConfig.find { operation -> operation.name == task.operation }
            // A missing config entry counts as quantity capture, so progress then comes from
            // quantities rather than elapsed time.
            val isTimeCapture = operations?.productionCaptureType == "DURATION"
            val isStarted = !task.actualStartDate.isNullOrEmpty()
            // Delayed means started, not yet ended, and the task's equipment has an entry in the
            // equipment-state map.
            val isDelayed =
                task.actualStartDate?.isNotEmpty() == true && task.actualEndDate.isNullOrEmpty() && equipmentSatesData[task.equipment?.id] != null
            // Starting needs both an equipment and an operator assigned
            val isStartDisable =
                task.equipment?.id.isNullOrBlank() || task.operator?.id.isNullOrEmpty()
            val isCompleted = !task.actualEndDate.isNullOrEmpty()
            // Actual quantity is capped at planned, so overproduction shows 100. A planned
            // quantity of zero also shows 100. Example: planned 8, actual 3 gives 37.5, which
            // rounds to 38.
            val percentage = if (isStarted) if (isTimeCapture) getDurationPercentage(task) else {
                val plannedQuantity =  task.plannedQuantity ?: 0.0F
                val actualQuantity =  task.actualQuantity ?: 0.0F
                val numerator = min(actualQuantity, plannedQuantity)
                if (plannedQuantity == 0.0F) 100 else ((numerator * 100.0F) / plannedQuantity).roundToInt()
            } else 0

            TaskData(
                id = task._id!!,
                task = task,
                primaryLocationName = getPrimaryLocationName(task),
                duration = task.getPlannedDuration(),
                startTime = DateUtils.getTimeToDisplay(task.plannedStartDate) ?: task.plannedStartDate!!,
                status = if (isDelayed) "Delayed" else task.getProperStatus(),
                locationPriority = locationPriorityData[task.location?.id],
                enableStart = task.canStart() && !isStarted && !isStartDisable,
                showStart = task.canShowStart() && !isStarted,
                enableUpdate = task.canUpdate() && isStarted && !isCompleted,
                showUpdate = task.canShowUpdate() && isStarted && !isCompleted,
                isDelay = isDelayed,
                equipmentStateId = equipmentSatesData[task.equipment?.id],
                progress = percentage
            )

        }
        return modifiedList
    }
    private fun getPrimaryLocationName(task: CbTask): String? {

        val operation = task.operation ?: return null

        val operationData = operationsConfig.firstOrNull { it.name == operation } ?: return null

        val primaryLocation = operationData.primaryLocation ?: return null

        // Only a "Source" setting (any case) picks the task's own location; any other value picks
        // the destination.
        val locationName = if (primaryLocation.equals("Source", ignoreCase = true)) {
            task.location?.locationName
        } else task.destinationLocation?.locationName

        return locationName
    }

    private fun getDurationPercentage(task: CbTask): Int {
        // A missing date counts as 0 ms, and a negative span is clamped to 0. A task with no
        // actual end therefore scores 0.
        val plannedDuration = maxOf(
            (task.plannedEndDate?.toDate()?.time?:0L) - (task.plannedStartDate?.toDate()?.time ?: 0L),
            0
        )
        val actualDuration = maxOf(
            (task.actualEndDate?.toDate()?.time?:0L) -  (task.actualStartDate?.toDate()?.time?:0L),
            0
        )
        val percentage = when {
            // Both spans being zero would give 0/0 (NaN), which roundToInt rejects. A zero plan
            // with a positive actual span rounds infinity to Int.MAX_VALUE, which is capped to
            // 100. Example: 45 of 60 planned minutes gives 75.
            actualDuration == 0L && plannedDuration == 0L -> 0
            else -> minOf(((actualDuration.toFloat() * 100.0f) / plannedDuration.toFloat()).roundToInt(), 100)
        }
        return percentage
    }
}
