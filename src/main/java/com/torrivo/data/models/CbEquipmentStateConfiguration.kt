/*
 * Models one equipment state configuration as a Gson-mapped record. Each nullable property is read
 * from and written to the JSON key named in the companion constants, and every construction tags
 * the inherited type with a fixed marker.
 */
package com.torrivo.data.models

import com.google.gson.annotations.SerializedName
import java.util.HashMap

data class CbEquipmentStateConfiguration(// CB data properties
    @field:SerializedName(STATE)
    var state: String? = null,

    @field:SerializedName(STATE_CATEGORY)
    var stateCategory: String? = null,

    @field:SerializedName(COLOR)
    var color: String? = null,

    @field:SerializedName(SHOULD_DISPLAY)
    var shouldDisplay: Boolean? = null,

    @field:SerializedName(OWNER)
    var owner: CbUserDefinition? = null,

    @field:SerializedName(REASON_CODES)
    var reasonCodes: HashMap<String, List<CbReasonCodeCategory>>? = null
) : CbBaseModel() {
    companion object {
        const val TYPE = "_gh_equipment_state_configuration"

        const val STATE = "state"
        const val STATE_CATEGORY = "stateCategory"
        const val COLOR = "color"
        const val SHOULD_DISPLAY = "shouldDisplay"
        /**
         * Gson matches key names by exact case, so the JSON must spell this key as uppercase
         * OWNER.
         */
        const val OWNER = "OWNER"
    const val REASON_CODES = "reasonCodes"

    const val CREATED_AT = "createdAt"
    const val UPDATED_AT = "updatedAt"

    }

    /**
     * Every parameter has a default, so Kotlin also generates a no-argument constructor. This
     * block therefore runs for Gson-built instances too.
     */
    init {
        type = TYPE
    }
}
