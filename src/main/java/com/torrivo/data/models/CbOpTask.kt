/*
 * Holds an op task record as a Gson-mapped data class and converts it to and from CbTask.
 * convertToOpTask builds a new op task from a task. mergeTaskInto overwrites an existing op task
 * in place with a task's fields and rebuilds its per-user _id from the owner. convertToTask turns
 * an op task back into a task and derives the task _id with getTaskId. The companion constants are
 * the JSON keys used by the @SerializedName annotations, plus the allowed status and
 * supporting-stage values.
 */
package com.torrivo.data.models

import com.google.gson.annotations.SerializedName

/**
 * Each property's JSON key comes from a companion constant, so renaming a constant changes the
 * serialized key. Every property is nullable and defaults to null, so a key missing from the JSON
 * simply leaves that property null. Because every constructor parameter has a default, Kotlin also
 * generates a parameterless constructor that Gson can use.
 */
data class CbOpTask(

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

    @SerializedName(PRODUCTION_CAPTURE_TYPE)
    var productionCaptureType: String? = null,

    @SerializedName(IS_ACTIVITY_COMPLETE)
    var isActivityComplete: Boolean? = null,

    @SerializedName(LOCATION_CURRENT_STATUS)
    var locationCurrentStatus: String? = null,

    @SerializedName(NOTES)
    var notes: String? = null,

    @SerializedName(NOTIFICATION)
    var notification: Boolean? = null,

    @SerializedName(AUTO_END)
    var autoEnd: Boolean? = null,

    @SerializedName(AUTO_END_REASON)
    var autoEndReason: String? = null,

    @SerializedName(SUPPORTING_TASK)
    var supportingTask: CbTaskDefinition? = null,

    @SerializedName(SUPPORTING_OPERATORS)
    var supportingOperators: List<CbUserDefinition>? = null,

    @SerializedName(REFERENCE_IMAGES)
    var referenceImages: Set<CbReferenceImageDef>? = null

) : CbBaseModel() {

    // Runs on every construction, including the generated parameterless constructor, so each new
    // instance starts with type set to TYPE.
    init {
        type = TYPE
    }

    // mergeTaskInto is declared inside this companion as an extension, so callers need the
    // companion in scope, e.g. with(CbOpTask) { op.mergeTaskInto(task) }.
    companion object {

        /**
         * Marks an op task id: the task id, ":" and the user id, whose ids read "user:<name>", so
         * one task can have a separate op task id per user.
         */
        const val OP_TASK_POSTFIX = ":user:"

        /**
         * Stored in the inherited type property by init and convertToOpTask to mark a record as an
         * op task.
         */
        const val TYPE = "_gh_op_task"

        /**
         * Key name of the id property; no constructor parameter in this class uses it.
         */
        const val ID = "_id"

        const val PARENT_ID = "parentId"

        const val ACTUAL_END_DATE = "actualEndDate"

        const val ACTUAL_DRILL_FEET_TO_ADVANCE = "actualDrillFeetToAdvance"

        const val PLANNED_DRILL_FEET_TO_ADVANCE = "plannedDrillFeetToAdvance"

        const val ACTUAL_QUANTITY = "actualQuantity"

        const val ACCEPTED_AT = "acceptedAt"

        const val ACTUAL_START_DATE = "actualStartDate"

        const val CYCLES = "cycles"

        const val DESTINATION_LOCATION = "destinationLocation"

        const val LOCATION = "location"

        const val EQUIPMENT = "equipment"

        const val MATERIAL = "material"

        const val OPERATION = "operation"

        const val OPERATOR = "operator"

        const val ORIGINAL_OPERATION = "originalOperation"

        const val OWNER = "owner"

        const val PLANNED_START_DATE = "plannedStartDate"

        const val PLANNED_END_DATE = "plannedEndDate"

        const val PLANNED_QUANTITY = "plannedQuantity"

        const val QUANTITY = "quantity"

        const val REJECTED_AT = "rejectedAt"

        const val REJECTED_NOTES = "rejectedNotes"

        const val SHIFT = "shift"

        const val SHIFT_DATE = "shiftDate"

        const val STATUS = "status"

        /**
         * Values for the status property; the property is a plain String and nothing in this class
         * restricts it to these.
         */
        const val STATUS_DELIVERED = "DELIVERED"
        const val STATUS_START = "START"
        const val STATUS_END = "END"
        const val STATUS_REJECTED = "REJECTED"
        const val STATUS_ACCEPTED = "ACCEPTED"

        const val SUPERVISOR_NOTES = "supervisorNotes"

        const val SUPPORTING_EQUIPMENT = "supportingEquipment"

        const val SUPPORTING_OPERATION = "supportingOperation"

        const val SUPPORTING_TASK = "supportingTask"

        const val SUPPORTING_OPERATORS = "supportingOperators"

        const val SUPPORTING_STAGE = "supportingStage"

        /**
         * Value for supportingStage; like status, the property itself accepts any String.
         */
        const val SUPPORTING_STAGE_CYCLE_END = "CYCLE_END"

        const val PRODUCTION_CAPTURE_TYPE = "productionCaptureType"

        const val IS_ACTIVITY_COMPLETE = "isActivityComplete"

        const val LOCATION_CURRENT_STATUS = "locationCurrentStatus"

        const val NOTES = "notes"

        const val NOTIFICATION = "notification"

        const val AUTO_END = "autoEnd"

        const val AUTO_END_REASON = "autoEndReason"

        const val REFERENCE_IMAGES = "referenceImages"

        /**
         * No constructor parameter here is annotated with these three keys; createdAt and
         * updatedAt are set as plain properties in the converters.
         */
        const val COMPANY = "company"

        const val CREATED_AT = "createdAt"

        const val UPDATED_AT = "updatedAt"

        /**
         * Builds a new op task whose parentId is the task's _id. _id is not assigned here, so the
         * per-user id that mergeTaskInto builds is not produced by this path.
         */
        fun convertToOpTask(
            task: CbTask
        ): CbOpTask {

            // owner, productionCaptureType, autoEnd and autoEndReason are not passed, so they stay
            // null on the result.
            return CbOpTask(

                parentId = task._id,

                actualEndDate = task.actualEndDate,

                actualDrillFeetToAdvance = task.actualDrillFeetToAdvance,

                plannedDrillFeetToAdvance = task.plannedDrillFeetToAdvance,

                actualQuantity = task.actualQuantity,

                acceptedAt = task.acceptedAt,

                actualStartDate = task.actualStartDate,

                cycles = task.cycles,

                destinationLocation = task.destinationLocation,

                location = task.location,

                equipment = task.equipment,

                material = task.material,

                operation = task.operation,

                operator = task.operator,

                originalOperation = task.originalOperation,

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

                supportingEquipment = task.supportingEquipment,

                supportingOperation = task.supportingOperation,

                supportingStage = task.supportingStage,

                isActivityComplete = task.isActivityComplete,

                locationCurrentStatus = task.locationCurrentStatus,

                notes = task.notes,

                notification = task.notification,

                supportingTask = task.supportingTask,

                supportingOperators = task.supportingOperators,

                referenceImages = task.referenceImages

            ).also {
                // These get the same values that init and the parentId argument already gave.
                it.type = TYPE
                it.parentId = task._id

                // createdAt and updatedAt are not constructor parameters, so they can only be
                // copied after construction.
                it.createdAt = task.createdAt
                it.updatedAt = task.updatedAt
            }

        }

        /**
         * Overwrites this op task's task fields with the given task's values and returns the same
         * instance, so a call can be chained. Fields the task does not carry are left as they
         * were: owner, productionCaptureType, autoEnd, autoEndReason, type, createdAt and
         * updatedAt. A null on the task overwrites an existing value here.
         */
        fun CbOpTask.mergeTaskInto(
            task: CbTask
        ): CbOpTask {

            // Id is rebuilt from the incoming task id and this op task's owner as taskId + ":" +
            // owner id, e.g. "T1" with owner "user:U7" gives "T1:user:U7". owner must be set
            // before calling, or the !! throws NullPointerException even when task._id is present;
            // a null task._id leaves _id null and skips the owner check.
            this._id = task._id?.let { getOptTaskId(it, this.owner!!) }
            // Set even when task._id is null, which leaves both _id and parentId null.
            this.parentId = task._id

            this.actualEndDate = task.actualEndDate
            this.actualDrillFeetToAdvance = task.actualDrillFeetToAdvance
            this.plannedDrillFeetToAdvance = task.plannedDrillFeetToAdvance
            this.actualQuantity = task.actualQuantity
            this.acceptedAt = task.acceptedAt
            this.actualStartDate = task.actualStartDate
            this.cycles = task.cycles

            this.destinationLocation = task.destinationLocation
            this.location = task.location
            this.equipment = task.equipment
            this.material = task.material

            this.operation = task.operation
            this.operator = task.operator
            this.originalOperation = task.originalOperation

            this.plannedStartDate = task.plannedStartDate
            this.plannedEndDate = task.plannedEndDate
            this.plannedQuantity = task.plannedQuantity
            this.quantity = task.quantity
            this.rejectedAt = task.rejectedAt
            this.rejectedNotes = task.rejectedNotes
            this.shift = task.shift
            this.shiftDate = task.shiftDate
            this.status = task.status

            this.supervisorNotes = task.supervisorNotes
            this.supportingEquipment = task.supportingEquipment
            this.supportingTask = task.supportingTask
            this.supportingOperation = task.supportingOperation
            this.supportingStage = task.supportingStage
            this.supportingOperators = task.supportingOperators

            this.isActivityComplete = task.isActivityComplete
            this.locationCurrentStatus = task.locationCurrentStatus
            this.notes = task.notes
            this.notification = task.notification
            // The CbTask built by convertToTask does not get referenceImages, so the value copied
            // here does not survive a round trip back through convertToTask.
            this.referenceImages = task.referenceImages

            return this
        }

        /**
         * Builds a CbTask from an op task. The task's _id comes from getTaskId on the op task's
         * _id, and its parentId is the op task's own _id, not the op task's parentId.
         */
        fun convertToTask(
            op: CbOpTask
        ): CbTask {

            // owner, referenceImages, productionCaptureType, autoEnd and autoEndReason are not
            // passed, so CbTask's own defaults apply to them.
            return CbTask(

                parentId = op._id,

                actualEndDate = op.actualEndDate,

                actualDrillFeetToAdvance = op.actualDrillFeetToAdvance,

                plannedDrillFeetToAdvance = op.plannedDrillFeetToAdvance,

                actualQuantity = op.actualQuantity,

                acceptedAt = op.acceptedAt,

                actualStartDate = op.actualStartDate,

                cycles = op.cycles,

                location = op.location,

                destinationLocation = op.destinationLocation,

                equipment = op.equipment,

                material = op.material,

                operation = op.operation,

                operator = op.operator,

                originalOperation = op.originalOperation,

                plannedStartDate = op.plannedStartDate,

                plannedEndDate = op.plannedEndDate,

                plannedQuantity = op.plannedQuantity,

                quantity = op.quantity,

                rejectedAt = op.rejectedAt,

                rejectedNotes = op.rejectedNotes,

                shift = op.shift,

                shiftDate = op.shiftDate,

                status = op.status,

                supervisorNotes = op.supervisorNotes,

                supportingEquipment = op.supportingEquipment,

                supportingOperation = op.supportingOperation,

                supportingStage = op.supportingStage,

                supportingTask = op.supportingTask,

                supportingOperators = op.supportingOperators,

                isActivityComplete = op.isActivityComplete,

                locationCurrentStatus = op.locationCurrentStatus,

                notes = op.notes,

                notification = op.notification

            ).also {

                // When op._id is null, the !! throws NullPointerException, so an op task must have
                // an id before it is converted.
                it._id = op._id?.let { it1 -> it1.getTaskId() }!!
                // This repeats the parentId constructor argument and leaves the task pointing at
                // the op task's id.
                it.parentId = op._id

                // The timestamps are copied after construction, just as in convertToOpTask.
                it.updatedAt = op.updatedAt
                it.createdAt = op.createdAt
            }
        }

    }

}

// Per-user op task id, as String.getOptTaskId builds it for the look-ups.
fun getOptTaskId(taskId: String, operator: CbUserDefinition): String {
    // operator.id must be non-null; otherwise the !! throws NullPointerException before the String
    // overload runs.
    return taskId.getOptTaskId(operator.id!!)
}
