/*
 * Gson-mapped company capability record that pairs an application type string with a
 * CbCapabilities payload, plus the timestamps and session sets of CbBaseModel.
 */
package com.torrivo.data.models

import com.google.gson.annotations.SerializedName

data class CbCompanyCapabilityConfiguration (
    @SerializedName(APPLICATION_TYPE)
    var applicationType: String? = null,

    @SerializedName(DATA)
    var data: CbCapabilities? = null
): CbBaseModel() {
    init {
        // Stamps TYPE into the inherited type property on every construction.
        type = TYPE
    }

    companion object {
        const val APPLICATION_TYPE = "applicationType"
        /**
         * An uppercase value string, not a JSON key.
         */
        const val APPLICATION_TYPE_SUPERVISOR = "SUPERVISOR"
        const val DATA = "data"
        const val TYPE = "_gh_company_capability_configuration"
    }
}
