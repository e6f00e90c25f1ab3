/*
 * Turns raw task fields into display text: a readable status label and a planned duration.
 */
package com.torrivo.shifter.features.task

import com.torrivo.data.models.CbTask
import com.torrivo.data_engine.utilites.getCurrentDateInServerFormat
import com.torrivo.shifter.common.utils.getDuration

object TaskUtils {
    fun CbTask.getProperStatus(): String {
        // Matching is exact and case-sensitive, so any other status, null included, shows as Not
        // Started.
        return when (this.status) {
            "NOT ASSIGNED" -> "Not Assigned"
            "ACCEPTED" -> "Accepted"
            "REJECTED" -> "Rejected"
            "START" -> "In Progress"
            "END" -> "Completed"
            "DELIVERED" -> "Delivered"
            else -> "Not Started"
        }
    }

    fun CbTask.getPlannedDuration() : String {
        // A missing date falls back to now, so a task with no planned dates spans from now to now.
        val start: String = plannedStartDate ?: getCurrentDateInServerFormat()
        val end: String = plannedEndDate ?: getCurrentDateInServerFormat()

        return getDuration(start, end)
    }
}
