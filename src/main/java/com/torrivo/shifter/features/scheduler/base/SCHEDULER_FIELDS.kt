/*
 * Holds a field's fixed title and its mutable editable flag and value.
 */
package com.torrivo.shifter.features.scheduler.base

sealed class SCHEDULER_FIELDS(val title: String) {
    var isEditable: Boolean = false
    var value: String? = null
}
