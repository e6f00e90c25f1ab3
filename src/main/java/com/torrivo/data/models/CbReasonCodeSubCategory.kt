/*
 * Gson model for one entry in a CbReasonCodeCategory's list: code, displayCode and description
 * strings plus an applicable list of strings, each null when its key is missing.
 */
package com.torrivo.data.models

import com.google.gson.annotations.SerializedName

data class CbReasonCodeSubCategory(
    @SerializedName(CODE)
    var code: String? = null,

    @SerializedName(DISPLAY_CODE)
    var displayCode: String? = null,

    @SerializedName(DESCRIPTION)
    var description: String? = null,

    @SerializedName(APPLICABLE)
    var applicable: List<String>? = null
) {
    companion object {
        const val CODE = "code"
        const val DISPLAY_CODE = "displayCode"
        const val DESCRIPTION = "description"
        const val APPLICABLE = "applicable"
    }
}
