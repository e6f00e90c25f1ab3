package com.torrivo.data.models

import com.google.gson.annotations.SerializedName

/**
 * Title and value pair for a round depth. Gson leaves value null when the JSON has no number for
 * it.
 */
data class CBRoundDepth (
	@SerializedName("title") val title : String? = null,
	@SerializedName("value") val value : Float? = null

){

	companion object {

		/**
		 * Title for rounded Depth title
		 */
		const val TITLE = "title"

		/**
		 * Value for round depth
		 */
		const val VALUE = "value"
	}

}
