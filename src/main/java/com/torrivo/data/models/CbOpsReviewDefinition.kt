/*
 * Holds a comment, creation time, owner and status as mutable nullable properties that Gson binds
 * to the keys in the companion object.
 */
package com.torrivo.data.models

import com.google.gson.annotations.SerializedName

data class CbOpsReviewDefinition(
    @SerializedName(COMMENT)
    var comment: String? = null,
    @SerializedName(CREATED_AT)
    var createdAt: String? = null,
    @SerializedName(OWNER)
    var owner: CbUserDefinition? = null,
    @SerializedName(STATUS)
    var status: String? = null
) {
    companion object {
        const val COMMENT = "comment"
        const val CREATED_AT = "createdAt"
        const val OWNER = "owner"
        const val STATUS = "status"
    }
}
