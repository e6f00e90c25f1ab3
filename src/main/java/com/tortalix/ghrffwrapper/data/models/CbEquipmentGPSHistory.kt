/*
 * A read-only equipment GPS record with its owner and reference id, tagged with TYPE; unlike the
 * definition model, its keys are literal strings.
 */
package com.tortalix.ghrffwrapper.data.models

import com.google.gson.annotations.SerializedName

data class CbEquipmentGPSHistory(
    @SerializedName("id") val id: String? = null,
    @SerializedName("equipment") val equipment: String? = null,
    @SerializedName("data") val data: Data? = null,
    @SerializedName("refId") val refId: String? = null,
    @SerializedName("owner") val owner: String? = null
) : CbBaseModel() {

    companion object {
        const val TYPE = "_gh_equipment_gps_history"
    }

    /**
     * Runs on every construction, so each instance carries TYPE in the inherited type field.
     */
    init {
        this.type = TYPE
    }
}
