/*
 * Carries a company's id, code and name as read-only Gson fields; the id maps to the "_id" JSON
 * key.
 */
package com.torrivo.data.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class CompanyDef(
    @SerializedName(ID) val id: String? = null,
    @SerializedName(CODE) val code: String? = null,
    @SerializedName(NAME) val name: String? = null
    ){
    companion object {
        const val NAME = "name"
        const val ID = "_id"
        const val CODE = "code"
    }
}
