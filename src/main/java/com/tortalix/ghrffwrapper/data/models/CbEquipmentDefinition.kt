/*
 * Holds a piece of equipment's identity, capacity and type, mapped by Gson to the JSON keys named
 * in the companion constants.
 */
package com.tortalix.ghrffwrapper.data.models

import com.google.gson.annotations.SerializedName

data class CbEquipmentDefinition(
    @SerializedName(ID) var id: String? = null,
    @SerializedName(EQUIPMENT) var equipment: String? = null,
    @SerializedName(CAPACITY) var capacity: Float? = null,
    @SerializedName(EQUIPMENT_TYPE) var equipmentType: String? = null
) {
    companion object {
        /**
         * Only the id key has a leading underscore; the other keys match their property names.
         */
        const val ID = "_id"
        const val EQUIPMENT = "equipment"
        const val CAPACITY = "capacity"
        const val EQUIPMENT_TYPE = "equipmentType"

        /**
         * Copies each field into a new instance; it is declared inside the companion, so callers
         * must import it from there.
         */
        fun CbEquipmentDefinition.clone(): CbEquipmentDefinition = CbEquipmentDefinition().also {
            it.id = id
            it.equipment = equipment
            it.capacity = capacity
            it.equipmentType = equipmentType
        }
    }
}
