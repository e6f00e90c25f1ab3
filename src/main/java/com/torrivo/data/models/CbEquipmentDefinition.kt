/*
 * Gson-mapped equipment record whose JSON keys come from the companion constants, plus a clone
 * extension that copies its four values into a new instance.
 */
package com.torrivo.data.models

import com.google.gson.annotations.SerializedName

data class CbEquipmentDefinition(
		@SerializedName(ID) var id: String? = null,
		@SerializedName(EQUIPMENT) var equipment: String? = null,
		@SerializedName(CAPACITY) var capacity: Float? = null,
		@SerializedName(EQUIPMENT_TYPE) var equipmentType: String? = null
) {
	companion object {
		const val ID = "_id"
		const val EQUIPMENT = "equipment"
		const val CAPACITY = "capacity"
		const val EQUIPMENT_TYPE = "equipmentType"

		/**
		 * Declared as a member extension of the companion, so callers need the companion in scope
		 * to call it.
		 */
		fun CbEquipmentDefinition.clone(): CbEquipmentDefinition {
			return CbEquipmentDefinition(id = this.id,
					equipment = this.equipment,
					capacity = this.capacity,
					equipmentType = this.equipmentType)
		}
	}
}
