/*
 * Records one progress entry for a task: an action, optional cycle id and data payload, the task
 * reference, location, destination, equipment, material, owner and shift, each mapped by Gson
 * under the companion key constants. init stamps every instance with the fixed progress document
 * type.
 */
package com.tortalix.ghrffwrapper.data.models

import com.google.gson.annotations.SerializedName

data class CbTaskProgress(
    @SerializedName(ACTION)
    var action: String? = null,
    @SerializedName(AUTO_END)
    var autoEnd: Boolean? = null,
    @SerializedName(CYCLE_ID)
    var cycleId: String? = null,
    @SerializedName(DATA)
    var data: CbTaskProgressDataDefinition? = null,
    @SerializedName(DESTINATION)
    var destination: CbLocationDefinition? = null,
    @SerializedName(EQUIPMENT)
    var equipment: CbEquipmentDefinition? = null,
    @SerializedName(LOCATION)
    var location: CbLocationDefinition? = null,
    @SerializedName(MATERIAL)
    var material: CbMaterialDefinition? = null,
    @SerializedName(MODIFIED)
    var modified: CbTaskProgressModifiedDefinition? = null,
    @SerializedName(MODIFIED_AT)
    var modifiedAt: String? = null,
    @SerializedName(OWNER)
    var owner: CbUserDefinition? = null,
    @SerializedName(TASK)
    var task: CbTaskDefinition? = null,
    @SerializedName(SHIFT_DATE)
    var shiftDate: String? = null,
    @SerializedName(SHIFT)
    var shift: String? = null
) : CbBaseModel() {

    init {
        type = TYPE
    }

    companion object {
        const val TYPE = "_gh_task_progress"

        // fields
        const val ACTION = "action"
        /**
         * COMPANY, CREATED_AT and UPDATED_AT have no matching constructor property; every other
         * key names one serialized field, so changing its value renames that field in stored
         * documents.
         */
        const val AUTO_END = "autoEnd"
        const val COMPANY = "company"
        const val CREATED_AT = "createdAt"
        const val CYCLE_ID = "cycleId"
        const val DATA = "data"
        /**
         * The destination field is stored under "destination", unlike CbOpTask, which uses
         * "destinationLocation".
         */
        const val DESTINATION = "destination"
        const val EQUIPMENT = "equipment"
        const val LOCATION = "location"
        const val MATERIAL = "material"
        const val MODIFIED = "modified"
        const val MODIFIED_AT = "modifiedAt"
        const val OWNER = "owner"
        /**
         * Holds a CbTaskDefinition, so only the task id and operation are stored with each entry,
         * not the whole task.
         */
        const val TASK = "task"
        const val UPDATED_AT = "updatedAt"
        const val SHIFT_DATE = "shiftDate"
        const val SHIFT = "shift"

        // actions
        const val ACTION_SAVE = "SAVE"
        /**
         * Values for the action field; action is a plain String, so nothing here limits it to
         * these two.
         */
        const val ACTION_UNDO = "UNDO"

        // statuses
        const val STATUS_DELIVERED = "DELIVERED"
    }
}
