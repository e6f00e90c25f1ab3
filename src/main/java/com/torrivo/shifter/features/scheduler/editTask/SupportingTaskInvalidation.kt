/*
 * Invalidates each supporting task of the edited task that has not started yet, that is, each one
 * with no actual start date.
 */
package com.torrivo.shifter.features.scheduler.editTask

class SupportingTaskInvalidation(private val model: EditTaskViewModel) {

    suspend operator fun invoke() {
        model.obsSupportingTasksListForTask.value?.filter { it.actualStartDate.isNullOrEmpty() }
            ?.forEach {
                model.invalidate(it)
            }
    }
}
