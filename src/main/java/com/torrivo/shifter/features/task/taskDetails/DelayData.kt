/*
 * Holds one task delay's reason, sub-reason, start time and optional duration.
 */
package com.torrivo.shifter.features.task.taskDetails

data class DelayData(
    val id: String,
    val serialNumber: Int,
    val reason: String,
    val subReason: String,
    val duration: String?,
    val startTime: String,
)
