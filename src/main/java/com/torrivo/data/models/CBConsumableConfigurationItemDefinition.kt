package com.torrivo.data.models

import com.google.gson.annotations.SerializedName

/**
 * Gson model of one consumable configuration item. Every field is nullable with a null default, so
 * a missing JSON key leaves the field null rather than failing.
 */
data class CBConsumableConfigurationItemDefinition (
	@SerializedName("itemKey") var itemKey : String? = null,
	@SerializedName("consumableName") var consumableName : String? = null,
	@SerializedName("consumableKey") var consumableKey : String? = null,
	@SerializedName("consumableType") var consumableType : String? = null,
	@SerializedName("owner") var owner : CbUserDefinition? = null,
	@SerializedName("createdAt") var createdAt : String? = null,
	@SerializedName("order") var order : Int? = null,
	@SerializedName("status") var status : String? = null,
	@SerializedName("updatedAt") var updatedAt : String? = null

){
	companion object {

		/**
		 * Key for the item key of the consumable configuration
		 */
		const val ITEM_KEY = "itemKey"

		/**
		 * Key for Name of the consumable
		 */
		const val CONSUMABLE_NAME = "consumableName"

		/**
		 * Key for Identifier of the consumable configuration
		 */
		const val CONSUMABLE_KEY = "consumableKey"

		/**
		 * Key for Type of the consumable
		 */
		const val CONSUMABLE_TYPE = "consumableType"
		/**
		 * Values that consumableType is compared against; they must match the stored strings
		 * exactly, spaces and slash included.
		 */
		const val CONSUMABLE_TYPE_NUMERIC= "Numeric Input"
		const val CONSUMABLE_TYPE_DEFAULT= "DEFAULT"
		const val CONSUMABLE_TYPE_INCREMENT= "Increment/Decrement Input"


		/**
		 * Key for the status of the consumable configuration
		 */
		const val STATUS = "status"
		/**
		 * Values that status is compared against; the comparison is case-sensitive.
		 */
		const val STATUS_ACTIVE = "ACTIVE"
		const val STATUS_INACTIVE = "INACTIVE"

		/**
		 * Key for the owner of the consumable configuration
		 */
		const val OWNER = "owner"

		/**
		 * Key for the creation date of the consumable configuration
		 */
		const val CREATED_AT = "createdAt"

		/**
		 * Key for the last update date of the consumable configuration
		 */
		const val UPDATED_AT = "updatedAt"

		/**
		 * Key for the order of the consumable configuration
		 */
		const val ORDER = "order"
	}
}
