/*
 * Holds geo settings read from JSON by their serialized names; every field is nullable and
 * defaults to null.
 */
package com.tortalix.ghrffwrapper.data.models

import com.google.gson.annotations.SerializedName

data class CbGeoConfiguration(

    @SerializedName("gpsDocumentExpiration")
    val gpsDocumentExpiration: Int? = null,
    @SerializedName("gpsHistoryFrequency")
    val gpsHistoryFrequency: Int? = null,
    @SerializedName("sourceGeofence")
    val sourceGeofence: SourceGeofence? = null,
    @SerializedName("locationsRefreshFrequency")
    val locationsRefreshFrequency: Int? = null,
    @SerializedName("mapTile")
    val mapTile: MapTile? = null
) : CbBaseModel() {
    init {
        // Each instance built through this constructor gets TYPE as its inherited type tag.
        type = TYPE
    }

    companion object {
        const val TYPE = "_gh_geo_configuration"
    }
}
