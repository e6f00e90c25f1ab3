/*
 * Turns a CbTask and its CbOperations settings into display strings and flags for a task's planned
 * details. getPlannedData, an extension on CbTask, works out the planned duration and start time,
 * joins the supporting operators' names, formats the quantity with its unit, picks a location name
 * and reads the edit permissions from CapabilityProvider. It calls getMinerTime and
 * getPrimaryLocationName as helpers. A missing planned start or end date falls back to the current
 * date in server format.
 */
package com.torrivo.shifter.features.task.taskDetails

import com.torrivo.data.models.CbOperations
import com.torrivo.data.models.CbTask
import com.torrivo.data_engine.utilites.getCurrentDateInServerFormat
import com.torrivo.data_engine.utilites.toDate
import com.torrivo.shifter.common.utils.DateUtils
import com.torrivo.shifter.common.utils.getDuration
import com.torrivo.shifter.features.task.CapabilityProvider.canEdit
import com.torrivo.shifter.features.task.CapabilityProvider.canShowEdit

/**
 * plannedDuration holds the duration plus the start time, equipmentTime the bare duration, and
 * minerTime that duration multiplied by the crew size.
 */
data class TaskPlannedData(
    val id: String,
    val task: CbTask,
    val primaryLocationName: String?,
    val plannedDuration: String,
    val plannedQuantity: String?,
    val isEditEnabled: Boolean,
    val isEditVisible: Boolean,
    val additionalMiners: String?,
    val equipmentTime: String,
    val minerTime: String?
){

    companion object {

        /**
         * The crew counts the main operator plus each supporting one. For example, a two-hour
         * window with 2 supporting operators gives 2 × 3 = 6 hours passed to getDuration.
         */
        private fun getMinerTime(task: CbTask): String {
            val endDate =
                (task.plannedEndDate ?: getCurrentDateInServerFormat()).toDate()!!.time
            val startDate =
                (task.plannedStartDate ?: getCurrentDateInServerFormat()).toDate()!!.time
            val duration = endDate - startDate
            val noOfOperators = (task.supportingOperators?.size ?: 0) + 1
            val durationInString = getDuration(duration * noOfOperators)
            return durationInString
        }

        /**
         * Returns the source location's name when primaryLocation equals "Source" in any letter
         * case, and otherwise the destination's. Returns null when the task has no operation or
         * primaryLocation is unset.
         */
        private fun getPrimaryLocationName(task: CbTask, operations: CbOperations): String? {
            if (task.operation != null && operations.primaryLocation != null) {
                if (operations.primaryLocation!!.equals("Source", ignoreCase = true)) {
                    return task.location?.locationName
                } else {
                    return task.destinationLocation?.locationName
                }
            }
            return null
        }

        fun CbTask.getPlannedData(
            operations: CbOperations
        ): TaskPlannedData {
            val task = this
            // A task missing either date is measured against the current date.
            val startDate = task.plannedStartDate ?: getCurrentDateInServerFormat()
            val endDate = task.plannedEndDate ?: getCurrentDateInServerFormat()
            val durationInString = getDuration(startDate, endDate)

            // Uses the raw plannedStartDate, not the fallback above.
            val timeInString =
                DateUtils.getTimeToDisplay(task.plannedStartDate)!!
            // Builds "First Last, First Last" and cuts the trailing ", ". The result is null when
            // the list is null or empty.
            val operatorsName =
                task.supportingOperators?.takeIf { it.isNotEmpty() }?.let { operators ->
                    var teamLeader = ""
                    for (obj in operators) {
                        teamLeader += (obj.firstName + " " + obj.lastName + ", ")
                    }
                    teamLeader.substring(0, teamLeader.length - 2)
                }?.takeIf { it.isNotEmpty() }
            val plannedQuantity = task.plannedQuantity ?: 0.0f
            // Whole values drop the decimal part: 5.0 becomes "5" while 5.5 stays "5.5", and a
            // null quantity shows "0".
            val plannedQty = if (plannedQuantity - plannedQuantity.toInt() > 0) {
                plannedQuantity.toString()
            } else {
                plannedQuantity.toInt().toString()
            }
            var plannedQuantityWithUnit: String? = null
            // Operations captured by duration show no quantity.
            if (operations.productionCaptureType != "DURATION") {
                plannedQuantityWithUnit = "$plannedQty ${operations.unit}"
            }
            val id = task._id!!.substring(0, 6)
            val locationName = getPrimaryLocationName(task, operations)
            // Editing is enabled only before the task has actually started and only if canEdit
            // agrees. Whether the edit control is shown comes separately from canShowEdit.
            val isEditEnabled =
                task.actualStartDate.isNullOrEmpty() && task.canEdit()
            val showEdit = task.canShowEdit()
            val miningDuration = getMinerTime(task)

            // The arguments follow the constructor's order. The same durationInString fills both
            // plannedDuration, with the time appended, and equipmentTime.
            return TaskPlannedData(
                id,
                task,
                locationName,
                "$durationInString @ $timeInString",
                plannedQuantityWithUnit,
                isEditEnabled,
                showEdit,
                operatorsName,
                durationInString,
                miningDuration
            )
        }
    }
}
