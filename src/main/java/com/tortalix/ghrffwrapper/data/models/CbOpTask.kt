/*
 * Models a per-user copy of a task as a Gson-mapped document whose JSON keys come from the
 * companion constants, with its type fixed in init. convertToOpTask builds such a copy from a
 * CbTask and derives its _id with String.getOptTaskId from the task id and the operator's id. It
 * can also blank the actual-progress fields so only the plan is carried over.
 * getMuckingExpectedCount turns a numeric rating string into a count padded to two digits, falling
 * back to "00".
 */
package com.tortalix.ghrffwrapper.data.models

import com.google.gson.annotations.SerializedName
import java.text.DecimalFormat

//Table _gh_op_task
//user task
data class CbOpTask(
    @SerializedName(PARENT_ID) var parentId: String? = null,
    @SerializedName(ACTUAL_END_DATE) var actualEndDate: String? = null,
    @SerializedName(ACTUAL_DRILL_FEET_TO_ADVANCE) var actualDrillFeetToAdvance: Float? = null,
    @SerializedName(PLANNED_DRILL_FEET_TO_ADVANCE) var plannedDrillFeetToAdvance: Float? = null,
    @SerializedName(ACTUAL_QUANTITY) var actualQuantity: Float? = null,
    @SerializedName(ACCEPTED_AT) var acceptedAt: String? = null,
    @SerializedName(ACTUAL_START_DATE) var actualStartDate: String? = null,
    @SerializedName(CYCLES) var cycles: Set<String>? = null,
    @SerializedName(DESTINATION_LOCATION) var destinationLocation: CbLocationDefinition? = null,
    @SerializedName(LOCATION) var location: CbLocationDefinition? = null,
    @SerializedName(EQUIPMENT) var equipment: CbEquipmentDefinition? = null,
    @SerializedName(MATERIAL) var material: CbMaterialDefinition? = null,
    @SerializedName(LAST_KNOWN_MATERIAL) var lastKnownMaterial: CbMaterialDefinition? = null,
    @SerializedName(OPERATION) var operation: String? = null,
    @SerializedName(OPERATOR) var operator: CbUserDefinition? = null,
    @SerializedName(ORIGINAL_OPERATION) var originalOperation: String? = null,
    @SerializedName(OWNER) var owner: CbUserDefinition? = null,
    @SerializedName(PLANNED_START_DATE) var plannedStartDate: String? = null,
    @SerializedName(PLANNED_END_DATE) var plannedEndDate: String? = null,
    @SerializedName(PLANNED_QUANTITY) var plannedQuantity: Float? = null,
    @SerializedName(QUANTITY) var quantity: Float? = null,
    @SerializedName(REJECTED_AT) var rejectedAt: String? = null,
    @SerializedName(REJECTED_NOTES) var rejectedNotes: String? = null,
    @SerializedName(SHIFT) var shift: String? = null,
    @SerializedName(SHIFT_DATE) var shiftDate: String? = null,
    @SerializedName(STATUS) var status: String? = null,
    @SerializedName(SUPERVISOR_NOTES) var supervisorNotes: String? = null,
    @SerializedName(SUPPORTING_EQUIPMENT) var supportingEquipment: CbEquipmentDefinition? = null,
    @SerializedName(SUPPORTING_OPERATION) var supportingOperation: String? = null,
    @SerializedName(SUPPORTING_STAGE) var supportingStage: String? = null,
    @SerializedName(PRODUCTION_CAPTURE_TYPE) var productionCaptureType: String? = null,
    @SerializedName(IS_ACTIVITY_COMPLETE) var isActivityComplete: Boolean? = null,
    @SerializedName(LOCATION_CURRENT_STATUS) var locationCurrentStatus: String? = null,
    @SerializedName(NOTES) var notes: String? = null,
    @SerializedName(NOTIFICATION) var notification: Boolean? = null,
    //other info
    @SerializedName(AUTO_END) var autoEnd: Boolean? = null,
    @SerializedName(AUTO_END_REASON) var autoEndReason: String? = null,
    @SerializedName(SUPPORTING_TASK) var supportingTask: CbTaskDefinition? = null,
    @SerializedName(ROUND_ID) var roundId: String? = null,
    // supporting operators
    @SerializedName(SUPPORTING_OPERATOR) var supportingOperators: List<CbUserDefinition>? = null,
    @SerializedName(REFERENCE_IMAGES) var referenceImages: List<CbReferenceImageDef>? = null

) : CbBaseModel() {

    init {
        type = TYPE
    }

    // These constants double as the Gson field names in the constructor, so changing a value
    // renames that field in stored documents and older documents stop mapping to it; keys shared
    // with CbTask carry the same values.
    companion object {
        const val TYPE: String = "_gh_op_task"
        /**
         * Same key as CbTaskDefinition.ID, so both read and write the document id under one name.
         */
        const val ID: String = "_id"

        const val STATUS: String = "status"

        const val PRODUCTION_CAPTURE_TYPE: String = "productionCaptureType"

        /**
         * A value for the supportingStage field, not a key; convertToOpTask with skipActual clears
         * supportingStage, so it never survives that path.
         */
        const val SUPPORTING_STAGE_CYCLE_END: String = "CYCLE_END"

        const val CYCLES: String = "cycles"

        //table columns
        const val COMPANY: String = "company"
        /**
         * COMPANY, CREATED_AT and UPDATED_AT have no matching constructor parameter; createdAt and
         * updatedAt are filled after construction in convertToOpTask.
         */
        const val OWNER: String = "owner"
        const val CREATED_AT: String = "createdAt"
        const val UPDATED_AT: String = "updatedAt"

        //table specific columns
        const val ACCEPTED_AT: String = "acceptedAt"
        const val ACTUAL_DRILL_FEET_TO_ADVANCE: String = "actualDrillFeetToAdvance"
        const val ACTUAL_END_DATE: String = "actualEndDate"
        const val ACTUAL_QUANTITY: String = "actualQuantity"
        const val ACTUAL_START_DATE: String = "actualStartDate"
        const val DESTINATION_LOCATION: String = "destinationLocation"
        const val LAST_KNOWN_MATERIAL: String = "lastKnownMaterial"
        const val LOCATION_CURRENT_STATUS: String = "locationCurrentStatus"
        const val ORIGINAL_OPERATION: String = "originalOperation"
        const val ROUND_ID: String = "roundId"
        const val PARENT_ID: String = "parentId"

        //OPERATION
        const val OPERATION: String = "operation"

        //common columns
        const val LOCATION = "location"
        const val EQUIPMENT = "equipment"
        const val MATERIAL = "material"
        const val OPERATOR = "operator"
        const val PLANNED_START_DATE = "plannedStartDate"
        const val PLANNED_END_DATE = "plannedEndDate"
        const val PLANNED_QUANTITY = "plannedQuantity"
        const val PLANNED_DRILL_FEET_TO_ADVANCE = "plannedDrillFeetToAdvance"
        const val QUANTITY = "quantity"
        const val REJECTED_AT = "rejectedAt"
        const val REJECTED_NOTES = "rejectedNotes"
        const val SHIFT = "shift"
        const val SHIFT_DATE = "shiftDate"
        const val SUPERVISOR_NOTES = "supervisorNotes"
        const val SUPPORTING_EQUIPMENT = "supportingEquipment"
        const val SUPPORTING_OPERATION = "supportingOperation"
        const val SUPPORTING_STAGE = "supportingStage"

        const val IS_ACTIVITY_COMPLETE = "isActivityComplete"
        const val NOTES = "notes"

        const val NOTIFICATION = "notification"

        //for common model
        const val AUTO_END = "autoEnd"
        const val AUTO_END_REASON = "autoEndReason"
        const val SUPPORTING_TASK = "supportingTask"
        const val SUPPORTING_OPERATOR = "supportingOperators"
        const val REFERENCE_IMAGES = "referenceImages"

        //status
        const val STATUS_DELIVERED = "DELIVERED"
        /**
         * These match CbTask's STATUS_* values, so a status copied verbatim in convertToOpTask
         * keeps its meaning; CbTask's STATUS_INVALID has no counterpart here.
         */
        const val STATUS_START = "START"
        const val STATUS_END = "END"
        const val STATUS_ACCEPTED = "ACCEPTED"
        const val STATUS_REJECTED = "REJECTED"

        /**
         * Same text that getOptTaskId and getTaskId test for as a literal, so changing it here
         * alone does not change how ids are recognised.
         */
        const val OP_TASK_POSTFIX = ":user:"

        /**
         * Reference fields (destinationLocation, equipment, material, lastKnownMaterial, operator,
         * supportingEquipment, supportingTask) are kept only when their id is non-null, otherwise
         * null; location is copied as is. owner is filled from task.operator, and task.owner is
         * never read. productionCaptureType, autoEnd and autoEndReason are not copied and stay
         * null. cycles, supportingOperators and referenceImages are assigned by reference, so the
         * copy shares those collection objects with the task.
         */
        fun convertToOpTask(task: CbTask, skipActual : Boolean = false): CbOpTask {
            val operationData = CbOpTask(
                parentId = task._id,
                actualEndDate = task.actualEndDate,
                actualDrillFeetToAdvance = task.actualDrillFeetToAdvance,
                plannedDrillFeetToAdvance = task.plannedDrillFeetToAdvance,
                actualQuantity = task.actualQuantity,
                acceptedAt = task.acceptedAt,
                actualStartDate = task.actualStartDate,
                cycles = task.cycles,
                location = task.location,
                destinationLocation = if (task.destinationLocation?.id != null) task.destinationLocation else null,
                equipment = if (task.equipment?.id != null) task.equipment else null,
                material = if (task.material?.id != null) task.material else null,
                lastKnownMaterial = if (task.lastKnownMaterial?.id != null) task.lastKnownMaterial else null,
                operation = task.operation,
                operator = if (task.operator?.id != null) task.operator else null,
                originalOperation = task.originalOperation,
                owner = if (task.operator?.id != null) task.operator else null,
                plannedStartDate = task.plannedStartDate,
                plannedEndDate = task.plannedEndDate,
                plannedQuantity = task.plannedQuantity,
                quantity = task.quantity,
                rejectedAt = task.rejectedAt,
                rejectedNotes = task.rejectedNotes,
                shift = task.shift,
                shiftDate = task.shiftDate,
                status = task.status,
                supervisorNotes = task.supervisorNotes,
                supportingEquipment = if (task.supportingEquipment?.id != null) task.supportingEquipment else null,
                supportingOperation = task.supportingOperation,
                supportingStage = task.supportingStage,
                isActivityComplete = task.isActivityComplete,
                locationCurrentStatus = task.locationCurrentStatus,
                notes = task.notes,
                notification = task.notification,
                supportingTask = if (task.supportingTask?.id != null) task.supportingTask else null,
                roundId = task.roundId,
                supportingOperators = task.supportingOperators,
                referenceImages = task.referenceImages,
            )
            // The id needs both the task's _id and its operator's id; a task without either, such
            // as one not yet assigned, leaves _id null.
            operationData._id = task.operator?.id?.let { task._id?.getOptTaskId(it) }
            operationData.parentId = task._id
            // createdAt and updatedAt are not constructor parameters, so they can only be set
            // after the object exists.
            operationData.createdAt = task.createdAt
            operationData.updatedAt = task.updatedAt
            // Clears everything recording what was actually done or decided (acceptance,
            // rejection, status, actual dates and amounts, cycles, supporting stage, completion,
            // location status, notes) while keeping planned dates and quantities, quantity, shift,
            // references and both ids.
            if (skipActual) {
                operationData.acceptedAt = null
                operationData.rejectedAt = null
                operationData.rejectedNotes = null
                operationData.status = null
                operationData.actualStartDate = null
                operationData.actualQuantity = null
                operationData.actualDrillFeetToAdvance = null
                operationData.cycles = null
                operationData.supportingStage = null
                operationData.actualEndDate = null

                operationData.isActivityComplete = null
                operationData.locationCurrentStatus = null
                operationData.notes = null
            }
            return operationData
        }

        fun getMuckingExpectedCount(rating: String?): String {
            if (rating == null) return "00"
            try {
                // The pattern "00.#" forces at least two integer digits and at most one fractional
                // digit, so "3" gives "03", "12.5" gives "12.5" and "1234" gives "1234"; the
                // separator follows the default locale.
                val value = DecimalFormat("00.#").format(rating.toDouble())
                return value
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return "00"
        }

    }
}

/**
 * Builds a per-user task id from a task id. With "t1" and user "u9" the result is "t1:u9"; the
 * appended separator is ":" alone, not OP_TASK_POSTFIX.
 */
fun String.getOptTaskId(userId: String): String = when {
    // An id already holding ":user:" is returned unchanged whatever the user id.
    contains(":user:") -> this
    // Cuts at the first ":o" and retries; the remaining prefix has no ":o", so this recurses at
    // most once. "t1:o3" with "u9" gives "t1" and then "t1:u9".
    contains(":o")     -> substring(0, indexOf(":o")).getOptTaskId(userId)
    else               -> this + ":" + userId
}
