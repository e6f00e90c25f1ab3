/*
 * Gson-mapped pair of a cycle name and the set of operation names it supports; either may be
 * absent and stay null.
 */
package com.tortalix.ghrffwrapper.data.models

import com.google.gson.annotations.SerializedName

data class CbCycleDefinition(
    @SerializedName(NAME)
    val name: String? = null,
    @SerializedName(SUPPORTING_OPERATIONS)
    val supportingOperations: Set<String>? = null
) {
    companion object {
        const val NAME = "name"
        const val SUPPORTING_OPERATIONS = "supportingOperations"
    }
}
