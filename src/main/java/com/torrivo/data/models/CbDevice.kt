/*
 * Describes a device record that Gson maps to and from JSON, with each property bound to a key
 * constant in the companion object. The init block stamps the inherited type with TYPE, and
 * getDefinition reduces a device to its id, device id, name and token.
 */
package com.torrivo.data.models

import com.google.gson.annotations.SerializedName

data class CbDevice constructor(

        @SerializedName(APP_VERSION)
        var appVersion: String? = null,
        @SerializedName(APP_VERSION_HISTORY)
        var appVersionHistory: Set<CbAppVersionHistory>? = null,
        @SerializedName(DEVICE_ID)
        var deviceId: String? = null,
        @SerializedName(MODEL)
        var model: String? = null,
        @SerializedName(NAME)
        var name: String? = null,
        @SerializedName(OS_TYPE)
        var osType: String? = null,
        @SerializedName(OS_VERSION)
        var osVersion: String? = null,
        @SerializedName(OS_VERSION_HISTORY)
        var osVersionHistory: Set<CbOsVersionHistory>? = null,
        @SerializedName(TOKEN)
        var token: String? = ""

) : CbBaseModel() {

    /**
     * Runs on every construction, including Gson's no-argument path, which exists because every
     * parameter has a default.
     */
    init {
        type = TYPE
    }

    companion object {
        const val TYPE = "_gh_device"
        const val COMPANY = "company"

        const val APP_VERSION = "appVersion"
        const val APP_VERSION_HISTORY = "appVersionHistory"
        const val DEVICE_ID = "deviceId"
        const val MODEL = "model"
        const val NAME = "name"
        const val OS_TYPE = "osType"
        const val OS_TYPE_ANDROID = "android"
        const val OS_VERSION = "osVersion"
        const val OS_VERSION_HISTORY = "osVersionHistory"
        const val TOKEN = "token"
        const val CREATED_AT = "createdAt"
        const val UPDATED_AT = "updatedAt"
        const val SHIFT_DATE = "shiftDate"
    }

}

/**
 * Copies the inherited _id into id; token starts as an empty string rather than null, so an unset
 * token stays empty.
 */
fun CbDevice.getDefinition() = CbDeviceDefinition(
        this._id,
        this.deviceId,
        this.name,
        this.token
)
