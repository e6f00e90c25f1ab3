/*
 * Stores the last location name of a piece of equipment with its operator, both nested as
 * definition objects under the companion keys.
 */
package com.tortalix.ghrffwrapper.data.models

import com.google.gson.annotations.SerializedName

data class CbEquipmentLastLocation(
    @SerializedName(EQUIPMENT) var equipment: CbEquipmentDefinition? = null,
    @SerializedName(LOCATION_NAME) var locationName: String? = null,
    @SerializedName(OPERATOR) var operator: CbUserDefinition? = null
) : CbBaseModel() {

    companion object {
        const val TYPE = "_gh_equipment_last_location"
        const val EQUIPMENT = "equipment"
        const val LOCATION_NAME = "locationName"
        const val OPERATOR = "operator"
    }

    /**
     * Assigns TYPE to the inherited type field at construction.
     */
    init {
        this.type = TYPE
    }
}
