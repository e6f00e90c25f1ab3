package com.torrivo.shifter.features.scheduler.base

/**
 * Extension functions for finding and removing fields by type
 */
inline fun <reified T : SCHEDULER_FIELDS> List<SCHEDULER_FIELDS>.removeOfType() {
    (this as MutableCollection<SCHEDULER_FIELDS?>).remove(find { it is T })
}
/**
 * Returns the first element of type T, or null when none is present.
 */
inline fun <reified T : SCHEDULER_FIELDS> List<SCHEDULER_FIELDS>.getOfType(): SCHEDULER_FIELDS? {
    return find { it is T }
}
