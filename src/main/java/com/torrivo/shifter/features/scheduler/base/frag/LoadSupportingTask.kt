/*
 * Copies a consolidated task, looked up by id, into the observed task state as its supporting
 * task. The fetched task is also kept in mSupportingTask.
 */
package com.torrivo.shifter.features.scheduler.base.frag

import com.torrivo.data.models.getDefinition

internal suspend fun SchedulerViewModel.loadSupportingTask(taskId: String) {
    val task = repoConsolidatedTask.getConsolidatedTask(taskId).also {
        mSupportingTask = it
    }
    obsTask.update {
        supportingTask = task?.getDefinition()
        supportingEquipment = task?.equipment
        // When the task is null, both location branches are skipped, so locations keep their old
        // values while the other fields are cleared.
        task?.getLocation(task.getPrimaryLocationType())?.let { l ->
            assignLocation(l, getPrimaryLocationType())
        }
        task?.getLocation(task.getSecondaryLocationType())?.let { l ->
            assignLocation(l, getSecondaryLocationType())
        }
        material = task?.material
        plannedStartDate = task?.plannedStartDate
        plannedEndDate = task?.plannedEndDate
        // Quantities are reset to zero rather than copied from the supporting task.
        plannedQuantity = 0f
        quantity = 0f
    }
}
