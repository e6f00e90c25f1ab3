package com.torrivo.shifter.features.scheduler.base

/**
 * The three lists are separate, so a field can be editable or mandatory without being in
 * displayFields unless callers keep them consistent.
 */
data class SchedulerFieldsBundle(
        /** These will be displayed to the user */
        val displayFields: List<SCHEDULER_FIELDS>,
        val mandatoryFields: List<SCHEDULER_FIELDS>,
        /** These have to enabled for user to edit */
        val editableFields: List<SCHEDULER_FIELDS>,
)
