/*
 * Carries one state's configuration as nullable fields that Gson fills from JSON: Boolean flags,
 * an index, and category, name and value strings. The companion constants repeat each serialized
 * key as a plain string, matching the SerializedName annotations.
 */
package com.tortalix.ghrffwrapper.data.models

import com.google.gson.annotations.SerializedName

data class CBStateCategoryConfigurationDefinition(

    @SerializedName("canChangeDestinationLocation")
    val canChangeDestinationLocation: Boolean? = null,

    @SerializedName("canChangeMaterial")
    val canChangeMaterial: Boolean? = null,

    @SerializedName("canChangeSourceLocation")
    val canChangeSourceLocation: Boolean? = null,

    @SerializedName("canPerformUndo")
    val canPerformUndo: Boolean? = null,

    @SerializedName("index")
    val index: Int? = null,

    @SerializedName("stateCategory")
    val stateCategory: String? = null,

    @SerializedName("stateName")
    val stateName: String? = null,

    @SerializedName("stateValue")
    val stateValue: String? = null,

    @SerializedName("enForceMaterialChange")
    val enForceMaterialChange: Boolean? = null
) {
    companion object {
        const val CAN_CHANGE_DESTINATION_LOCATION = "canChangeDestinationLocation"
        const val CAN_CHANGE_MATERIAL = "canChangeMaterial"
        const val CAN_CHANGE_SOURCE_LOCATION = "canChangeSourceLocation"
        const val CAN_PERFORM_UNDO = "canPerformUndo"
        /**
         * The key keeps the mixed-case spelling enForceMaterialChange exactly as serialized, so
         * changing its case here or in the annotation would stop it matching the stored field.
         */
        const val ENFORCE_MATERIAL_CHANGE = "enForceMaterialChange"
        const val INDEX = "index"
        const val STATE_CATEGORY = "stateCategory"
        const val STATE_NAME = "stateName"
        const val STATE_VALUE = "stateValue"
    }
}
