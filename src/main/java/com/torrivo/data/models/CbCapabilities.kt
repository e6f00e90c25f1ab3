/*
 * Gson-mapped capability data made of two maps from string keys to menu item definitions and task
 * management definitions. CbCompanyCapabilityConfiguration holds it in its data field.
 */
package com.torrivo.data.models

import com.google.gson.annotations.SerializedName

data class CbCapabilities(
    @SerializedName(MENU_ITEMS)
    var menuItems: HashMap<String, CbMenuItemDefinition>? = null,

    @SerializedName(TASK_MANAGEMENT)
    var taskManagement: HashMap<String, CbTaskManagementItemDefinition>? = null


) {
    companion object {
        const val MENU_ITEMS = "menuItems"
        const val TASK_MANAGEMENT = "taskManagement"
        /**
         * From here on the constants are not field keys of this class.
         */
        const val TASK_MANAGEMENT_ADD_TASK = "addTask"
        const val TASK_MANAGEMENT_ASSIGN_TASK = "assignTask"
        const val TASK_MANAGEMENT_EDIT_TASK = "editTask"
        const val TASK_MANAGEMENT_START_TASK = "startTask"
        const val TASK_MANAGEMENT_UPDATE_TASK = "updateTask"
    }

}
