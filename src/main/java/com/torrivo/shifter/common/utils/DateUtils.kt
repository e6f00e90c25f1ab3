/*
 * Formats server date strings for display using the company configuration given to init, which
 * must run before any getter or timeZone is read. The zone is read from that configuration once,
 * on first use, and kept. Each getter parses the input with toDate against that zone, then formats
 * it with the matching configured pattern, or the server pattern, in the device's default time
 * zone. If anything goes wrong, the getter returns the input unchanged.
 */
package com.torrivo.shifter.common.utils

import com.torrivo.data.models.CbCompanyConfiguration
import com.torrivo.data_engine.utilites.toDate
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

object DateUtils {
    private lateinit var config: CbCompanyConfiguration
    /**
     * Lazy, so calling init again with a different configuration does not change the zone once it
     * has been read.
     */
    val timeZone by lazy { config.timezone!! }

    private const val DATE_SERVER_FORMAT = "yyyy-MM-dd HH:mm"

    fun init(config: CbCompanyConfiguration) {
        this.config = config
    }

    fun getDateToDisplay(date: String?): String? {
        if (date != null) {
            try {
                val date = date.toDate(timeZone, "UTC")
                if (date != null) {
                    val format = config.dateDisplayFormats?.date ?: DATE_SERVER_FORMAT
                    return SimpleDateFormat(format, Locale.getDefault())
                        .apply { timeZone = TimeZone.getDefault() }.format(date)
                }
            } catch (e: Exception) {
                e.toString()
                e.printStackTrace()
            }
        }
        // This refers to the parameter, so a null, unparsable or failing input comes back exactly
        // as it was given.
        return date
    }

    fun getTimeToDisplay(date: String?): String? {
        if (date != null) {
            try {
                val date = date.toDate(timeZone, "UTC")
                if (date != null) {
                    val format = config.dateDisplayFormats?.time ?: DATE_SERVER_FORMAT
                    return SimpleDateFormat(format, Locale.getDefault())
                        .apply { timeZone = TimeZone.getDefault() }.format(date)
                }
            } catch (e: Exception) {
                e.toString()
                e.printStackTrace()
            }
        }
        return date
    }

    fun getDateAndTimeToDisplay(date: String?): String? {
        if (date != null) {
            try {
                val date = date.toDate(timeZone, "UTC")
                if (date != null) {
                    val format = config.dateDisplayFormats?.dateAndTime ?: DATE_SERVER_FORMAT
                    return SimpleDateFormat(format, Locale.getDefault())
                        .apply { timeZone = TimeZone.getDefault() }.format(date)
                }
            } catch (e: Exception) {
                e.toString()
                e.printStackTrace()
            }
        }
        return date
    }
}
