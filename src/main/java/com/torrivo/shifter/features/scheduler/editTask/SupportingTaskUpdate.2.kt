package com.torrivo.shifter.features.scheduler.editTask

import com.torrivo.data.models.CbTask

internal suspend fun EditTaskViewModel.supportingTaskUpdate(task: CbTask) {
    // Loaded before the day and shift check, so it runs even when no supporting task is updated.
    loadSupportingEquipments()

    // Supporting tasks are updated only if there is no change in day and shift
    if (mInitialTask.shiftDate == task.shiftDate && mInitialTask.shift == task.shift) {
        // When day or shift changes, existing supporting tasks are not touched here.
        handleSupportingTasks(task)
    }
}

private suspend fun EditTaskViewModel.handleSupportingTasks(task: CbTask) {
    // Only the first operation listing this task's operation as supporting is used; no match means
    // nothing is updated.
    val foundSupportingOperation =
        operationsList.firstOrNull {
            it.supportingOperations?.contains(task.operation) == true
        } ?: return

    val supportingOperationName = foundSupportingOperation.name ?: return

    // existing supporting tasks
    val existingSupportingTasks = obsSupportingTasksListForTask.value
    if (existingSupportingTasks.isNullOrEmpty()) return

    // Update the existing supporting tasks
    // Update equipment, operator and status
    existingSupportingTasks
        .filter { it.actualStartDate.isNullOrBlank() }
        .forEach { supportingTask ->
            val equipment = supportingTask.equipment ?: return@forEach

            val updatedTask = getTaskForSupportingEquipment(
                equipment = equipment,
                primaryTask = task,
                operation = supportingOperationName
            ).apply {
                // Operator and status come from the existing task, so they survive while the
                // equipment-based fields are rebuilt.
                operator = supportingTask.operator
                status = supportingTask.status
            }

            save(updatedTask)
        }

    // Add new supporting tasks for the supporting equipments
    // that have no existing supporting task
    mSupportingEquipments.forEach { equipment ->
        val hasSupportingTask = existingSupportingTasks.any {
            // Matches by equipment id against all existing tasks, started ones included, so no
            // duplicate task is added for that equipment.
            it.equipment?.id == equipment.id
        }
        if (hasSupportingTask) return@forEach

        val updatedTask = getTaskForSupportingEquipment(
            equipment = equipment,
            primaryTask = task,
            operation = supportingOperationName
        )

        save(updatedTask)
    }
}
