/*
 * Gson-mapped definition of an equipment state: id, state name, category and color, all nullable
 * strings; CbEquipmentState holds one in its state property.
 */
package com.tortalix.ghrffwrapper.data.models

import com.google.gson.annotations.SerializedName

data class CbEquipmentStateConfigDefinition(
    @SerializedName(ID) var id: String? = null,
    @SerializedName(STATE) var state: String? = null,
    @SerializedName(STATE_CATEGORY) var stateCategory: String? = null,
    @SerializedName(COLOR) var color: String? = null
) {
    companion object {
        /**
         * The JSON key carries a leading underscore, so id maps to "_id".
         */
        const val ID = "_id"
        const val STATE = "state"
        const val STATE_CATEGORY = "stateCategory"
        const val COLOR = "color"
    }
}
