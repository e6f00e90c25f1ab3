/*
 * Pushes the parent task's edits onto its supporting tasks that have not started. For each such
 * task on kept equipment, it rebuilds the op task with the parent's locations, material, planned
 * dates and operation links. It zeroes the quantities, saves the result, then saves the progress
 * difference between the task before and after the save.
 */
package com.torrivo.shifter.features.scheduler.editTask

import android.util.Log
import com.torrivo.data.models.CbEquipmentDefinition
import com.torrivo.data.models.CbTask
import com.torrivo.data.models.CbTaskProgress.Companion.getDiffTaskProgress
import com.torrivo.data.models.getDefinition
import com.torrivo.data_engine.utilites.currentDateInServerFormat

class SupportingTaskPropagation(private val model: EditTaskViewModel, private val task: CbTask) {

    suspend operator fun invoke(equipments: List<CbEquipmentDefinition>) {
        // Matching is by equipment id, and only tasks with a blank or null actual start date
        // qualify. A null task list makes this a no-op.
        model.obsSupportingTasksListForTask.value?.filter { t -> t.actualStartDate.isNullOrBlank() && equipments.find { e -> e.id == t.equipment?.id } != null }?.let {
            it.forEach {
                val opTask = with(model) { it.getSupTask() }
                opTask.destinationLocation = task.destinationLocation
                opTask.location = task.location
                opTask.material = task.material
                // This takes the first operation whose supporting operations include the parent's
                // operation. The name is null when none matches.
                opTask.operation = model.operationsList.find { op ->
                    op.supportingOperations?.contains(task.operation) == true
                }?.name
                opTask.owner = model.getCurrentUser()
                opTask.plannedStartDate = task.plannedStartDate
                opTask.plannedEndDate = task.plannedEndDate
                opTask.plannedQuantity = 0f
                opTask.quantity = 0f
                opTask.supportingEquipment = task.equipment
                opTask.supportingOperation = task.operation
                opTask.supportingTask = task.getDefinition()
                opTask.updatedAt = currentDateInServerFormat
                val saved = with(model) { opTask.save() }
                saved?.let {sv ->
                    val diffTaskProgress = it.getDiffTaskProgress(sv)
                    with(model) { diffTaskProgress.save() }.let {
                        Log.d(
                            model.TAG,
                            "Propagated task modifications to ${saved.equipment?.id}'s supporting task :${saved._id} : $saved."
                        )
                    }

                }
            }

        }
    }

}
