/*
 * Describes a task record that Gson maps to and from JSON, with each key name kept as a constant
 * in the companion so the annotations share one spelling. The class extends CbBaseModel, and its
 * init block stamps the TYPE tag on each new instance. The companion also holds the status strings
 * and a clone extension that rebuilds a task field by field. The top-level helpers turn an _id
 * into a CbTaskDefinition by cutting the id at its first ':user:' or ':o' marker through
 * getTaskId.
 */
package com.torrivo.data.models

import com.google.gson.annotations.SerializedName
import com.torrivo.data.models.CbEquipmentDefinition.Companion.clone
import com.torrivo.data.models.CbLocationDefinition.Companion.clone
import com.torrivo.data.models.CbMaterialDefinition.Companion.clone
import com.torrivo.data.models.CbUserDefinition.Companion.clone

/**
 * Every constructor parameter is nullable with a null default, so Kotlin also generates a
 * no-argument constructor; Gson builds the object through it, and keys absent from the JSON stay
 * null. Because this is a data class, equals, hashCode, toString and copy look only at these
 * constructor properties, so inherited fields such as type take no part in them.
 */
data class CbTask(

    @SerializedName(PARENT_ID)
    var parentId: String? = null,

    @SerializedName(ACTUAL_END_DATE)
    var actualEndDate: String? = null,

    @SerializedName(ACTUAL_DRILL_FEET_TO_ADVANCE)
    var actualDrillFeetToAdvance: Float? = null,

    @SerializedName(PLANNED_DRILL_FEET_TO_ADVANCE)
    var plannedDrillFeetToAdvance: Float? = null,

    @SerializedName(ACTUAL_QUANTITY)
    var actualQuantity: Float? = null,

    @SerializedName(ACCEPTED_AT)
    var acceptedAt: String? = null,

    @SerializedName(ACTUAL_START_DATE)
    var actualStartDate: String? = null,

    @SerializedName(CYCLES)
    var cycles: Set<String>? = null,

    @SerializedName(DESTINATION_LOCATION)
    var destinationLocation: CbLocationDefinition? = null,

    @SerializedName(LOCATION)
    var location: CbLocationDefinition? = null,

    @SerializedName(EQUIPMENT)
    var equipment: CbEquipmentDefinition? = null,

    @SerializedName(MATERIAL)
    var material: CbMaterialDefinition? = null,

    @SerializedName(LAST_KNOWN_MATERIAL)
    var lastKnownMaterial: CbMaterialDefinition? = null,

    @SerializedName(OPERATION)
    var operation: String? = null,

    @SerializedName(OPERATOR)
    var operator: CbUserDefinition? = null,

    @SerializedName(ORIGINAL_OPERATION)
    var originalOperation: String? = null,

    @SerializedName(OWNER)
    var owner: CbUserDefinition? = null,

    @SerializedName(PLANNED_START_DATE)
    var plannedStartDate: String? = null,

    @SerializedName(PLANNED_END_DATE)
    var plannedEndDate: String? = null,

    @SerializedName(PLANNED_QUANTITY)
    var plannedQuantity: Float? = null,

    @SerializedName(QUANTITY)
    var quantity: Float? = null,

    @SerializedName(REJECTED_AT)
    var rejectedAt: String? = null,

    @SerializedName(REJECTED_NOTES)
    var rejectedNotes: String? = null,

    @SerializedName(SHIFT)
    var shift: String? = null,

    @SerializedName(SHIFT_DATE)
    var shiftDate: String? = null,

    @SerializedName(STATUS)
    var status: String? = null,

    @SerializedName(SUPERVISOR_NOTES)
    var supervisorNotes: String? = null,

    @SerializedName(SUPPORTING_EQUIPMENT)
    var supportingEquipment: CbEquipmentDefinition? = null,

    @SerializedName(SUPPORTING_OPERATION)
    var supportingOperation: String? = null,

    @SerializedName(SUPPORTING_STAGE)
    var supportingStage: String? = null,

    @SerializedName(IS_ACTIVITY_COMPLETE)
    var isActivityComplete: Boolean? = null,

    @SerializedName(LOCATION_CURRENT_STATUS)
    var locationCurrentStatus: String? = null,

    @SerializedName(NOTES)
    var notes: String? = null,

    @SerializedName(NOTIFICATION)
    var notification: Boolean? = null,

    @SerializedName(SUPPORTING_TASK)
    var supportingTask: CbTaskDefinition? = null,

    @SerializedName(SUPPORTING_OPERATORS)
    var supportingOperators: List<CbUserDefinition>? = null,

    @SerializedName(ROUND_ID)
    var roundId: String? = null,

    @SerializedName(REFERENCE_IMAGES)
    var referenceImages: Set<CbReferenceImageDef>? = null

) : CbBaseModel() {

    // Runs on every construction, including the no-argument path that Gson takes, so each new task
    // starts with type set to TYPE.
    init {
        type = TYPE
    }

    // Each key constant must match the JSON field name exactly; changing one renames that field
    // for the property annotated with it.
    companion object {
        const val PARENT_ID                     = "parentId"
        const val ACTUAL_END_DATE               = "actualEndDate"
        const val ACTUAL_DRILL_FEET_TO_ADVANCE  = "actualDrillFeetToAdvance"
        const val PLANNED_DRILL_FEET_TO_ADVANCE = "plannedDrillFeetToAdvance"
        const val ACTUAL_QUANTITY               = "actualQuantity"
        const val ACCEPTED_AT                   = "acceptedAt"
        const val ACTUAL_START_DATE             = "actualStartDate"
        const val CYCLES                        = "cycles"
        const val DESTINATION_LOCATION          = "destinationLocation"
        const val LOCATION                      = "location"
        const val EQUIPMENT                     = "equipment"
        const val MATERIAL                      = "material"
        const val LAST_KNOWN_MATERIAL           = "lastKnownMaterial"
        const val OPERATION                     = "operation"
        const val OPERATOR                      = "operator"
        const val ORIGINAL_OPERATION            = "originalOperation"
        const val OWNER                         = "owner"
        const val PLANNED_START_DATE            = "plannedStartDate"
        const val PLANNED_END_DATE              = "plannedEndDate"
        const val PLANNED_QUANTITY              = "plannedQuantity"
        const val QUANTITY                      = "quantity"
        const val REJECTED_AT                   = "rejectedAt"
        const val REJECTED_NOTES                = "rejectedNotes"
        const val SHIFT                         = "shift"
        const val SHIFT_DATE                    = "shiftDate"
        const val STATUS                        = "status"
        const val SUPERVISOR_NOTES              = "supervisorNotes"
        const val SUPPORTING_EQUIPMENT          = "supportingEquipment"
        const val SUPPORTING_OPERATION          = "supportingOperation"
        const val SUPPORTING_STAGE              = "supportingStage"
        const val LOCATION_CURRENT_STATUS       = "locationCurrentStatus"
        const val NOTES                         = "notes"
        const val NOTIFICATION                  = "notification"
        const val SUPPORTING_OPERATORS          = "supportingOperators"
        const val ROUND_ID                      = "roundId"
        const val REFERENCE_IMAGES              = "referenceImages"
        const val IS_ACTIVITY_COMPLETE          = "isActivityComplete"
        const val CREATED_AT                    = "createdAt"
        /**
         * Tag that the init block and clone write into the inherited type field to mark an object
         * as a task.
         */
        const val TYPE                          = "_gh_task"
        const val UPDATED_AT                    = "updatedAt"
        const val SUPPORTING_TASK               = "supportingTask"

        const val COMPANY                       = "company"

        /**
         * Status strings; STATUS_NOT_ASSIGNED is the only one with a space inside it.
         */
        const val STATUS_START                  = "START"
        const val STATUS_END                    = "END"
        const val STATUS_ACCEPTED               = "ACCEPTED"
        const val STATUS_REJECTED               = "REJECTED"
        const val STATUS_DELIVERED              = "DELIVERED"
        const val STATUS_NOT_ASSIGNED           = "NOT ASSIGNED"
        const val STATUS_INVALID                = "INVALID"

        /**
         * Holds five of the seven status constants and leaves out NOT ASSIGNED and INVALID, so a
         * membership test on this list is false for those two and for a null or unknown status.
         */
        val STATUS_TASK_PROGRESSES = listOf(
            STATUS_START,
            STATUS_END,
            STATUS_ACCEPTED,
            STATUS_REJECTED,
            STATUS_DELIVERED
        )

        // Copies the task with nested definitions deep-copied; lastKnownMaterial and roundId are not carried over.
        fun CbTask.clone(): CbTask {
            // item is only an alias of the receiver, not a copy, so a write through it changes the
            // task being cloned.
            val item = this
            // Sets type on the source task itself; the new copy gets the same value from its own
            // init block.
            item.type = TYPE
            // Only constructor properties are passed, so inherited fields other than type are not
            // carried to the copy. The location, equipment, material, operator, owner and
            // supportingEquipment values go through their own clone extensions, and null stays
            // null through ?.let. The cycles, supportingOperators and referenceImages collections
            // are passed as the same objects, so the copy shares them with the source.
            // supportingTask is rebuilt as a new CbTaskDefinition from its id and operation.
            return CbTask(
                parentId = item.parentId,
                actualEndDate = item.actualEndDate,
                actualDrillFeetToAdvance = item.actualDrillFeetToAdvance,
                plannedDrillFeetToAdvance = item.plannedDrillFeetToAdvance,
                actualQuantity = item.actualQuantity,
                acceptedAt = item.acceptedAt,
                actualStartDate = item.actualStartDate,
                cycles = item.cycles,
                destinationLocation = item.destinationLocation?.let { it.clone() },
                location = item.location?.let { it.clone() },
                equipment = item.equipment?.let { it.clone() },
                material = item.material?.let { it.clone() },
                lastKnownMaterial = null,
                operation = item.operation,
                operator = item.operator?.let { it.clone() },
                originalOperation = item.originalOperation,
                owner = item.owner?.let { it.clone() },
                plannedStartDate = item.plannedStartDate,
                plannedEndDate = item.plannedEndDate,
                plannedQuantity = item.plannedQuantity,
                quantity = item.quantity,
                rejectedAt = item.rejectedAt,
                rejectedNotes = item.rejectedNotes,
                shift = item.shift,
                shiftDate = item.shiftDate,
                status = item.status,
                supervisorNotes = item.supervisorNotes,
                supportingEquipment = item.supportingEquipment?.let { it.clone() },
                supportingOperation = item.supportingOperation,
                supportingStage = item.supportingStage,
                isActivityComplete = item.isActivityComplete,
                locationCurrentStatus = item.locationCurrentStatus,
                notes = item.notes,
                notification = item.notification,
                supportingTask = item.supportingTask?.let { CbTaskDefinition(it.id, it.operation) },
                supportingOperators = item.supportingOperators,
                roundId = null,
                referenceImages = item.referenceImages
            )
        }
    }
}

