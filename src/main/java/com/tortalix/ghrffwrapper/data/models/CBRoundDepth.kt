/*
 * Holds a title and a nullable float value, which Gson reads from JSON; absent keys leave null.
 */
package com.tortalix.ghrffwrapper.data.models

import com.google.gson.annotations.SerializedName

data class CBRoundDepth(

    @SerializedName("title")
    val title: String? = null,

    @SerializedName("value")
    val value: Float? = null
) {
    companion object {

        const val TITLE = "title"
        const val VALUE = "value"
    }
}
