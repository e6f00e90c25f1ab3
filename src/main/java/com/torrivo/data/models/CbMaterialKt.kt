/*
 * Reduces a CbMaterial to its definition, keeping the base id, category and name.
 */
@file:JvmName("CbMaterialKt")

package com.torrivo.data.models

fun CbMaterial.getDefinition(): CbMaterialDefinition {
    return CbMaterialDefinition(
        id = this._id,
        materialCategory = this.materialCategory,
        materialName = this.materialName
    )
}
