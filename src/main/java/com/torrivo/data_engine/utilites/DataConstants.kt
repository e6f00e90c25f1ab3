package com.torrivo.data_engine.utilites

import java.text.ParseException
import java.util.Date

object DataConstants {
    const val PUSH_PULL = 0
    const val PUSH = 1
    const val PULL = 2
    val EMPTY_STRING = ""
    val BASE_SHARED_PREF_FILE_NAME = "rba_data_engine_prefs"
    const val DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"
    const val DATE_FORMAT_LEGACY = "yyyy-MM-dd'T'HH:mm:ss'Z'"

    val TYPE = "type"

    /**
     * Worked values: 60_000 ms per minute, 3_600_000 ms per hour, 86_400_000 ms per day, all
     * within Int range.
     */
    val MILLIS_IN_ONE_SECOND = 1_000
    val MILLIS_IN_ONE_MINUTE = 60 * MILLIS_IN_ONE_SECOND
    val MILLIS_IN_ONE_HOUR = 60 * MILLIS_IN_ONE_MINUTE
    val MILLIS_IN_ONE_DAY = 24 * MILLIS_IN_ONE_HOUR

    /**
     * Parses with milliseconds, or in the legacy form without them, and a literal 'Z' read as UTC;
     * text that fails to parse yields the current time instead of an error.
     */
    fun getServerTimestampAsDate(serverDate : String): Date
    {
        try {
            return serverDate.toDate()
        } catch (e: ParseException) {
            return Date()
        }
    }

    val CB_UNINITIALZED_EXCEPTION_ERROR_MESSAGE = "You must call init(T model) method before using this model."
}
