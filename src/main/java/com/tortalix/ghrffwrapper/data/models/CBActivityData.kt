/*
 * Holds activity configuration that Gson maps from JSON: bolt types and sizes, round depths, state
 * categories under string keys, and cycles. JSON keys come from companion constants, so editing a
 * constant changes the key.
 */
package com.tortalix.ghrffwrapper.data.models

import com.google.gson.annotations.SerializedName

import java.util.HashMap

/**
 * Every parameter has a default, so absent keys stay null, or false for changeType.
 */
data class CBActivityData(
        @SerializedName(BOLT_TYPE)
        val boltType: List<CBBoltType>? = null,
        @SerializedName(BOLT_SIZE)
        val boltSize: List<CBBoltSize>? = null,
        @SerializedName(CHANGE_TYPE)
        val changeType: Boolean = false,
        @SerializedName(ROUND_DEPTH)
        val roundDepth: List<CBRoundDepth>? = null,
        @SerializedName(STATES)
        val states: HashMap<String, List<CBStateCategoryConfigurationDefinition>>? = null,
        @SerializedName(CYCLES)
        val cycles: List<CbCycleDefinition>? = null
) {
    companion object {
        const val BOLT_TYPE = "boltType"
        const val BOLT_SIZE = "boltSize"
        const val CHANGE_TYPE = "changeType"
        const val ROUND_DEPTH = "roundDepth"
        const val STATES = "states"

        const val STAGES = "stages"
        const val CYCLES = "cycles"
    }
}
