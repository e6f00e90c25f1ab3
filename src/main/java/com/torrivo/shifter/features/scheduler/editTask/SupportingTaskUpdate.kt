/*
 * Keeps a task's supporting tasks in step with its supporting equipment. SupportingTaskUpdate
 * compares the initial equipment with the current selection by id. Removed equipment has its
 * supporting tasks invalidated, added equipment gets new ones, and kept equipment has the parent's
 * changes propagated. Separately, supportingTaskUpdate requests the existing supporting tasks for
 * taskId. It then rebuilds the unstarted ones from the parent task only when the day and shift are
 * unchanged, and adds tasks for selected equipment that has none.
 */
package com.torrivo.shifter.features.scheduler.editTask

import android.util.Log
import com.torrivo.data.models.CbEquipmentDefinition
import com.torrivo.data.models.CbOpTask
import com.torrivo.data.models.CbTask

class SupportingTaskUpdate(private val model: EditTaskViewModel, private val opTask: CbOpTask) {

    suspend operator fun invoke(task: CbTask) {
        Log.d(model.TAG, "Checking and updating if any supporting-tasks exists.")
        val removedHandler = removedEquipmentHandler(model)
        val addedHandler = addedEquipmentHandler(model, task)
        val propagation = SupportingTaskPropagation(model, task)
        // With no initial and no current supporting equipment there is nothing to add, remove or
        // keep.
        if (model.mListOfInitialSupportingEquipments.isEmpty() && model.mSupportingEquipments.isNullOrEmpty()) {
            return
        }
        //if they exists..
        val added = arrayListOf<CbEquipmentDefinition>()
        val removed = arrayListOf<CbEquipmentDefinition>()
        val keptSame = arrayListOf<CbEquipmentDefinition>()

        model.mSupportingEquipments.forEach {
            if (model.mListOfInitialSupportingEquipments.find { e -> e.id == it.id } == null) {
                added.add(it)
            }
        }
        model.mListOfInitialSupportingEquipments.forEach {
            if (model.mSupportingEquipments.find { e -> e.id == it.id } == null) {
                removed.add(it)
            }
        }
        model.mListOfInitialSupportingEquipments.forEach {
            if (model.mSupportingEquipments.find { e -> e.id == it.id } != null) {
                keptSame.add(it)
            }
        }

        // Removed equipment is handled first, then added, and propagation to kept equipment runs
        // last.
        removedHandler(removed)
        addedHandler(added)
        propagation(keptSame)

    }

    /** Removed equipment: its supporting tasks that have not started are invalidated. */
    private fun removedEquipmentHandler(model: EditTaskViewModel): suspend (List<CbEquipmentDefinition>) -> Unit =
        { model.invalidateSupportingTasks(it) }

    /** Added equipment: each gets a new supporting task for [task]. */
    private fun addedEquipmentHandler(model: EditTaskViewModel, task: CbTask): suspend (List<CbEquipmentDefinition>) -> Unit =
        { model.createSupportingTasks(it, task, opTask) }

}

internal suspend fun EditTaskViewModel.supportingTaskUpdate(task: CbTask) {
    // This request comes before handleSupportingTasks reads obsSupportingTasksListForTask.
    getExistingSupportingTasksForTask(taskId)

    // Supporting tasks are updated only if there is no change in day and shift
    if (mInitialTask.shiftDate == task.shiftDate && mInitialTask.shift == task.shift) {
        handleSupportingTasks(task)
    }
}

private suspend fun EditTaskViewModel.handleSupportingTasks(task: CbTask) {
    // If no operation lists the parent's operation as a supporting one, or the match has no name,
    // nothing is changed.
    val foundSupportingOperation =
        operationsList.firstOrNull {
            it.supportingOperations?.contains(task.operation) == true
        } ?: return

    val supportingOperationName = foundSupportingOperation.name ?: return

    // existing supporting tasks
    val existingSupportingTasks = obsSupportingTasksListForTask.value.orEmpty()

    // Update the existing supporting tasks
    // Update equipment, operator and status
    existingSupportingTasks
        .filter { it.actualStartDate.isNullOrBlank() }
        .forEach { supportingTask ->
            val equipment = supportingTask.equipment ?: return@forEach

            // Only unstarted tasks with equipment are rebuilt from the parent task. They keep
            // their previous operator and status.
            val updatedTask = equipment.getTaskForSupportingEquipment(
                parentTask = task,
                supportingOperation = supportingOperationName
            ).apply {
                operator = supportingTask.operator
                status = supportingTask.status
            }

            updatedTask.save()
        }

    // Add new supporting tasks for the supporting equipments
    // that have no existing supporting task
    mSupportingEquipments.forEach { equipment ->
        val hasSupportingTask = existingSupportingTasks.any {
            // Any existing supporting task counts, started or not, so equipment is never given a
            // second task here.
            it.equipment?.id == equipment.id
        }
        if (hasSupportingTask) return@forEach

        val updatedTask = equipment.getTaskForSupportingEquipment(
            parentTask = task,
            supportingOperation = supportingOperationName
        )

        updatedTask.save()
    }
}
