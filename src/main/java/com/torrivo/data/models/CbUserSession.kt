/*
 * Gson model of a session record: the owner, the device and equipment, and the login, logout and
 * equipment selection times held as strings, plus status, shift date and application type.
 * Construction stamps the base type with the session history type. The companion also holds keys
 * that no property here uses, such as COMPANY, CREATED_AT and UPDATED_AT.
 */
package com.torrivo.data.models

import com.google.gson.annotations.SerializedName

data class CbUserSession(
    @SerializedName(AUTO_END)
    var autoEnd: Boolean? = null,
    @SerializedName(AUTO_END_REASON)
    var autoEndReason: String? = null,
    @SerializedName(DEVICE)
    var device: CbDeviceDefinition? = null,
    @SerializedName(EQUIPMENT)
    var equipment: CbEquipmentDefinition? = null,
    @SerializedName(EQUIPMENT_SELECTION_TIME)
    var equipmentSelectionTime: String? = null,
    @SerializedName(LOGIN_TIME)
    var loginTime: String? = null,
    @SerializedName(LOGOUT_TIME)
    var logoutTime: String? = null,
    @SerializedName(OWNER)
    var owner: CbUserDefinition? = null,
    @SerializedName(STATUS)
    var status: String? = null,
    @SerializedName(SHIFT_DATE)
    var shiftDate: String? = null,
    @SerializedName(APP_TYPE)
    var applicationType: String? = null
) : CbBaseModel(){
    /**
     * Every constructor parameter has a default, so Kotlin emits a no-arg constructor that Gson
     * can use, and this block runs on deserialization too.
     */
    init {
        type = TYPE
    }

    companion object{
        const val TYPE = "_gh_session_history"
        /**
         * These are values, not keys; status is a plain String, so nothing limits it to them.
         */
        const val STATUS_LOGIN = "LOGIN"
        const val STATUS_LOGOUT = "LOGOUT"
        const val OWNER = "owner"
        const val APP_TYPE = "applicationType"
        const val SHIFT_DATE = "shiftDate"

        const val AUTO_END = "autoEnd"
        const val AUTO_END_REASON = "autoEndReason"
        const val DEVICE = "device"

        const val EQUIPMENT = "equipment"
        const val EQUIPMENT_SELECTION_TIME = "equipmentSelectionTime"
        const val LOGIN_TIME = "loginTime"
        const val LOGOUT_TIME = "logoutTime"
        const val STATUS = "status"
        const val COMPANY = "company"
        const val CREATED_AT = "createdAt"
        const val UPDATED_AT = "updatedAt"

        /**
         * This is a value for applicationType rather than a key.
         */
        const val APP_TYPE_SIC = "SIC"
    }
}
