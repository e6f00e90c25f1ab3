/*
 * Gson model pairing a title with a value and a nullable notesRequired flag; unlike models
 * extending CbBaseModel, it carries no document type.
 */
package com.torrivo.data.models

import com.google.gson.annotations.SerializedName

data class CbTaskStatusNotes(
    @SerializedName(TITLE)
    val title: String? = null,
    @SerializedName(VALUE)
    val value: String? = null,
    @SerializedName(NOTES_REQUIRED)
    var notesRequired:Boolean? = null)  {
    companion object{
        const val TITLE = "title"
        const val VALUE = "value"
        const val NOTES_REQUIRED = "notesRequired"
    }
}
