/*
 * Holds one quantity and type pair from a consumable's data list, both as nullable strings.
 */
package com.torrivo.data.models

import com.google.gson.annotations.SerializedName

data class CbConsumableDataDefinition(
    @SerializedName(QUANTITY)
    var quantity: String? = null,
    @SerializedName(TYPE)
    var type: String? = null
) {
    companion object {
        const val QUANTITY = "quantity"
        const val TYPE = "type"
    }
}
