/*
 * Runs createTaskBody, the whole task edit, wrapped in showProgressWhile.
 */
package com.torrivo.shifter.features.scheduler.editTask

internal suspend fun EditTaskViewModel.createTaskLaunch() = showProgressWhile {
    createTaskBody()
}
