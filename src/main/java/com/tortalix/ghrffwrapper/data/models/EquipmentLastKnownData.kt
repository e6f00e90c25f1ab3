/*
 * Gson model holding the last known state of one piece of equipment. Every value, including
 * timestamps, stays a raw string with no parsing here.
 */
package com.tortalix.ghrffwrapper.data.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class EquipmentLastKnownData {
    @SerializedName("lastPingTime")
    @Expose
    var lastPingTime: String? = null

    /**
     * The hyphenated key cannot be a Kotlin identifier, so it is bound to gpsLocation.
     */
    @SerializedName("gps-location")
    @Expose
    var gpsLocation: String? = null

    @SerializedName("operator")
    @Expose
    var operator: String? = null

    @SerializedName("operatorUpdatedAt")
    @Expose
    var operatorUpdatedAt: String? = null

    @SerializedName("locationName")
    @Expose
    var locationName: String? = null

    @SerializedName("updatedAt")
    @Expose
    var updatedAt: String? = null

    @SerializedName("operatorName")
    @Expose
    var operatorName: String? = null
}
