/*
 * Compact material snapshot embedded in other records. Unlike CbMaterial, it has no base class or
 * type tag.
 */
package com.tortalix.ghrffwrapper.data.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class CbMaterialDefinition(
    @SerializedName("_id") var id: String? = null,
    @SerializedName("materialCategory") var materialCategory: String? = null,
    @SerializedName("materialName") var materialName: String? = null,
    @SerializedName("factors") var factors: CbMaterialFactors? = null
) {

    companion object {
        const val ID = "_id"
        const val MATERIAL_CATEGORY = "materialCategory"
        const val MATERIAL_NAME = "materialName"
        const val FACTORS = "factors"

        /**
         * Shallow copy declared inside the companion, so callers need the companion's members in
         * scope. The factors object stays shared with the source.
         */
        fun CbMaterialDefinition.clone() = CbMaterialDefinition(id, materialCategory, materialName, factors)
    }
}
