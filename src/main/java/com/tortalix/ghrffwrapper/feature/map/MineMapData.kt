/*
 * Groups one map item's optional location definition, equipment state and coordinate; each
 * defaults to null.
 */
package com.tortalix.ghrffwrapper.feature.map

import com.tortalix.ghrffwrapper.data.models.CbEquipmentState
import com.tortalix.ghrffwrapper.data.models.CbLocationDefinition

data class MineMapData(
    val cbLocation: CbLocationDefinition? = null,
    val cbEquDefinition: CbEquipmentState? = null,
    val coordinate: Coordinate? = null
)
