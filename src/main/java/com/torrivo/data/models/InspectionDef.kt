/*
 * Holds one nullable inspection type that Gson reads; the companion constant repeats its
 * serialized key.
 */
package com.torrivo.data.models

import com.google.gson.annotations.SerializedName

data class InspectionDef(
    @SerializedName("inspectionType") val inspectionType: String? = null,

    ) {
    companion object {
        const val INSPECTION_TYPE = "inspectionType"

    }
}
