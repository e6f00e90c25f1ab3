/*
 * Gson model that pairs a shift name with a time string; either field may be null.
 */
package com.torrivo.data.models

import com.google.gson.annotations.SerializedName

data class AutoLogoutDef(
    @SerializedName(SHIFT_NAME) val shiftName: String? = null,
    @SerializedName(TIME) val time: String? = null
) {

    companion object {
        const val SHIFT_NAME = "shiftName"
        const val TIME = "time"
    }
}
