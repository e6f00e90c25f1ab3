/*
 * CbTaskProgress is the Gson-mapped record of one progress event on a task. Its companion builds
 * these records in three ways: a full snapshot from a CbOpTask (a CbTask is converted to one
 * first), a diff that copies only the fields that changed between a CbTask and its edited
 * CbOpTask, and a clone that copies the nested objects. Every builder stamps the action as SAVE,
 * turns autoEnd off and takes createdAt and updatedAt from getCurrentDateInServerFormat.
 */
package com.torrivo.data.models

import com.google.gson.annotations.SerializedName
import com.torrivo.data.models.CbEquipmentDefinition.Companion.clone
import com.torrivo.data.models.CbLocationDefinition.Companion.clone
import com.torrivo.data.models.CbMaterialDefinition.Companion.clone
import com.torrivo.data.models.CbTaskDefinition.Companion.clone
import com.torrivo.data.models.CbTaskProgressDataDefinition.Companion.clone
import com.torrivo.data.models.CbUserDefinition.Companion.clone
import com.torrivo.data_engine.utilites.getCurrentDateInServerFormat

/**
 * Every field is nullable and has a default, so a no-argument constructor exists. Each field is
 * serialized under the companion constant named in its annotation.
 */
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
    @SerializedName(OWNER)
    var owner: CbUserDefinition? = null,
    @SerializedName(TASK)
    var task: CbTaskDefinition? = null,
    @SerializedName(SHIFT_DATE)
    var shiftDate : String? = null,
    @SerializedName(SHIFT)
    var shift: String? = null
) : CbBaseModel() {

    init {
        // Runs for every construction, including the instances built by the factories and by
        // clone, so each record is tagged with TYPE without the callers setting it.
        type = TYPE
    }

    companion object {
        const val TYPE = "_gh_task_progress"
        const val STATUS_DELIVERED = "DELIVERED"
        /**
         * These strings are the JSON keys the constructor annotations refer to, so renaming one
         * changes the wire format.
         */
        const val ACTION = "action"
        const val ACTION_SAVE = "SAVE"
        const val ACTION_UNDO = "UNDO"
        const val AUTO_END = "autoEnd"
        const val CYCLE_ID = "cycleId"
        const val DATA = "data"
        const val DESTINATION = "destination"
        const val EQUIPMENT = "equipment"
        const val LOCATION = "location"
        const val MATERIAL = "material"
        const val OWNER = "owner"
        const val TASK = "task"
        const val COMPANY = "company"
        const val CREATED_AT = "createdAt"
        const val UPDATED_AT = "updatedAt"
        const val MODIFIED = "modified"
        const val MODIFIED_AT = "modifiedAt"
        const val SHIFT_DATE = "shiftDate"
        const val SHIFT = "shift"

        /**
         * Builds a fresh SAVE record from the task's current state. The data block holds only the
         * given type, placed between two quantity-like strings that are both "0.0", because
         * 0.0f.toString() yields "0.0". The owner comes from the argument, not from the task.
         */
        fun getTaskProgress(opTask: CbOpTask, type: String = "", owner: CbUserDefinition? = null) =
            CbTaskProgress().also {
                it.action = ACTION_SAVE
                it.autoEnd = false
                // lastOrNull gives null both when cycles is null and when it is empty.
                it.cycleId = opTask.cycles?.lastOrNull()
                it.data = CbTaskProgressDataDefinition(0.0f.toString(), type, 0.0f.toString())
                it.destination = opTask.destinationLocation
                it.equipment = opTask.equipment
                it.location = opTask.location
                it.material = opTask.material
                it.owner = owner
                it.task = opTask.getTaskDefinition()
                it.shift = opTask.shift
                it.shiftDate = opTask.shiftDate

                // Each timestamp comes from its own call, so the two values are read separately.
                it.updatedAt = getCurrentDateInServerFormat()
                it.createdAt = getCurrentDateInServerFormat()
            }

        /**
         * Converts the task first, and sets _id on the result so that the op task keeps the source
         * task's _id before the call is delegated to the CbOpTask overload.
         */
        fun getTaskProgress(task: CbTask, type: String = "", owner: CbUserDefinition? = null): CbTaskProgress {
            val opTask = CbOpTask.convertToOpTask(task).apply {
                this._id = task._id
            }
            return getTaskProgress(opTask, type, owner)
        }

        /**
         * Compares incoming CbTask to CbOpTask and compile a CbTaskProgress object.
         */
        fun CbTask.getDiffTaskProgress(modifiedTask: CbOpTask) = CbTaskProgress().also {
            // Starts from the definition's defaults and fills only the fields that differ. Any
            // field left untouched therefore means "unchanged".
            val data = CbTaskProgressDataDefinition()
            // Compared by id only. A null operator and an operator whose id is null count as
            // equal, so that case is not recorded as a change.
            if (this.operator?.id != modifiedTask.operator?.id)
                data.operator = modifiedTask.operator

            if (this.supportingTask?.id != modifiedTask.supportingTask?.id)
                data.supportingTask = modifiedTask.supportingTask

            // Uses equals on the whole value, unlike the id-only checks above.
            if (this.supportingOperators != modifiedTask.supportingOperators)
                data.supportingOperators = modifiedTask.supportingOperators

            if (this.supportingEquipment?.id != modifiedTask.supportingEquipment?.id)
                data.supportingEquipment = modifiedTask.supportingEquipment

            if (this.supportingOperation != modifiedTask.supportingOperation)
                data.supportingOperation = modifiedTask.supportingOperation

            if (this.supervisorNotes != modifiedTask.supervisorNotes)
                data.supervisorNotes = modifiedTask.supervisorNotes

            if (this.locationCurrentStatus != modifiedTask.locationCurrentStatus)
                data.locationCurrentStatus = modifiedTask.locationCurrentStatus

            if (this.notes != modifiedTask.notes)
                data.notes = modifiedTask.notes

            if (this.plannedStartDate != modifiedTask.plannedStartDate)
                data.plannedStartDate = modifiedTask.plannedStartDate

            if (this.plannedEndDate != modifiedTask.plannedEndDate)
                data.plannedEndDate = modifiedTask.plannedEndDate

            if (this.actualStartDate != modifiedTask.actualStartDate)
                data.actualStartDate = modifiedTask.actualStartDate

            if (this.actualEndDate != modifiedTask.actualEndDate)
                data.actualEndDate = modifiedTask.actualEndDate

            if (this.plannedQuantity != modifiedTask.plannedQuantity) {
                data.plannedQuantity = modifiedTask.plannedQuantity
            }

            if (this.plannedDrillFeetToAdvance != modifiedTask.plannedDrillFeetToAdvance) {
                data.plannedDrillFeetToAdvance = modifiedTask.plannedDrillFeetToAdvance
            }

            if (this.isActivityComplete != modifiedTask.isActivityComplete)
                data.isActivityComplete = modifiedTask.isActivityComplete

            if (this.actualQuantity != modifiedTask.actualQuantity)
                // A changed quantity is stored as text. For example, a null new value gives "0.0",
                // whereas the other fields simply receive the new value, null included.
                data.quantity = modifiedTask.actualQuantity?.toString() ?: 0.0f.toString() // Must be a String

            if (this.supportingStage != modifiedTask.supportingStage)
                // A changed supportingStage is written into the data's type field.
                data.type = modifiedTask.supportingStage

            if (this.actualDrillFeetToAdvance != modifiedTask.actualDrillFeetToAdvance) {
                data.actualDrillFeetToAdvance = modifiedTask.actualDrillFeetToAdvance
            }

            // From here on the fields come from modifiedTask whether or not they changed. Only the
            // data block carries the diff.
            it.data = data

            it.action = ACTION_SAVE
            it.autoEnd = false
            it.cycleId = modifiedTask.cycles?.lastOrNull()
            it.destination = modifiedTask.destinationLocation
            it.equipment = modifiedTask.equipment
            it.location = modifiedTask.location
            it.material = modifiedTask.material
            // The owner is taken from the modified task, whereas getTaskProgress receives it as a
            // parameter.
            it.owner = modifiedTask.owner
            it.task = modifiedTask.getTaskDefinition()
            it.shift = modifiedTask.shift
            it.shiftDate = modifiedTask.shiftDate
            it.createdAt = getCurrentDateInServerFormat()
            it.updatedAt = getCurrentDateInServerFormat()
        }

        /**
         * Returns a clone with new object instances
         */
        fun CbTaskProgress.clone() = CbTaskProgress(
            action,
            autoEnd,
            cycleId,
            data?.let { it.clone() },
            destination?.let { it.clone() },
            equipment?.let { it.clone() },
            location?.let { it.clone() },
            material?.let { it.clone() },
            owner?.let { it.clone() },
            task?.let { it.clone() },
            shiftDate,
            shift
        ).also {
            // _id and the timestamps are not constructor parameters, so they are copied after
            // construction. The nested definitions are copied with their own clone functions,
            // while the String and Boolean fields are passed through as they are.
            it._id = this._id
            it.updatedAt = this.updatedAt
            it.createdAt= this.createdAt
        }
    }
}
