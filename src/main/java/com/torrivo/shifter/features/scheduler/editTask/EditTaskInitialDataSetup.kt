package com.torrivo.shifter.features.scheduler.editTask

internal class EditTaskInitialDataSetup(
    private val viewModel: EditTaskViewModel
) {
    /**
     * Initial data setup
     */
    suspend operator fun invoke (taskId: String) {
        // Replaces the edit behaviour on the view model with the one resolved for this task id.
        viewModel.mEditBehaviour = getEditBehaviour(taskId)
    }
}
