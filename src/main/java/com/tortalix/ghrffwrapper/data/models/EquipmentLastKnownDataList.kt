/*
 * Gson wrapper whose "result" object maps string keys to nullable equipment entries.
 */
package com.tortalix.ghrffwrapper.data.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class EquipmentLastKnownDataList {
    @SerializedName("result")
    @Expose
    var result: Map<String, EquipmentLastKnownData?>? = null
}
