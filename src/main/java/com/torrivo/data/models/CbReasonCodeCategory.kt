/*
 * Gson model for a reason-code category: code, name and id strings plus a nested list that Gson
 * parses into CbReasonCodeSubCategory objects.
 */
package com.torrivo.data.models

import com.google.gson.annotations.SerializedName

data class CbReasonCodeCategory(
    @SerializedName(CATEGORY_CODE)
    var categoryCode: String? = null,

    @SerializedName(CATEGORY_NAME)
    var categoryName: String? = null,

    @SerializedName(CATEGORY_ID)
    var categoryId: String? = null,

    @SerializedName(SUB_CATEGORIES)
    var subCategory: List<CbReasonCodeSubCategory>? = null
) {
    companion object {
        const val CATEGORY_CODE = "categoryCode"
        const val CATEGORY_NAME = "categoryName"
        const val CATEGORY_ID = "categoryId"
        /**
         * The key is plural in JSON but the property is named subCategory; the SerializedName
         * annotation joins the two names.
         */
        const val SUB_CATEGORIES = "subCategories"
    }
}
