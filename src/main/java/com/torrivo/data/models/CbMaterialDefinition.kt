/*
 * Gson-mapped material reference holding only the id, category and name, plus a copy helper.
 */
package com.torrivo.data.models

import com.google.gson.annotations.SerializedName

data class CbMaterialDefinition(
    @SerializedName(ID) var id: String? = null,
    @SerializedName(MATERIAL_CATEGORY) var materialCategory: String? = null,
    @SerializedName(MATERIAL_NAME) var materialName: String? = null
    ) {
    companion object {
        const val ID = "_id"
        const val MATERIAL_CATEGORY = "materialCategory"
        const val MATERIAL_NAME = "materialName"

        /**
         * Declared in the companion, so callers need the companion in scope; it copies the three
         * fields into a new instance.
         */
        fun CbMaterialDefinition.clone(): CbMaterialDefinition {
            return CbMaterialDefinition(
                this.id,
                this.materialCategory,
                this.materialName,
                )
        }

    }
}
