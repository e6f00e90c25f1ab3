/*
 * Gson model for map display settings: an origin point, a bounding box given as a list of
 * coordinate lists, and optional zoom limits.
 */
package com.tortalix.ghrffwrapper.data.models

import com.google.gson.annotations.SerializedName

data class MapTile(
        @SerializedName("origin") val origin: List<Double>? = null,
        @SerializedName("boundingBox") val boundingBox: List<List<Double>>? = null,
        @SerializedName("minZoom") var minZoom: Int? = null,
        @SerializedName("maxZoom") var maxZoom: Int? = null,
        @SerializedName("defaultZoom") var defaultZoom: Int? = null
)
