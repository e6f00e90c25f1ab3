/*
 * Builds a new CbEquipmentDefinition from a CbEquipment on every access, mapping _id to id.
 */
@file:JvmName("CbEquipmentKt")

package com.tortalix.ghrffwrapper.data.models

val CbEquipment.definition: CbEquipmentDefinition
    get() = CbEquipmentDefinition(
        id = _id,
        equipment = equipment,
        capacity = capacity,
        equipmentType = equipmentType
    )
