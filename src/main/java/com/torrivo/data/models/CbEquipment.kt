/*
 * Describes an equipment record for Gson, with each property bound to a key constant in the
 * companion object, and the init block sets the inherited type to TYPE. Owner and last editor are
 * nested CbUserDefinition objects, and getDefinition condenses the record to its id, equipment,
 * capacity and equipment type.
 */
package com.torrivo.data.models

import com.google.gson.annotations.SerializedName

/**
 * equipmentType is the only val, so changing it on an instance needs copy(); capacity is a
 * nullable Float, so a missing value stays null instead of zero.
 */
data class CbEquipment constructor(
        @SerializedName(CAPACITY)
        var capacity: Float? = null,
        @SerializedName(DELETED)
        var deleted: Boolean? = null,
        @SerializedName(DELETED_AT)
        var deletedAt: String? = null,
        @SerializedName(EQUIPMENT)
        var equipment: String? = null,
        @SerializedName(LAST_UPDATED_BY)
        var lastUpdatedBy: CbUserDefinition? = null,
        @SerializedName(OPERATIONS)
        var operations: List<String>? = null,
        @SerializedName(OWNER)
        var owner: CbUserDefinition? = null,
        @SerializedName(EQUIPMENT_TYPE)
        val equipmentType: String? = null
) : CbBaseModel() {

    init {
        type = TYPE
    }

    companion object {
        const val TYPE = "_gh_equipment"
        const val CAPACITY = "capacity"
        const val COMPANY = "company"
        const val DELETED = "deleted"
        const val DELETED_AT = "deletedAt"
        const val EQUIPMENT = "equipment"
        const val LAST_UPDATED_BY = "lastUpdatedBy"
        const val OPERATION = "operation"
        const val OPERATIONS = "operations"
        const val OWNER = "owner"
        const val STATUS = "status"
        const val CREATED_AT = "createdAt"
        const val UPDATED_AT = "updatedAt"
        const val EQUIPMENT_TYPE = "equipmentType"

        /**
         * Values for the status key; these three strings are the only statuses defined here.
         */
        const val EQUIPMENT_STATUS_ACTIVE = "ACTIVE"
        const val EQUIPMENT_STATUS_DOWN = "DOWN"
        const val EQUIPMENT_STATUS_PARKED = "PARKED"
    }


}

/**
 * Named arguments keep this mapping independent of the definition's parameter order.
 */
fun CbEquipment.getDefinition(): CbEquipmentDefinition {
	return CbEquipmentDefinition(id = this._id, equipment = this.equipment,
	                             capacity = this.capacity, equipmentType = this.equipmentType)
}
