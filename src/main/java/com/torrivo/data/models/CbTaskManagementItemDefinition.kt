/*
 * Gson model of display and enable flags plus an operations list. Every parameter has a default,
 * so Gson can use the generated no-argument constructor, and a missing flag reads as false.
 */
package com.torrivo.data.models

import com.google.gson.annotations.SerializedName

data class CbTaskManagementItemDefinition(
    @SerializedName(DISPLAY)
    var display: Boolean = false,

    @SerializedName(ENABLE)
    var enable: Boolean = false,

    @SerializedName(OPERATIONS)
    var operations: List<String>? = null
) {
    companion object {
        const val DISPLAY = "display"
        const val ENABLE = "enable"
        const val OPERATIONS = "operations"
    }
}
