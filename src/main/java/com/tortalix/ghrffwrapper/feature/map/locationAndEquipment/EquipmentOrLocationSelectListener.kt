/*
 * Callback that receives the map data entry the user selected.
 */
package com.tortalix.ghrffwrapper.feature.map.locationAndEquipment

import com.tortalix.ghrffwrapper.feature.map.MineMapData

interface EquipmentOrLocationSelectListener {
    fun onSelected(selected: MineMapData)
}
