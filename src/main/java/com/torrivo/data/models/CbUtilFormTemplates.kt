/*
 * Gson model of a form template record: a form name, an owner summary and a data payload kept as a
 * raw JsonObject rather than mapped to classes.
 */
package com.torrivo.data.models

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

data class CbUtilFormTemplates(
    @SerializedName(FORM_NAME)
    val formName: String? = null,
    @SerializedName(DATA)
    val data: JsonObject? = null,
    @SerializedName(OWNER)
    val owner: CbUserDefinition? = null
) : CbBaseModel(){
    init {
        type = TYPE
    }

    companion object{
        const val TYPE = "_gh_util_form_templates"
        const val FORM_NAME = "formName"
        const val DATA = "data"

        const val OWNER = "owner"
    }
}
