/*
 * Holds a form template's name and id as a Gson-mapped pair; the id is read from the "_id" JSON
 * key.
 */
package com.torrivo.data.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class CbUtilFormTemplatesDef(
    @SerializedName(NAME) var name: String? = null,
    @SerializedName(ID) var id: String? = null
) {
    companion object {
        const val NAME = "name"
        const val ID = "_id"
    }
}
