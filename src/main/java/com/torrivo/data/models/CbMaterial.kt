/*
 * Gson-mapped material record with soft-delete fields and an owner, extending CbBaseModel; it sets
 * its type tag on creation, and the companion names the JSON keys.
 */
package com.torrivo.data.models

import com.google.gson.annotations.SerializedName

data class CbMaterial(
    @SerializedName(DELETED) var deleted: Boolean? = null,
    @SerializedName(DELETED_AT) var deletedAt: String? = null,
    @SerializedName(DELETED_BY) var deletedBy: CbUserDefinition? = null,
    @SerializedName(MATERIAL_CATEGORY) var materialCategory: String? = null,
    @SerializedName(MATERIAL_NAME) var materialName: String? = null,
    @SerializedName(OWNER) var owner: CbUserDefinition? = null
): CbBaseModel() {
    /**
     * Runs after the base class is initialised, so TYPE replaces any type the base set.
     */
    init { this.type = TYPE }

    companion object {
        const val TYPE = "_gh_material"

        const val COMPANY = "company"
        const val DELETED = "deleted"
        const val DELETED_AT = "deletedAt"
        const val DELETED_BY = "deletedBy"
        const val MATERIAL_CATEGORY = "materialCategory"
        const val MATERIAL_NAME= "materialName"
        const val OWNER = "owner"
        const val CREATED_AT = "createdAt"
        const val UPDATED_AT = "updatedAt"
    }
}
