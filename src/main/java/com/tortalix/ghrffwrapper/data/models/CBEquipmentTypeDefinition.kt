/*
 * Describes an equipment type for Gson: its capacity requirement, supported operations and speed
 * limit. All fields are nullable and default to null, so absent JSON keys read as null, not false
 * or zero.
 */
package com.tortalix.ghrffwrapper.data.models

import com.google.gson.annotations.SerializedName

data class CBEquipmentTypeDefinition(
        @SerializedName(EQUIPMENT_TYPE)
        val equipmentType: String? = null,
        @SerializedName(REQUIRES_CAPACITY)
        val requiresCapacity: Boolean? = null,
        @SerializedName(SUPPORTING_OPERATIONS)
        val supportingOperations: List<String>? = null,
        @SerializedName(SPEED_LIMIT)
        val speedLimit: Int? = null
) {
    companion object {
        const val EQUIPMENT_TYPE = "equipmentType"
        const val REQUIRES_CAPACITY = "requiresCapacity"
        const val SUPPORTING_OPERATIONS = "supportingOperations"
        const val SPEED_LIMIT = "speedLimit"
    }
}
