/*
 * Open base that extends CbModel like CbBaseModel but holds a single app session string and a
 * single user session string instead of sets.
 */
package com.torrivo.data.models

import com.google.gson.annotations.SerializedName
import com.torrivo.couchbasecoremodels.CbModel

open class CbBaseSingleSessionModel(
    @SerializedName("updatedAt")
    var updatedAt: String? = null,

    @SerializedName("createdAt")
    var createdAt: String? = null,

    @SerializedName(APP_SESSION)
    var appSession: String? = null,

    @SerializedName(USER_SESSION)
    var userSession: String? = null
) : CbModel() {

    companion object {
        /**
         * These keys are singular, so they differ from the appSessions and userSessions keys of
         * CbBaseModel.
         */
        const val APP_SESSION = "appSession"
        const val USER_SESSION = "userSession"

    }


}
