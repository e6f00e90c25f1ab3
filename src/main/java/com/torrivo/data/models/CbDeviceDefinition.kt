/*
 * Holds the four device fields copied by CbDevice.getDefinition, which Gson serializes under the
 * companion keys, with id written as "_id".
 */
package com.torrivo.data.models

import com.google.gson.annotations.SerializedName

data class CbDeviceDefinition constructor(
        @SerializedName(ID)
        var id: String? = null,
        @SerializedName(DEVICE_ID)
        var deviceId: String? = null,
        @SerializedName(NAME)
        var name: String? = null,
        @SerializedName(TOKEN)
        var token: String? = ""
) {
    companion object {
        const val ID = "_id"
        const val DEVICE_ID = "deviceId"
        const val NAME = "name"
        const val TOKEN = "token"
    }
}
