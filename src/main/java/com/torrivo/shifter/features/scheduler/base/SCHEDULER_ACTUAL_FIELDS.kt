/*
 * Defines the fixed set of actual-work fields as subclasses of SCHEDULER_FIELDS, each passing a
 * display title from the companion constants to the base. Every subclass is a plain class, not an
 * object, so each instance carries its own isEditable and value state inherited from the base.
 */
package com.torrivo.shifter.features.scheduler.base

/**
 * The title parameter is not a property here; it is kept only through the base class's title val.
 */
sealed class SCHEDULER_ACTUAL_FIELDS(title: String): SCHEDULER_FIELDS(title) {
    class ACTUAL_START_DATE: SCHEDULER_ACTUAL_FIELDS(ACTUAL_START_DATE_TITLE)
    class ACTUAL_END_DATE: SCHEDULER_ACTUAL_FIELDS(ACTUAL_END_DATE_TITLE)
    class ACTUAL_QUANTITY: SCHEDULER_ACTUAL_FIELDS(ACTUAL_QUANTITY_TITLE)
    /**
     * ACTUAL_STATUS is left out of LIST_OF_ALL_ACTUAL_FIELDS, so it appears only where it is
     * constructed directly.
     */
    class ACTUAL_STATUS: SCHEDULER_ACTUAL_FIELDS(ACTUAL_STATUS_TITLE)
    class ACTUAL_CONSUMABLES: SCHEDULER_ACTUAL_FIELDS(ACTUAL_CONSUMABLES_TITLE)
    class ACTUAL_DRILL_FEET_TO_ADVANCE: SCHEDULER_ACTUAL_FIELDS(ACTUAL_DRILL_FEET_TO_ADVANCE_TITLE)
    class ACTUAL_BOLT_SIZE: SCHEDULER_ACTUAL_FIELDS(ACTUAL_BOLT_SIZE_TITLE)
    class ACTUAL_BOLT_TYPE: SCHEDULER_ACTUAL_FIELDS(ACTUAL_BOLT_TYPE_TITLE)
    class ACTUAL_IS_ACTIVITY_COMPLETED: SCHEDULER_ACTUAL_FIELDS(ACTUAL_IS_ACTIVITY_COMPLETED_TITLE)
    class ACTUAL_LOCATION_CURRENT_STATUS: SCHEDULER_ACTUAL_FIELDS(ACTUAL_LOCATION_CURRENT_STATUS_TITLE)
    class ACTUAL_NOT_COMPLETED_REASON: SCHEDULER_ACTUAL_FIELDS(ACTUAL_NOT_COMPLETED_REASON_TITLE)
    class ACTUAL_NOTES: SCHEDULER_ACTUAL_FIELDS(ACTUAL_NOTES_TITLE)

    /**
     * LIST_OF_ALL_ACTUAL_FIELDS is a getter, so each read builds fresh instances with isEditable
     * false and value null; changes made to the items of one list do not show in the next read.
     */
    companion object {
        const val ACTUAL_START_DATE_TITLE = "Actual start date & time"
        const val ACTUAL_END_DATE_TITLE = "Actual end date & time"
        const val ACTUAL_QUANTITY_TITLE = "Actual quantity"
        const val ACTUAL_STATUS_TITLE = "Status"
        const val ACTUAL_CONSUMABLES_TITLE = "Consumables"
        const val ACTUAL_DRILL_FEET_TO_ADVANCE_TITLE = "Actual drill feet to advance:"
        const val ACTUAL_BOLT_SIZE_TITLE = "Bolt size"
        const val ACTUAL_BOLT_TYPE_TITLE = "Bolt type"
        const val ACTUAL_IS_ACTIVITY_COMPLETED_TITLE = "Is activity completed"
        const val ACTUAL_LOCATION_CURRENT_STATUS_TITLE = "Location current status"
        const val ACTUAL_NOT_COMPLETED_REASON_TITLE = "Not completed reason"
        const val ACTUAL_NOTES_TITLE = "Notes"

        //Returns: List of all values of this sealed class except ACTUAL_STATUS
        val LIST_OF_ALL_ACTUAL_FIELDS: List<SCHEDULER_ACTUAL_FIELDS> get() = listOf(
            ACTUAL_START_DATE(),
            ACTUAL_END_DATE(),
            ACTUAL_QUANTITY(),
            ACTUAL_CONSUMABLES(),
            ACTUAL_DRILL_FEET_TO_ADVANCE(),
            ACTUAL_BOLT_SIZE(),
            ACTUAL_BOLT_TYPE(),
            ACTUAL_IS_ACTIVITY_COMPLETED(),
            ACTUAL_LOCATION_CURRENT_STATUS(),
            ACTUAL_NOT_COMPLETED_REASON(),
            ACTUAL_NOTES(),
        )
    }
}
