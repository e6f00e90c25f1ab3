/*
 * Describes a named geofence record with serialized field names and tags it with TYPE on
 * construction. An extension function pulls a single LatLng out of a geometry, reading the
 * coordinates in a shape chosen by the geometry's type string.
 */
package com.tortalix.ghrffwrapper.data.models

import com.google.android.gms.maps.model.LatLng
import com.google.gson.annotations.SerializedName

data class CbGeoFence(

    @SerializedName("fence")
    val fence: Fence,
    @SerializedName("location")
    val location: CbLocationDefinition,
    @SerializedName("name")
    val name: String,
    @SerializedName("owner")
    val owner: CbUserDefinition,
    @SerializedName("zone")
    val zone: Zone,
    @SerializedName("zoneAlert")
    val zoneAlert: List<String>,
    @SerializedName("deleted")
    val isDeleted: Boolean? = null
) : CbBaseModel() {
    companion object {
        const val TYPE = "_gh_geofence"
        const val FENCE_TYPE_POINT = "Point"
        const val FENCE_TYPE_POLYGON = "Polygon"
        const val LOCATION = "location"
        const val DELETED = "deleted"
    }

    init {
        this.type = TYPE
    }
}

fun Geometry.getLatLang(): LatLng {
    // Coordinates are stored longitude first, so the indexes swap. A Point [10.0, 50.0] gives
    // LatLng(50.0, 10.0). Any other type is read as polygon rings, and only the first vertex of
    // the first ring is used.
    return if (type == CbGeoFence.FENCE_TYPE_POINT) {
        val coordinates = coordinates as List<Double>
        LatLng(coordinates[1], coordinates[0])
    } else {
        val coordinates = coordinates as List<List<List<Double>>>
        LatLng(coordinates[0][0][1], coordinates[0][0][0])
    }
}
