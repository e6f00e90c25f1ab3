/*
 * Like CbBaseModel, but it keeps one app session string and one user session string instead of
 * sets, alongside string timestamps.
 */
package com.tortalix.ghrffwrapper.data.models

import com.google.gson.annotations.SerializedName
import com.torrivo.couchbasecoremodels.CbModel

open class CbBaseSingleSessionModel(

    @SerializedName("updatedAt")
    var updatedAt: String? = null,

    @SerializedName("createdAt")
    var createdAt: String? = null,

    @SerializedName("appSession")
    var appSession: String? = null,

    @SerializedName("userSession")
    var userSession: String? = null
) : CbModel() {
    /**
     * Only the session keys have constants here.
     */
    companion object {
        const val APP_SESSION = "appSession"
        const val USER_SESSION = "userSession"
    }
}
