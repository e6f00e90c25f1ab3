/*
 * Holds one map marker's position, name and optional display details; only isLocation, lat, lang
 * and markerName are required, and the rest default to null.
 */
package com.tortalix.ghrffwrapper.feature.map.googleMap

import android.graphics.Bitmap

 data class OPMarker(
    val isLocation: Boolean,
    val lat: Double,
    val lang: Double,
    val markerName: String,
    val user: String? = null,
    val currentState: String? = null,
    val quantity: String? = null,
    val supportingEquipment: String? = null,
    val materialName: String? = null,
    val icon: Bitmap? = null
)
