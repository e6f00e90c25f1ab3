/*
 * Enumerates the four scheduling modes; declaration order fixes each constant's ordinal.
 */
package com.torrivo.shifter.features.scheduler.base

enum class SCHEDULING_MODE {
    ADD,
    ASSIGN,
    EDIT,
    UPDATE
}
