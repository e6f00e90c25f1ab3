/*
 * Gson-mapped reason attached to an equipment state: code, category code, description, display
 * code and reason category, all nullable strings defaulting to null, with JSON keys taken from the
 * companion constants.
 */
package com.tortalix.ghrffwrapper.data.models

import com.google.gson.annotations.SerializedName

data class CbEquipmentStateReasonDefinition(
    @SerializedName(CODE) var code: String? = null,
    @SerializedName(CATEGORY_CODE) var categoryCode: String? = null,
    @SerializedName(DESCRIPTION) var description: String? = null,
    @SerializedName(DISPLAY_CODE) var displayCode: String? = null,
    @SerializedName(REASON_CATEGORY) var reasonCategory: String? = null
) {
    companion object {
        const val CATEGORY_CODE = "categoryCode"
        const val CODE = "code"
        const val DESCRIPTION = "description"
        const val DISPLAY_CODE = "displayCode"
        const val REASON_CATEGORY = "reasonCategory"
    }
}
