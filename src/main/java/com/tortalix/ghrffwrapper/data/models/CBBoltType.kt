/*
 * Holds one bolt type option, a title and value pair whose Gson JSON keys are companion constants.
 */
package com.tortalix.ghrffwrapper.data.models

import com.google.gson.annotations.SerializedName

data class CBBoltType(

        @SerializedName(TITLE)
        val title: String? = null,
        @SerializedName(VALUE)
        val value: String? = null
) {
    companion object {
        const val TITLE = "title"
        const val VALUE = "value"
    }
}
