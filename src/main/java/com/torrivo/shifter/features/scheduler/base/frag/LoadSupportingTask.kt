package com.torrivo.shifter.features.scheduler.base.frag

import com.torrivo.data.models.getDefinition

/**
 * Stores the loaded task in mSupportingTask before copying its fields into obsTask.
 */
internal suspend fun SchedulerViewModel.loadSupportingTask(taskId: String?) {
    val task = repoConsolidatedTask.getConsolidatedTask(taskId).also {
        mSupportingTask = it
    }
    update(obsTask) {
        supportingTask = task?.getDefinition()
        supportingEquipment = task?.equipment
        // Each location is assigned only when the task has one for that type.
        task?.getLocation(task.primaryLocationType)?.let { l ->
            assignLocation(l, primaryLocationType)
        }
        task?.getLocation(task.secondaryLocationType)?.let { l ->
            assignLocation(l, secondaryLocationType)
        }
        material = task?.material
        plannedStartDate = task?.plannedStartDate
        plannedEndDate = task?.plannedEndDate
        // Quantities are reset to zero rather than copied from the supporting task.
        plannedQuantity = 0f
        quantity = 0f
    }
}
