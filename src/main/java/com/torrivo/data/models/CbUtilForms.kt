/*
 * Models one utility form record for Gson. Free-form answers stay in a raw JSON object, alongside
 * the equipment, owner, review and template references, shift details, status and session
 * identifier. Every property is nullable and defaults to null, so a payload without some keys
 * still maps.
 */
package com.torrivo.data.models

import androidx.annotation.Keep
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

@Keep
data class CbUtilForms(
    @SerializedName(DATA) var data: JsonObject? = null,
    @SerializedName(EQUIPMENT) var equipment: CbEquipmentDefinition? = null,
    @SerializedName(NOTES) var notes: String? = null,
    @SerializedName(OPS_TYPE) var opsType: String? = null,
    @SerializedName(OWNER) var owner: CbUserDefinition? = null,
    @SerializedName(REVIEW) var review: CbOpsReviewDefinition? = null,
    @SerializedName(STATUS) var status: String? = null,
    @SerializedName(SHIFT) var shift: String? = null,
    @SerializedName(SHIFT_DATE) var shiftDate: String? = null,
    @SerializedName(TEMPLATE) var template: CbUtilFormTemplatesDef? = null,
    @SerializedName(SESSION_IDENTIFIER) var sessionIdenitifer: String? = null

) : CbBaseModel () {

    /**
     * Runs after the primary constructor, so any instance built through it gets TYPE in type,
     * whatever arguments were passed.
     */
    init {
        type = TYPE
    }

    companion object {
        const val SHIFT = "shift"
        const val SHIFT_DATE = "shiftDate"
        const val COMPANY = "company"
        const val UPDATED_AT = "updatedAt"
        const val CREATED_AT = "createdAt"
        const val EQUIPMENT = "equipment"
        const val NOTES = "notes"
        const val OPS_TYPE = "opsType"
        const val OWNER = "owner"
        const val REVIEW = "review"
        /**
         * Gson reads and writes the key "sessionIdentifier"; the Kotlin property's own spelling
         * plays no part in the JSON.
         */
        const val SESSION_IDENTIFIER = "sessionIdentifier"
        const val STATUS = "status"
        const val TEMPLATE = "template"
        /**
         * This is the value the init block places in type to mark records of this kind.
         */
        const val TYPE = "_gh_util_forms"
        const val DATA = "data"
    }
}
