package com.torrivo.data.models

/**
 * Copies only id, equipment, capacity and equipmentType into a standalone definition.
 */
fun CbEquipment.getDefinition(): CbEquipmentDefinition {
	return CbEquipmentDefinition(id = this._id, equipment = this.equipment,
	                             capacity = this.capacity, equipmentType = this.equipmentType)
}
