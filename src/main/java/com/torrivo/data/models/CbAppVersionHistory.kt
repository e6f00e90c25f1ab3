/*
 * Gson-mapped pair of an app version and its update time; unlike most models here it extends no
 * base class.
 */
package com.torrivo.data.models

import com.google.gson.annotations.SerializedName

data class CbAppVersionHistory(
    @SerializedName(APP_VERSION)
    var appVersion : String? =  null,

    @SerializedName(UPDATED_AT)
    var updatedAt: String? = null
) {
    companion object {
        const val APP_VERSION =  "appVersion"
        const val UPDATED_AT = "updatedAt"
    }
}
