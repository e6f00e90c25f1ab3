/*
 * Enumerates the four edit behaviour constants; declaration order fixes their ordinal values.
 */
package com.torrivo.shifter.features.scheduler.base

enum class EDIT_BEHAVIOUR {
    PRIMARY_INDEPENDENT,
    SECONDARY_INDEPENDENT,
    PRIMARY_SUPPORTED,
    SECONDARY_SUPPORTING
}
