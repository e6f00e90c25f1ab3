/*
 * Base for stored models, extending CbModel with string timestamps and sets of app and user
 * session strings, all nullable and mapped by Gson.
 */
package com.tortalix.ghrffwrapper.data.models

import com.google.gson.annotations.SerializedName
import com.torrivo.couchbasecoremodels.CbModel

open class CbBaseModel(

    @SerializedName("updatedAt")
    var updatedAt: String? = null,

    @SerializedName("createdAt")
    var createdAt: String? = null,

    @SerializedName("appSessions")
    var appSessions: Set<String>? = null,

    @SerializedName("userSessions")
    var userSessions: Set<String>? = null
) : CbModel() {
    companion object {
        const val CREATED_AT = "createdAt"
        const val UPDATED_AT = "updatedAt"
        /**
         * The keys are plural here, unlike the singular session keys of CbBaseSingleSessionModel.
         */
        const val APP_SESSION = "appSessions"
        const val USER_SESSION = "userSessions"
    }
}
