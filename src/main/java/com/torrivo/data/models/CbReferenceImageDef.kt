/*
 * Gson model carrying a single docId; CbTask keeps a set of these as referenceImages.
 */
package com.torrivo.data.models

import com.google.gson.annotations.SerializedName

data class CbReferenceImageDef(
    @SerializedName(DOC_ID)
    var docId: String? = null
) {
    companion object {
        const val DOC_ID = "docId"
    }
}
