/*
 * Turns a task's list of equipment states into the delay summary for the task. It computes one
 * total duration across all entries, a flag for adding a delay, and one numbered DelayData row per
 * entry in list order.
 */
package com.torrivo.shifter.features.task.taskDetails

import com.torrivo.data.models.CbEquipmentState
import com.torrivo.data_engine.utilites.toDate
import com.torrivo.shifter.common.utils.DateUtils
import com.torrivo.shifter.common.utils.getDuration

data class TaskDelayData(
    val enableAddDelay: Boolean,
    val duration: String,
    val delays: List<DelayData>
) {
    companion object {
        fun List<CbEquipmentState>.getTaskDelayData(): TaskDelayData {
            val durationToDisplay =
                    getDuration(sumOf {
                        val start = it.start
                        val end = it.end
                        // An entry missing a start or an end counts as 0 ms, so an open delay adds
                        // nothing to the total; for example, a closed 30-minute entry plus an open
                        // one totals 30 minutes.
                        return@sumOf if (start.isNullOrEmpty() || end.isNullOrEmpty())
                            0L
                        else
                            (end.toDate()?.time ?: 0) - (start.toDate()?.time ?: 0)
                    })
            // This is pre-incremented in the map below, so serial numbers run 1, 2, 3 in list
            // order.
            var count = 0
            return TaskDelayData(
                // A new delay can only be added once every existing delay has an end
                enableAddDelay = all { it.end?.isNotBlank() ?: false },
                duration = durationToDisplay,
                delays = this.map {
                    val duration =
                            if (it.start.isNullOrEmpty() || it.end.isNullOrEmpty()) null else
                                getDuration(it.start!!, it.end!!)
                    // Each entry must have an _id, a reason with a category and a description, and
                    // a start; otherwise a !! cast throws NullPointerException.
                    DelayData(
                        id = it._id!!,
                        serialNumber = ++count,
                        reason = it.reason?.reasonCategory!!,
                        subReason = it.reason?.description!!,
                        duration = duration,
                        startTime = DateUtils.getDateAndTimeToDisplay(it.start!!)!!
                    )
                }
            )
        }
    }
}
