package com.tortalix.ghrffwrapper.data.models

/**
 * Matching is exact and case-sensitive, and a null receiver is never state-based.
 */
fun String?.isStateBased() = this.equals("STATE") || this.equals("STATE2")

/**
 * A null receiver or any other string, including a differently cased one, is not count-based.
 */
fun String?.isCountBased() = this == "SINGLE-UNIT" || this == "MULTI-UNIT" || this == "PERCENTAGE" || this == "NUMERIC-INPUT"
