/*
 * Task-update events that step production up, down, or to a set final value.
 */
package com.torrivo.shifter.features.task.taskDetails.updateTask

sealed class ProductionEvent : UpdateTaskEvent() {

    object Increment : ProductionEvent()

    object Decrement : ProductionEvent()

    data class Progress(val finalValue: Float) : ProductionEvent()
}
