/*
 * Models an image or PDF record for Gson, linked to another record through parentId and given TYPE
 * by its init block. mimeType is a val, so unlike the other fields it cannot change after
 * construction.
 */
package com.torrivo.data.models

import com.google.gson.annotations.SerializedName

data class CbDataImage(
    @SerializedName(NAME)
    var name: String? = null,
    @SerializedName(PARENT_ID)
    var parentId: String? = null,
    @SerializedName(CATEGORY)
    var category: String? = null,
    @SerializedName(OWNER)
    var owner: CbUserDefinition? = null,
    @SerializedName(value =THUMB)
    var thumbnail: String? = null,
    @SerializedName(MIME_TYPE)
    val mimeType: String? = null,
    @SerializedName(SHIFT)
    var shift: String? = null,
    @SerializedName(SHIFT_DATE)
    var shiftDate: String? = null

) : CbBaseModel() {
    init {
        type = TYPE
    }

    companion object {
        const val TYPE = "_gh_data_image"
        const val NAME = "name"
        const val PARENT_ID = "parentId"
        const val CATEGORY = "category"
        /**
         * Category values; the category field is a plain String, so it accepts others too.
         */
        const val CATEGORY_TYPE_TASK = "TASK"
        const val CATEGORY_TYPE_TASK_REFERENCE = "TASK_REFERENCE"
        const val OWNER = "owner"
        const val MIME_TYPE = "mimeType"
        /**
         * The two MIME strings the companion names for mimeType.
         */
        const val MIME_TYPE_PDF = "application/pdf"
        const val MIME_TYPE_IMAGE = "image/jpeg"
        const val THUMB = "thumbnail"
        const val SHIFT = "shift"
        const val SHIFT_DATE = "shiftDate"
    }
}
