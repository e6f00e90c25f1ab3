/*
 * Gson-mapped app session record that adds device, foreground, background, status and shift fields
 * to the timestamps and session sets it inherits from CbBaseModel. All fields default to null, so
 * keys absent from the JSON stay null.
 */
package com.torrivo.data.models

import com.google.gson.annotations.SerializedName

data class CbAppSession(
    @SerializedName(BACKGROUND)
    var background : String? = null,

    @SerializedName(DEVICE)
    var device: CbDeviceDefinition? = null,

    @SerializedName(FOREGROUND)
    var foreground : String? = null,

    @SerializedName(STATUS)
    var status: String? = null,

    @SerializedName(SHIFT_DATE)
    var shiftDate: String? = null,

    @SerializedName(SHIFT)
    var shift: String? = null
) : CbBaseModel() {
    init {
        // Runs on every construction, so each instance carries TYPE in the inherited type
        // property.
        type = TYPE
    }


    companion object {
        const val BACKGROUND = "background"
        const val COMPANY = "company"
        const val CREATED_AT = "createdAt"
        const val DEVICE = "device"
        const val FOREGROUND = "foreground"
        const val TYPE = "_gh_app_session"
        const val SHIFT = "shift"
        const val SHIFT_DATE = "shiftDate"
        const val STATUS = "status"
        /**
         * These two hold uppercase value strings, not JSON keys.
         */
        const val STATUS_BACKGROUND = "BACKGROUND"
        const val STATUS_FOREGROUND = "FOREGROUND"
        const val UPDATED_AT = "updatedAt"
        const val USER_SESSIONS = "userSessions"

    }
}
