/*
 * Gson-mapped flags for whether a menu item is shown and whether it is enabled.
 */
package com.torrivo.data.models

import com.google.gson.annotations.SerializedName

data class CbMenuItemDefinition (
    @SerializedName(DISPLAY) var display: Boolean = false,
    @SerializedName(ENABLED) var enabled: Boolean = false,
) {

    companion object {
        const val DISPLAY = "display"
        const val ENABLED = "enabled"
    }

}
