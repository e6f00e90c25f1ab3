/*
 * Extension that copies a location's id and summary fields; Java calls
 * CbLocationKt.getDefinition(location).
 */
@file:JvmName("CbLocationKt")

package com.tortalix.ghrffwrapper.data.models

fun CbLocation.getDefinition(): CbLocationDefinition {
    return CbLocationDefinition(this._id, this.locationName, this.locationType, this.status, this.beaconId, this.alwaysAvailable)
}
