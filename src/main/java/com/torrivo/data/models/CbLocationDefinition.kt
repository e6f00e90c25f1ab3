/*
 * Holds a reduced view of a location: its id under the "_id" key, plus name, type, status, beacon
 * and availability. It also has constants for those keys and an extension that copies an instance.
 */
package com.torrivo.data.models

import com.google.gson.annotations.SerializedName

data class CbLocationDefinition(

        @SerializedName("_id")
        var id: String? = null,

        @SerializedName("locationName")
        var locationName: String? = null,

        @SerializedName("locationType")
        var locationType: String? = null,

        @SerializedName("status")
        var status: String? = null,

        @SerializedName("beaconId")
        var beaconId: String? = null,

        @SerializedName("alwaysAvailable")
        var alwaysAvailable: Boolean? = null

) {
    companion object {

        const val ID = "_id"

        const val LOCATION_NAME = "locationName"

        const val LOCATION_TYPE = "locationType"

        const val STATUS = "status"
        const val BEACON_ID = "beaconId"
        const val ALWAYS_AVAILABLE = "alwaysAvailable"


        /**
         * This extension is declared inside the companion object, so code outside the class must
         * import it from the companion. It builds a fresh instance and copies all six properties.
         * Since they are strings and booleans, the copy shares no mutable state with the source.
         */
        fun CbLocationDefinition.clone() : CbLocationDefinition {

            val rCbLocationDefinition = CbLocationDefinition()

            rCbLocationDefinition.id = this.id
            rCbLocationDefinition.locationName = this.locationName
            rCbLocationDefinition.locationType = this.locationType
            rCbLocationDefinition.status = this.status
            rCbLocationDefinition.beaconId = this.beaconId
            rCbLocationDefinition.alwaysAvailable = this.alwaysAvailable

            return rCbLocationDefinition
        }
    }
}
