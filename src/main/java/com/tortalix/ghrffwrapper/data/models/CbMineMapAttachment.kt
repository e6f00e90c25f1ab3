/*
 * Holds whether attachments are allowed and which map format applies, stored under the companion
 * key names, and init stamps every instance with the fixed document type.
 */
package com.tortalix.ghrffwrapper.data.models

import com.google.gson.annotations.SerializedName
import com.torrivo.couchbasecoremodels.CbModel

data class CbMineMapAttachment(
    @SerializedName(ALLOW_ATTACHMENTS)
    var allowAttachments: Boolean? = null,
    @SerializedName(MAP_TYPE)
    var mapType: String? = null
) : CbModel() {
    init {
        type = TYPE
    }

    companion object {
        const val TYPE = "_gh_mine_map"
        const val ALLOW_ATTACHMENTS = "allowAttachments"
        const val MAP_TYPE = "mapType"
        /**
         * Values for mapType; the field is a plain String, so other values are not rejected.
         */
        const val TYPE_DXF = "DXF"
        const val TYPE_MAP = "MAP"
        const val TYPE_JSON = "JSON"
    }
}
