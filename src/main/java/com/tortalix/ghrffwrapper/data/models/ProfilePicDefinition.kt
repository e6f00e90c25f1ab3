/*
 * Holds the identifiers for an image and its thumbnail; the JSON key "image" fills the imageDocId
 * property.
 */
package com.tortalix.ghrffwrapper.data.models

import com.google.gson.annotations.SerializedName

data class ProfilePicDefinition(
        @SerializedName("image") var imageDocId: String? = null,
        @SerializedName("thumbnail") var thumbnail: String? = null
){
    /**
     * These constants repeat the serialized key names, for code that refers to the fields by
     * string.
     */
    companion object {
        const val IMAGE = "image"
        const val THUMB = "thumbnail"
    }
}
