/*
 * Gson model of a single shift: its name plus start and end times, kept as nullable strings with
 * no time parsing.
 */
package com.torrivo.data.models

import com.google.gson.annotations.SerializedName

data class ShiftsDef (
    @SerializedName("endTime") val endTime: String? = null,
    @SerializedName("shiftName") val shiftName: String? = null,
    @SerializedName("startTime") val startTime : String? = null
){
    companion object{
        const val SHIFT_TIME = "shiftName"
        const val START_TIME = "startTime"
        const val END_TIME = "endTime"
    }
}
