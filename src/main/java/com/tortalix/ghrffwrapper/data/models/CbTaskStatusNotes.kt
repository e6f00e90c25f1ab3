/*
 * Gson model for a task status note option: its title and value, and whether notes are required.
 */
package com.tortalix.ghrffwrapper.data.models

import com.google.gson.annotations.SerializedName

data class CbTaskStatusNotes(
    @field:SerializedName(TITLE) val title: String? = null,
    @field:SerializedName(VALUE) val value: String? = null,
    @field:SerializedName(NOTES_REQUIRED) var notesRequired: Boolean? = null,
) {
    companion object {
        const val TITLE = "title"
        const val NOTES_REQUIRED = "notesRequired"
        const val VALUE = "value"
    }
}
