/*
 * Gson model that wraps a single non-nullable zoneType string read from the zoneType key.
 */
package com.tortalix.ghrffwrapper.data.models

import com.google.gson.annotations.SerializedName

data class Zone(
        @SerializedName("zoneType") val zoneType: String
)
