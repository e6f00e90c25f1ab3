/*
 * Holds an image or PDF record whose JSON keys come from the companion constants through the
 * SerializedName annotations. On every construction, the init block stamps the inherited type with
 * a fixed tag. Every field is nullable and defaults to null, so a JSON key that is absent leaves
 * its field null.
 */
package com.tortalix.ghrffwrapper.data.models

import com.google.gson.annotations.SerializedName
import com.torrivo.couchbasecoremodels.CbModel

/**
 * All parameters have defaults, so a no-argument constructor exists, and each constructor path
 * runs the init block below.
 */
data class CbDataImage(
    @SerializedName(NAME)
    var name: String? = null,
    @SerializedName(PARENT_ID)
    var parentId: String? = null,
    @SerializedName(CATEGORY)
    var category: String? = null,
    @SerializedName(THUMB)
    var thumbnail: String? = null,
    @SerializedName(MIME_TYPE)
    var mimeType: String? = null,
    @SerializedName(UPDATED_AT)
    var updatedAt: String? = null,
    @SerializedName(CREATED_AT)
    var createdAt: String? = null,
    @SerializedName(APP_SESSION)
    var appSessions: Set<String>? = null,
    @SerializedName(USER_SESSION)
    var userSessions: Set<String>? = null,
    @SerializedName(OWNER)
    var owner: Any? = null,
    @SerializedName(SHIFT)
    var shift: String? = null,
    @SerializedName(SHIFT_DATE)
    var shiftDate: String? = null
) : CbModel() {

    companion object {
        /**
         * This tag is written into the inherited type property on construction, and it marks a
         * record as this kind.
         */
        const val TYPE = "_gh_data_image"
        /**
         * These two constants are the accepted mimeType values, one for PDF documents and one for
         * JPEG images.
         */
        const val MIME_TYPE_PDF = "application/pdf"
        const val MIME_TYPE_IMAGE = "image/jpeg"

        const val APP_SESSION = "appSessions"
        const val USER_SESSION = "userSessions"
        const val CATEGORY = "category"
        const val MIME_TYPE = "mimeType"
        const val PARENT_ID = "parentId"
        const val THUMB = "thumbnail"
        const val NAME = "name"
        const val OWNER = "owner"
        const val SHIFT = "shift"
        const val SHIFT_DATE = "shiftDate"
        const val UPDATED_AT = "updatedAt"
        const val CREATED_AT = "createdAt"
    }

    /**
     * Assigns the tag after the properties are initialised, so callers never set type themselves.
     */
    init {
        type = TYPE
    }
}
