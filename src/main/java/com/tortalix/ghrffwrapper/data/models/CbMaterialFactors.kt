/*
 * Optional density of a material, serialized under factors in materials and their definitions.
 */
package com.tortalix.ghrffwrapper.data.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class CbMaterialFactors(
    @SerializedName("density") var density: Float? = null
) {

    companion object {
        const val DENSITY = "density"
    }
}
