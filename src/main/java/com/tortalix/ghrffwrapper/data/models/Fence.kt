/*
 * Gson model that combines a Geometry shape and its Properties, such as the radius, under a type
 * string.
 */
package com.tortalix.ghrffwrapper.data.models

import com.google.gson.annotations.SerializedName

data class Fence(
        @SerializedName("geometry") val geometry: Geometry,
        @SerializedName("type") val type: String,
        @SerializedName("properties") val properties: Properties
)
