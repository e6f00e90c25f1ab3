/*
 * Gson model that holds a start and an end time as strings, with no parsing or ordering check
 * between them.
 */
package com.torrivo.data.models

import com.google.gson.annotations.SerializedName

data class BlastTimingDef(
    @SerializedName(END_TIME) val endTime: String? = null,
    @SerializedName(START_TIME) val startTime: String? = null
) {

    companion object {
        const val END_TIME = "endTime"
        const val START_TIME = "startTime"
    }
}
