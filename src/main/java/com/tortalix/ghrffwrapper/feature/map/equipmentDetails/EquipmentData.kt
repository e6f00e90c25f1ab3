/*
 * Holds one row of a grouped equipment list: PARENT rows are headings named by equipmentType, and
 * CHILD rows carry map data.
 */
package com.tortalix.ghrffwrapper.feature.map.equipmentDetails

import com.tortalix.ghrffwrapper.feature.map.MineMapData

data class EquipmentData(
    var equipmentType: String,
    val data: MineMapData? = null,
    var type: Int
) {
    companion object {
        const val PARENT: Int = 0
        const val CHILD: Int = 1
    }
}
