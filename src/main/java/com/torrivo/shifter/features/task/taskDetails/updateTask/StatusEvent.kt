/*
 * Task-update events for start and end times; the end event also carries the task's completion
 * flag, location status and notes.
 */
package com.torrivo.shifter.features.task.taskDetails.updateTask

import com.torrivo.data.models.CbTask

sealed class StatusEvent : UpdateTaskEvent() {
    data class StartTime(val startTime: String) : StatusEvent()

    data class EndTime(
        val endTime: String,
        val isActivityCompleted: Boolean?,
        val locationCurrentStatus: String?,
        val notes: String?,
    ) : StatusEvent() {
        companion object {
            /**
             * Uses the given time if present, otherwise the task's actualEndDate; a null or empty
             * result yields no event.
             */
            fun CbTask.getEndTimeEvent(endTime: String? = null): EndTime? {
                val time = endTime ?: actualEndDate

                return if (time.isNullOrEmpty()) {
                    null
                } else {
                    EndTime(time, isActivityComplete, locationCurrentStatus, notes)
                }
            }
        }
    }
}
