/*
 * Classifies a nullable capture-type string against the CbOperations constants; null always yields
 * false.
 */
@file:JvmName("CbOperationsKt")

package com.torrivo.data.models

/**
 * Either STATE or STATE2 counts as state-based.
 */
fun String?.isStateBased() = this.equals(CbOperations.STATE_PRODUCTION_CAPTURE_TYPE) || this.equals(CbOperations.STATE2_PRODUCTION_CAPTURE_TYPE)

/**
 * Seven types count; AUTO-BLAST, SD-INCREMENT, MAINTENANCE, DURATION and the STATE types do not.
 */
fun String?.isCountBased() =
    this == CbOperations.SINGLE_UNIT_PRODUCTION_CAPTURE_TYPE ||
            this == CbOperations.MULTI_UNIT_PRODUCTION_CAPTURE_TYPE ||
            this == CbOperations.PERCENTAGE_PRODUCTION_CAPTURE_TYPE ||
            this == CbOperations.NUMERIC_INPUT_PRODUCTION_CAPTURE_TYPE ||
            this == CbOperations.ADVANCE_MUCKING_CAPTURE_TYPE ||
            this == CbOperations.TRACK_TRUCK_CAPTURE_TYPE || this == CbOperations.TRUCK_LOAD_CAPTURE_TYPE
