/*
 * Date pattern for shifts: four-digit year, then two-digit month and day, joined by dashes.
 */
package com.torrivo.shifter.common

const val SHIFT_DATE_FORMAT = "yyyy-MM-dd"
