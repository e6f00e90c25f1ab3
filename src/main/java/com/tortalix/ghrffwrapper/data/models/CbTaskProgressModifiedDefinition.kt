/*
 * Gson model pairing a task progress record's creator id with the user who last updated it.
 */
package com.tortalix.ghrffwrapper.data.models

import com.google.gson.annotations.SerializedName

data class CbTaskProgressModifiedDefinition(
    @field:SerializedName(CREATED_BY) var createdBy: String? = null,
    @field:SerializedName(UPDATED_BY) var updatedBy: CbUserDefinition? = null,
) {
    companion object {
        /**
         * The JSON key is "owner", not "createdBy".
         */
        const val CREATED_BY = "owner"
        const val UPDATED_BY = "updatedBy"
    }
}
