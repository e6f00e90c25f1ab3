@file:JvmName("DateUtilsKt")

package com.torrivo.shifter.common.utils

import com.torrivo.data_engine.utilites.getTimeInServerFormat
import com.torrivo.data_engine.utilites.toDate
import java.util.Date

// Converts a local time string to a UTC date
fun String.localToUtc(): Date? {
    return toDate()?.let { it.getTimeInServerFormat().toDate() }
}
