/*
 * Material record with category, name, owner, density factors and soft-delete fields, tagged with
 * TYPE on construction like the other models. The companion keys also list createdAt, updatedAt
 * and company, which this class does not declare.
 */
package com.tortalix.ghrffwrapper.data.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class CbMaterial(
    @SerializedName("deleted") var deleted: Boolean? = null,
    @SerializedName("deletedAt") var deletedAt: String? = null,
    @SerializedName("deletedBy") var deletedBy: CbUserDefinition? = null,
    @SerializedName("materialCategory") var materialCategory: String? = null,
    @SerializedName("materialName") var materialName: String? = null,
    @SerializedName("owner") var owner: CbUserDefinition? = null,
    @SerializedName("factors") var factors: CbMaterialFactors? = null
) : CbBaseModel() {
    init {
        type = TYPE
    }

    companion object {
        const val TYPE = "_gh_material"

        const val CREATED_AT = "createdAt"
        const val UPDATED_AT = "updatedAt"
        const val DELETED = "deleted"
        const val DELETED_AT = "deletedAt"
        const val DELETED_BY = "deletedBy"
        const val MATERIAL_CATEGORY = "materialCategory"
        const val MATERIAL_NAME = "materialName"
        const val OWNER = "owner"
        const val FACTORS = "factors"
        const val COMPANY = "company"
    }
}

/**
 * Builds the embeddable form from the inherited _id and three fields. Factors is passed by
 * reference, so editing density through either object changes both.
 */
val CbMaterial.definition get() = CbMaterialDefinition(_id, materialCategory, materialName, factors)
