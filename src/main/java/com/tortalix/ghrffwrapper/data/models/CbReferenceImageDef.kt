/*
 * Wraps one referenced image document id, serialized by Gson under docId.
 */
package com.tortalix.ghrffwrapper.data.models

import com.google.gson.annotations.SerializedName

data class CbReferenceImageDef(
    @SerializedName(DOC_ID)
    var docId: String? = null
) {
    companion object {
        const val DOC_ID = "docId"
    }
}
