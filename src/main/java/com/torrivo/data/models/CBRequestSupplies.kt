package com.torrivo.data.models

import com.google.gson.annotations.SerializedName

/**
 * Title and value pair for a supply request; value is kept as a String, not a number.
 */
data class CBRequestSupplies (
	@SerializedName("title") val title : String? = null,
	@SerializedName("value") val value : String? = null
){
	companion object {

		/**
		 * Title for request supplies
		 */
		const val TITLE = "title"

		/**
		 * Value for supply item
		 */
		const val VALUE = "value"
	}

}
