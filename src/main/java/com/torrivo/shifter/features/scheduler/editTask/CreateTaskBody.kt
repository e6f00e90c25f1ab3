package com.torrivo.shifter.features.scheduler.editTask

import android.util.Log
import com.torrivo.data.models.CbOpTask
import com.torrivo.data.models.CbOperations
import com.torrivo.data.models.CbTask
import com.torrivo.data_engine.utilites.getCurrentDateInServerFormat
import kotlin.math.roundToInt

internal suspend fun EditTaskViewModel.createTaskBody() {

    val modifiedTask = prepareTaskData()

    val opTask = prepareOperationTaskData(modifiedTask, getCurrentOperationConfiguration())

    val updatedTask = updateModification(opTask, modifiedTask)

    val resultTask = handleUpdateForSupportingTasks(updatedTask, modifiedTask)

    // Supporting-task handling can invalidate the edited task, so the user is told that instead of
    // a plain update.
    if(resultTask.status == "INVALID") {
        //Inform the user that the task got invalidated
        obsIsTaskInvalidated.postValue(true)
    } else {
        obsIsTaskUpdated.postValue(true)
    }

    Log.d(TAG, "Finished Editing-Task.")
}

/** The edited task, with its shift date and shift worked out from its planned start. */
internal fun EditTaskViewModel.prepareTaskData(): CbTask {

    val modifiedTask = obsTask.value
        ?: throw AssertionError("This method should'nt get called unless task object object is baked.")

    return modifiedTask.calculateAndUpdateShift()
}

/** The current user's op task for [task], with its quantities and status set for [operation]. */
internal suspend fun EditTaskViewModel.prepareOperationTaskData(task: CbTask, operation: CbOperations?): CbOpTask {

    val opTask = task.getSupTask(true)

    //Set quantities of task
    if(operation?.materialRequired == true) {
        opTask.quantity = opTask.quantity ?: 0f
        // Planned quantity is loads: 10 units on capacity 3 gives 3.33, rounded to 3; a missing
        // capacity counts as 1.
        opTask.plannedQuantity =  ((opTask.quantity ?: 0f) / (opTask.equipment?.capacity ?: 1f)).roundToInt().toFloat()
    } else {
        opTask.plannedQuantity = opTask.plannedQuantity ?: 0f
        //Calculate the required quantity based on the equipment capacity and planned quantity
        opTask.quantity = (opTask.plannedQuantity ?: 0f)  * (opTask.equipment?.capacity ?: 1f)
    }

    // Only an unassigned task that now has both equipment and an operator leaves the not-assigned
    // state.
    if(opTask.status == "NOT ASSIGNED" && !opTask.equipment?.equipment.isNullOrEmpty() && !opTask.operator?.id.isNullOrEmpty()) {
        opTask.status = if(autoAcceptConfiguration) {
            "ACCEPTED"
        } else {
            // Without auto-accept the status is cleared rather than set.
            null
        }
    }

    opTask.updatedAt = getCurrentDateInServerFormat()
    return opTask
}
