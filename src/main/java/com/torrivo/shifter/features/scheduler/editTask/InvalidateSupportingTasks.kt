package com.torrivo.shifter.features.scheduler.editTask

import android.util.Log
import com.torrivo.data.models.CbEquipmentDefinition

/**
 * This method invalidates not yet started supporting tasks which use any of the given equipment.
 */
internal suspend fun EditTaskViewModel.invalidateSupportingTasks(equipmentList: List<CbEquipmentDefinition>){

    // An empty list has nothing to match, so the supporting tasks are not read.
    if(equipmentList.isEmpty()) return

    val supportingTasks = obsSupportingTasksListForTask.value ?: return

    // A task is invalidated when its equipment id matches any given equipment and it has no actual
    // start date.
    supportingTasks.filter { supportingTask ->
        equipmentList.find { eqDef ->
            supportingTask.equipment?.id == eqDef.id && supportingTask.actualStartDate.isNullOrBlank() //Started tasks are skipped
        } != null
    }.forEach {
        invalidate(it)
        Log.d(TAG, "Invalidated supporting task ${it._id} : $it ")
    }
}
