/*
 * Builds a supporting task from the edited task for each given equipment, passing the main
 * operation's name, then saves and logs each one; an empty list returns at once.
 */
package com.torrivo.shifter.features.scheduler.editTask

import android.util.Log
import com.torrivo.data.models.CbEquipmentDefinition
import com.torrivo.data.models.CbOpTask
import com.torrivo.data.models.CbTask

/**
 * This method creates and saves a supporting task for each of the given equipment.
 */
internal suspend fun EditTaskViewModel.createSupportingTasks(equipmentList: List<CbEquipmentDefinition>, task: CbTask, opTask: CbOpTask) {

    if(equipmentList.isEmpty()) return

    // The main operation is the first in operationsList whose supportingOperations contains this
    // task's operation.
    val mainOpName = operationsList.find { it.supportingOperations?.contains(task.operation ) == true }?.name



    equipmentList.forEach { equipment ->
        val supportingTask = equipment.getTaskForSupportingEquipment(
            task,
            mainOpName!!
        )

        supportingTask.save().also {
            Log.d(TAG, "Created new supporting task for ${opTask.equipment}.id ${it?._id} : $it.")
        }
    }
}