/**
 * Builds the definition from _id trimmed by getTaskId, plus operation. A null _id gives a null id
 * because ?. skips the trim. For example, _id 'a1:user:u7' with operation 'DRILL' yields
 * CbTaskDefinition('a1', 'DRILL').
 */
fun CbTask.getDefinition(): CbTaskDefinition = CbTaskDefinition(
    id = _id?.getTaskId(),
    operation = operation
)

/**
 * Same construction as getDefinition, but reads _id and operation from a CbOpTask receiver.
 */
fun CbOpTask.getTaskDefinition(): CbTaskDefinition = CbTaskDefinition(
    id = _id?.getTaskId(),
    operation = operation
)

/**
 * Returns the text before the first ':user:' if the string contains one, else the text before the
 * first ':o', else the whole string unchanged. ':user:' is tested first, so it wins even when ':o'
 * appears earlier: 'a:ob:user:x' gives 'a:ob', while 'a:ob' gives 'a'. Any text that merely starts
 * with ':o' also matches, so 'x:other' gives 'x'.
 */
fun String.getTaskId(): String {
    var id = this
    if (this.contains(":user:")) {
        id = this.substring(0, this.indexOf(":user:"))
    } else if (this.contains(":o")) {
        id = this.substring(0, this.indexOf(":o"))
    }
    return id
}
