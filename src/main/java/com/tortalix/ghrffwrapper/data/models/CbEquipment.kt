/*
 * Describes a piece of equipment with its capacity, the operations it supports, its soft-delete
 * flag and timestamp, and its owner and last editor. It is mapped for Gson through the companion
 * key constants, extends CbBaseModel and stamps its own type tag in init. Every field is nullable
 * with a null default.
 */
package com.tortalix.ghrffwrapper.data.models

import com.google.gson.annotations.SerializedName

data class CbEquipment(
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

    companion object {
        const val TYPE = "_gh_equipment"
        const val CAPACITY = "capacity"
        const val COMPANY = "company"
        const val CREATED_AT = "createdAt"
        const val DELETED = "deleted"
        const val DELETED_AT = "deletedAt"
        const val EQUIPMENT = "equipment"
        /**
         * These are the possible equipment status values, written as upper-case strings.
         */
        const val EQUIPMENT_STATUS_ACTIVE = "ACTIVE"
        const val EQUIPMENT_STATUS_DOWN = "DOWN"
        const val EQUIPMENT_STATUS_PARKED = "PARKED"
        const val EQUIPMENT_TYPE = "equipmentType"
        const val LAST_UPDATED_BY = "lastUpdatedBy"
        const val OPERATION = "operation"
        const val OPERATIONS = "operations"
        const val OWNER = "owner"
        const val STATUS = "status"
        const val UPDATED_AT = "updatedAt"
    }

    /**
     * Every construction overwrites the inherited type with this class's tag.
     */
    init {
        type = TYPE
    }
}
