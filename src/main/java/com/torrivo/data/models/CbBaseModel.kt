/*
 * Open base that CbAppSession and CbCompanyCapabilityConfiguration extend, adding creation and
 * update timestamp strings and mutable sets of app and user session strings to CbModel.
 */
package com.torrivo.data.models

import com.google.gson.annotations.SerializedName
import com.torrivo.couchbasecoremodels.CbModel

open class CbBaseModel(
    @SerializedName(UPDATED_AT)
    var updatedAt: String? = null,

    @SerializedName(CREATED_AT)
    var createdAt: String? = null,

    @SerializedName(APP_SESSION)
    var appSessions: MutableSet<String>? = null,

    @SerializedName(USER_SESSION)
    var userSessions: MutableSet<String>? = null
) : CbModel() {

    companion object {
        const val CREATED_AT = "createdAt"
        const val UPDATED_AT = "updatedAt"
        const val APP_SESSION = "appSessions"
        const val USER_SESSION = "userSessions"

    }


}
