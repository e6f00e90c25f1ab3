/*
 * Defines the shared, read-only lists of scheduler fields that screens pick from, plus a check
 * that picks out the date-typed fields.
 */
package com.torrivo.shifter.features.scheduler.base

import com.torrivo.shifter.features.scheduler.base.SCHEDULER_ACTUAL_FIELDS.ACTUAL_END_DATE
import com.torrivo.shifter.features.scheduler.base.SCHEDULER_ACTUAL_FIELDS.ACTUAL_START_DATE
import com.torrivo.shifter.features.scheduler.base.SCHEDULER_PLANNED_FIELDS.PLANNED_END_DATE
import com.torrivo.shifter.features.scheduler.base.SCHEDULER_PLANNED_FIELDS.PLANNED_EQUIPMENT
import com.torrivo.shifter.features.scheduler.base.SCHEDULER_PLANNED_FIELDS.PLANNED_OPERATOR
import com.torrivo.shifter.features.scheduler.base.SCHEDULER_PLANNED_FIELDS.PLANNED_START_DATE

/**
 * Copies only the planned fields into a new list, and toList then gives a read-only copy, so
 * actual fields are never part of this list.
 */
val LIST_OF_ALL_SCHEDULER_FIELDS = arrayListOf<SCHEDULER_FIELDS>().apply {
    addAll(SCHEDULER_PLANNED_FIELDS.LIST_OF_ALL_PLANNED_FIELDS)
}.toList()

/**
 * This and the next two values are the same list object under different names, not copies of it.
 */
val LIST_OF_EDIT_TASK_FIELDS_PRIMARY_INDEPENDENT = SCHEDULER_PLANNED_FIELDS.LIST_OF_ALL_PLANNED_FIELDS

val LIST_OF_EDIT_TASK_FIELDS_SECONDARY_INDEPENDENT =
    LIST_OF_EDIT_TASK_FIELDS_PRIMARY_INDEPENDENT

val LIST_OF_EDIT_TASK_FIELDS_PRIMARY_SUPPORTED =
    LIST_OF_EDIT_TASK_FIELDS_SECONDARY_INDEPENDENT

/**
 * Holds new equipment and operator instances, in that order.
 */
val LIST_OF_EDIT_TASK_FIELDS_SECONDARY_SUPPORTING = listOf<SCHEDULER_PLANNED_FIELDS>(
    PLANNED_EQUIPMENT(),
    PLANNED_OPERATOR()
)

/**
 * The update list is the actual-field set, not the planned one.
 */
val LIST_OF_UPDATE_TASK_FIELDS = SCHEDULER_ACTUAL_FIELDS.LIST_OF_ALL_ACTUAL_FIELDS

/**
 * True only for the four start and end date types, planned or actual; every other field gives
 * false.
 */
fun SCHEDULER_FIELDS.isDateField(): Boolean {

    return this is PLANNED_START_DATE
            || this is PLANNED_END_DATE
            || this is ACTUAL_START_DATE
            || this is ACTUAL_END_DATE
}
