/*
 * Gson-mapped pair of a priority number and role names, both optional and defaulting to null.
 */
package com.torrivo.data.models

import com.google.gson.annotations.SerializedName

data class TaskPriorityDef(
    @SerializedName(PRIORITY)
    val priority: Int? = null,
    @SerializedName(ROLES)
    val roles: List<String>? = null
) {
    companion object {
        const val PRIORITY = "priority"
        const val ROLES = "roles"
    }
}
