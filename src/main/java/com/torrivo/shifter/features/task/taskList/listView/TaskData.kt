/*
 * Row model for a task list entry: the task plus display strings and flags for showing and
 * enabling its start and update actions.
 */
package com.torrivo.shifter.features.task.taskList.listView

import com.torrivo.data.models.CbTask

data class TaskData(
    val id: String,
    val task: CbTask,
    val primaryLocationName: String?,
    val duration: String,
    val startTime: String,
    val locationPriority: String?,
    val status: String,
    val showStart: Boolean,
    val enableStart: Boolean,
    val showUpdate: Boolean,
    val enableUpdate: Boolean,
    val isDelay: Boolean = false,
    val equipmentStateId: String? = null,
    val progress: Int
)
