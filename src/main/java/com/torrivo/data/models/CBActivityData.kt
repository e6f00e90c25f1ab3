/*
 * Gson model for activity configuration: option lists for bolt type, bolt size and round depth, a
 * change-type flag, state categories grouped by key, and a default progress-update configuration.
 */
package com.torrivo.data.models

import com.google.gson.annotations.SerializedName
import java.util.HashMap

/**
 * Every property has a default, so a missing key leaves a list, map or object null and the flag
 * false.
 */
data class CBActivityData(
    @SerializedName(BOLT_TYPE) val boltType: List<CBBoltType>? = null,
    @SerializedName(BOLT_SIZE) val boltSize: List<CBBoltSize>? = null,
    @SerializedName(CHANGE_TYPE) val changeType: Boolean = false,
    @SerializedName(ROUND_DEPTH) val roundDepth: List<CBRoundDepth>? = null,
    @SerializedName(STATES) val states: HashMap<String, List<CBStateCategoryConfigurationDefinition>>? = null,
    @SerializedName("defaultProgressUpdateConfiguration") val defaultProgressUpdateConfiguration: UpdateProductionTaskConfigurationData? = null
    ){
    /**
     * These strings are the JSON keys that the annotations above read.
     */
    companion object {
        const val BOLT_SIZE = "boltSize"
        const val BOLT_TYPE = "boltType"
        const val CHANGE_TYPE = "changeType"
        const val ROUND_DEPTH = "roundDepth"
        const val STAGES = "stages"
        const val STATES = "states"
    }
}
