/*
 * Maps one state category's configuration from JSON through Gson, using the @SerializedName keys,
 * and the companion repeats those same keys as constants for code that looks fields up by name.
 */
package com.torrivo.data.models

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable and defaults to null, so a key missing from the JSON leaves its flag
 * null rather than false, and callers must pick a default.
 */
data class CBStateCategoryConfigurationDefinition (
	@SerializedName("canChangeDestinationLocation") val canChangeDestinationLocation : Boolean? = null,
	@SerializedName("canChangeMaterial") val canChangeMaterial : Boolean? = null,
	@SerializedName("canChangeSourceLocation") val canChangeSourceLocation : Boolean? = null,
	@SerializedName("canPerformUndo") val canPerformUndo : Boolean? = null,
	@SerializedName("index") val index : Int? = null,
	@SerializedName("stateCategory") val stateCategory : String? = null,
	@SerializedName("stateName") val stateName : String? = null,
	@SerializedName("stateValue") val stateValue : String? = null
)
{
	companion object {

		/**
		 * Can change destination location flag
		 */
		const val CAN_CHANGE_DESTINATION_LOCATION = "canChangeDestinationLocation"

		/**
		 * Can change material flag
		 */
		const val CAN_CHANGE_MATERIAL = "canChangeMaterial"

		/**
		 * Can change source location flag
		 */
		const val CAN_CHANGE_SOURCE_LOCATION = "canChangeSourceLocation"

		/**
		 * Can perform undo process flag
		 */
		const val CAN_PERFORM_UNDO = "canPerformUndo"

		/**
		 * Key for the index field.
		 */
		const val INDEX = "index"

		/**
		 * State category
		 */
		const val STATE_CATEGORY = "stateCategory"

		/**
		 * State Name
		 */
		const val STATE_NAME = "stateName"

		/**
		 * State Value
		 */
		const val STATE_VALUE = "stateValue"
	}
}
