/*
 * Holds three format strings read from JSON by Gson: one for a date alone, one for a time alone,
 * and one for both.
 */
package com.torrivo.data.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class DateFormatDef(
    @SerializedName(DATE) val date: String? = null,
    @SerializedName(TIME) val time: String? = null,
    @SerializedName(DATE_AND_TIME) val dateAndTime: String? = null
) {
    companion object {
        const val DATE_AND_TIME = "dateAndTime"
        const val DATE = "date"
        const val TIME = "time"
    }
}
