/*
 * Converts a full location into its smaller definition form.
 */
@file:JvmName("CbLocationKt")

package com.torrivo.data.models

/**
 * The id comes from the inherited _id, and alwaysAvailable stays null.
 */
fun CbLocation.getDefinition(): CbLocationDefinition {

    return CbLocationDefinition(id = this._id, locationName = this.locationName, locationType = this.locationType,
            status = this.status, beaconId = beaconId)
}
