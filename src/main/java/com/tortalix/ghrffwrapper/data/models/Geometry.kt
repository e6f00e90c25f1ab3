/*
 * Holds a shape's type string, with coordinates typed as Any, so readers must cast whatever
 * structure Gson parses into it.
 */
package com.tortalix.ghrffwrapper.data.models

import com.google.gson.annotations.SerializedName

data class Geometry(
        @SerializedName("coordinates") var coordinates: Any,
        @SerializedName("type") val type: String
)
