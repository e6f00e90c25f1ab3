@file:JvmName("DateUtilsKt")

package com.torrivo.shifter.common.utils

import com.torrivo.data_engine.utilites.DataConstants
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

// Converts a local time string to a UTC date
fun String.localToUtc(): Date? {
    // Reads the string in the device default zone. Throws ParseException when unparseable.
    return SimpleDateFormat(DataConstants.DATE_FORMAT, Locale.getDefault()).parse(this)
}
