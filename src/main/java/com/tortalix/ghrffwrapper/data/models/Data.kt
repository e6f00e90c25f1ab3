/*
 * Gson model with type, geometry and properties keys, each left null when not set.
 */
package com.tortalix.ghrffwrapper.data.models

import com.google.gson.annotations.SerializedName

data class Data(
    @field:SerializedName("type")
    val type: String? = null,
    @field:SerializedName("geometry")
    val geometry: GpsHistoryGeometry? = null,
    @field:SerializedName("properties")
    val properties: Properties? = null
)
