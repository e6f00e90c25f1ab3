/*
 * Radius that a Fence carries through its properties field; it is a non-nullable Double.
 */
package com.tortalix.ghrffwrapper.data.models

import com.google.gson.annotations.SerializedName

data class Properties(
        @SerializedName("radius") var radius: Double
)
