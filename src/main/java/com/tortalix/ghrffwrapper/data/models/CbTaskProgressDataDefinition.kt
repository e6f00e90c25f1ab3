/*
 * Plain Gson model for one task progress record, each field bound to a JSON key through the
 * constants in the companion object. The first four strings default to empty while the other
 * fields default to null, so callers must handle both blank and null as "no value".
 */
package com.tortalix.ghrffwrapper.data.models

import com.google.gson.annotations.SerializedName

data class CbTaskProgressDataDefinition(

    @field:SerializedName(QUANTITY)
    var quantity: String? = "",
    @field:SerializedName(TYPE)
    var type: String? = "",
    @field:SerializedName(SIZE)
    var size: String? = "",
    @field:SerializedName(STATE_CATEGORY)
    var stateCategory: String? = "",
    @field:SerializedName(HOLE_TYPE)
    var holeType: String? = null,
    @field:SerializedName(SUPPORTING_OPERATORS)
    var supportingOperators: List<CbUserDefinition>? = null,
    @field:SerializedName(SUPPORTING_EQUIPMENT)
    var supportingEquipment: CbEquipmentDefinition? = null,
) {
    /**
     * Key names are compile-time constants so the annotations can use them and other code can
     * refer to the same JSON keys by name.
     */
    companion object {
        const val QUANTITY = "quantity"
        const val TYPE = "type"
        const val SIZE = "size"
        const val STATE_CATEGORY = "stateCategory"
        const val HOLE_TYPE = "holeType"
        const val SUPPORTING_OPERATORS = "supportingOperators"
        const val SUPPORTING_EQUIPMENT = "supportingEquipment"
    }
}
