/*
 * Chooses how the task being edited behaves: first by its link to a supporting task, then by the
 * operation's supporting operations, then by any stored supporting tasks, whose equipment it
 * records on the view model.
 */
package com.torrivo.shifter.features.scheduler.editTask

import com.torrivo.shifter.features.scheduler.base.EDIT_BEHAVIOUR

internal suspend fun EditTaskViewModel.editBehaviourFor(operationName: String): EDIT_BEHAVIOUR {
    return when {
        // A non-blank supporting task id wins even if the operation also lists supporting
        // operations.
        !mInitialTask.supportingTask?.id.isNullOrBlank() -> EDIT_BEHAVIOUR.SECONDARY_SUPPORTING

        !getCurrentOperationConfiguration(operationName)?.supportingOperations.isNullOrEmpty() ->
            EDIT_BEHAVIOUR.SECONDARY_INDEPENDENT

        else -> {
            // check if the task has any existing supporting tasks
            val existingSupportingTasks =
                getExistingSupportingTasksForTask(taskId = taskId)

            if (existingSupportingTasks.isNullOrEmpty()) {
                EDIT_BEHAVIOUR.PRIMARY_INDEPENDENT
            } else {
                // Each stored supporting task must carry equipment, because a null one throws
                // here.
                existingSupportingTasks
                    .map { it.equipment!! }
                    .apply {
                        mListOfInitialSupportingEquipments.addAll(this)
                        mSupportingEquipments = mListOfInitialSupportingEquipments
                    }
                EDIT_BEHAVIOUR.PRIMARY_SUPPORTED
            }
        }
    }
}
