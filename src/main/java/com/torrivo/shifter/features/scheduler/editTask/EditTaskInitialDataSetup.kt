package com.torrivo.shifter.features.scheduler.editTask

internal class EditTaskInitialDataSetup(
    private val viewModel: EditTaskViewModel
) {
    /**
     * Initial data setup
     */
    suspend operator fun invoke (operationName: String) {
        // Replaces the edit behaviour on the view model with the one resolved for the task's
        // operation.
        viewModel.mEditBehaviour = viewModel.editBehaviourFor(operationName)
    }
}
