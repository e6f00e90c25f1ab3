/*
 * Holds a title and a string value, which Gson maps from the JSON keys title and value.
 */
package com.tortalix.ghrffwrapper.data.models

import com.google.gson.annotations.SerializedName

data class CBRequestSupplies(

    @SerializedName("title")
    val title: String? = null,
    @SerializedName("value")
    val value: String? = null
) {
    companion object {

        const val TITLE = "title"
        const val VALUE = "value"
    }
}
