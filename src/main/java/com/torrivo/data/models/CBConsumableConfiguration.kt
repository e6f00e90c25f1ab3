/*
 * Gson model for a consumable configuration: a list of item definitions and an operation string,
 * built on CbBaseModel.
 */
package com.torrivo.data.models

import com.google.gson.annotations.SerializedName

data class CBConsumableConfiguration(
    @SerializedName(DATA) var data: List<CBConsumableConfigurationItemDefinition>? = null,
    @SerializedName(OPERATION) var operation: String? = null
) : CbBaseModel() {

    /**
     * Sets the inherited type to TYPE each time a constructor runs, before any JSON values are
     * assigned.
     */
    init {
        type = TYPE
    }

    companion object {
        const val COMPANY = "company"
        const val CREATED_AT = "createdAt"
        const val DATA = "data"
        const val OPERATION = "operation"
        const val TYPE = "_gh_consumable_configuration"
        const val UPDATED_AT = "updatedAt"
    }
}
