/*
 * Holds two optional integer radii for waiting and loading; missing JSON keys leave them null.
 */
package com.tortalix.ghrffwrapper.data.models

import com.google.gson.annotations.SerializedName

data class SourceGeofence(
    @SerializedName("waitingRadius") var waitingRadius: Int? = null,
    @SerializedName("loadingRadius") var loadingRadius: Int? = null
)
