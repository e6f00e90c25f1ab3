/*
 * Holds an OS version string and its updatedAt text, which Gson maps through the companion's key
 * constants; both stay null when the key is absent.
 */
package com.torrivo.data.models

import com.google.gson.annotations.SerializedName

data class CbOsVersionHistory(
    @SerializedName(OS_VERSION)
    var osVersion: String? = null,

    @SerializedName(UPDATED_AT)
    var updatedAt: String? = null
) {
    companion object {
        const val OS_VERSION = "osVersion"
        const val UPDATED_AT = "updatedAt"
    }
}
