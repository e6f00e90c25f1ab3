/*
 * Holds one reason code definition as a plain Gson-mapped record whose nullable properties map to
 * the JSON keys in its companion constants. It extends no base model and sets no type marker.
 */
package com.torrivo.data.models

import com.google.gson.annotations.SerializedName

/**
 * Every parameter defaults to null, so a key absent from the JSON leaves its property null.
 */
data class CbEquipmentStateReasonDefinition(// CB data properties
    @field:SerializedName(CODE)
    var code: String? = null,

    @field:SerializedName(CATEGORY_CODE)
    var categoryCode: String? = null,

    @field:SerializedName(DESCRIPTION)
    var description: String? = null,

    @field:SerializedName(DISPLAY_CODE)
    var displayCode: String? = null,

    @field:SerializedName(REASON_CATEGORY)
    var reasonCategory: String? = null
) {
    companion object {
        const val CODE = "code"
        const val CATEGORY_CODE = "categoryCode"
        const val DESCRIPTION = "description"
        const val DISPLAY_CODE = "displayCode"
        const val REASON_CATEGORY = "reasonCategory"
    }
}
