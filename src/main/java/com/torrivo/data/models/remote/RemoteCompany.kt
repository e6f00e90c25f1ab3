/*
 * Holds a company's server, sync and bucket settings plus sync credentials as parsed by Gson, each
 * field bound to the JSON key held in the companion constants. Only code, syncUrl and username can
 * be reassigned after construction.
 */
package com.torrivo.data.models.remote

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class RemoteCompany(
    @SerializedName(COMPANY)
    @Expose
    val company: String,
    @SerializedName(CODE)
    @Expose
    var code: String,
    @SerializedName(SERVER_URL)
    @Expose
    val serverUrl: String,
    @SerializedName(SYNC_URL)
    @Expose
    var syncUrl: String,
    @SerializedName(BUCKET)
    @Expose
    val bucket: String,
    @SerializedName(USERNAME)
    @Expose
    var username: String,
    @SerializedName(SYNC_PASSWORD)
    @Expose
    val password: String
) {

    companion object {
        const val COMPANY = "company"
        const val CODE = "code"
        const val SERVER_URL = "serverURL"
        const val SYNC_URL = "syncURL"
        const val BUCKET = "bucket"
        const val USERNAME = "username"
        /**
         * The password property is read from and written to this syncPassword key.
         */
        const val SYNC_PASSWORD = "syncPassword"
    }
}
