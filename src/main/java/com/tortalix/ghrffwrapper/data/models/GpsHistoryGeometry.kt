/*
 * Gson model with a type string and coordinates as a list of Double lists; both default to null
 * when the keys are missing.
 */
package com.tortalix.ghrffwrapper.data.models

import com.google.gson.annotations.SerializedName

data class GpsHistoryGeometry(
        @SerializedName("type") val type: String? = null,
        @SerializedName("coordinates") val coordinates: List<List<Double>>? = null
)
