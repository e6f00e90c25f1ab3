/*
 * Slim copy of a location that keeps the _id and five summary fields. getDefinition passes them by
 * position, so reordering the parameters silently swaps values.
 */
package com.tortalix.ghrffwrapper.data.models

import com.google.gson.annotations.SerializedName

data class CbLocationDefinition(
    @SerializedName(ID)
    var id: String? = null,
    @SerializedName(LOCATION_NAME)
    var locationName: String? = null,
    @SerializedName(LOCATION_TYPE)
    var locationType: String? = null,
    @SerializedName(STATUS)
    var status: String? = null,
    @SerializedName(BEACON_ID)
    var beaconId: String? = null,
    @SerializedName(ALWAYS_AVAILABLE)
    var alwaysAvailable: Boolean? = null
) {
    companion object {
        /**
         * Here the id is a declared property, so it counts in data-class equality.
         */
        const val ID = "_id"
        const val STATUS = "status"
        const val LOCATION_NAME = "locationName"
        const val LOCATION_TYPE = "locationType"
        const val BEACON_ID = "beaconId"
        const val ALWAYS_AVAILABLE = "alwaysAvailable"
    }

}
