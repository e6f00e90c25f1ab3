/*
 * Root type of task-update events, each exposing its runtime class's simple name.
 */
package com.torrivo.shifter.features.task.taskDetails.updateTask

sealed class UpdateTaskEvent {
    val name: String = javaClass.simpleName
}
