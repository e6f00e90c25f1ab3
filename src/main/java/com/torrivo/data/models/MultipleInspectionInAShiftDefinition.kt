/*
 * Gson model of two nullable flags for equipment and location inspections; each flag stays null
 * when its key is absent from the JSON.
 */
package com.torrivo.data.models

import com.google.gson.annotations.SerializedName

data class MultipleInspectionInAShiftDefinition(
    @SerializedName("equipment") val equipmentInspection: Boolean? = null,
    @SerializedName("location") val locationInspection: Boolean? = null,

    ) {
    companion object {
        const val EQUIPMENT_INSPECTION = "equipment"
        const val LOCATION_INSPECTION = "location"

}
}
