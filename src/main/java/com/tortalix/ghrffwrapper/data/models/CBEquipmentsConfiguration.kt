/*
 * Gson-mapped equipment configuration record with an optional owner and list of equipment type
 * definitions, both null when absent from the JSON.
 */
package com.tortalix.ghrffwrapper.data.models

import com.google.gson.annotations.SerializedName

data class CBEquipmentsConfiguration(

    @field:SerializedName(OWNER)
    val owner: CbUserDefinition? = null,

    @field:SerializedName(EQUIPMENT_TYPES)
    val equipmentTypes: List<CBEquipmentTypeDefinition>? = null
) : CbBaseModel() {

    init {
        // All parameters have defaults, so a no-argument constructor also exists, and either
        // constructor sets the inherited type tag here.
        type = TYPE
    }

    companion object {
        const val TYPE = "_gh_equipment_configuration"
        const val OWNER = "owner"
        const val EQUIPMENT_TYPES = "equipmentTypes"
        const val CREATED_AT = "createdAt"
        const val UPDATED_AT = "updatedAt"
    }
}
