package com.tortalix.ghrffwrapper.data.models

import com.google.gson.annotations.SerializedName

/**
 * Task model
 *
 * A group of planned activities for a specified period of time which occur at a location
 *
 * @property parentId Id of parent process that generated activity
 * @property actualEndDate Date activity actually ended
 * @property actualDrillFeetToAdvance Actual drill feet to advance
 * @property plannedDrillFeetToAdvance expected drill feet to advance
 * @property productionCaptureType determines the type of input for the quantity component of an activity
 * @property unit Unit
 * @property actualQuantity Actual quantity
 * @property acceptedAt Date Activity was accepted
 * @property actualStartDate Date activity actually started
 * @property cycles Equipment cycles used in this activity
 * @property destinationLocation Destination Location document ref
 * @property location Location document ref
 * @property equipment Equipment document ref
 * @property material Material document ref
 * @property lastKnownMaterial Material document ref
 * @property operation Operation text
 * @property operator User document ref
 * @property originalOperation Original Operation
 * @property owner User document ref
 * @property plannedEndDate Expected end date
 * @property plannedQuantity expected quantity
 * @property plannedStartDate Expected start date
 * @property quantity quantity
 * @property rejectedAt Date Activity was rejected
 * @property rejectedNotes Rejected Activity notes
 * @property shift Shift
 * @property shiftDate date
 * @property status current status of time sheet entry
 * @property supervisorNotes Supervisor notes
 * @property supportingEquipment Equipment document ref
 * @property supportingOperation Supporting activity's operation
 * @property supportingStage Supporting activity's stage
 * @property isActivityComplete Mark activity as complete
 * @property locationCurrentStatus Activity's location's new status
 * @property notes Notes
 * @property notification has notification?
 * @property supportingOperationStatus Supporting operation's status
 * @property supportingTask Supporting Task document ref
 * @property roundId Schedule round ID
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

    @SerializedName("productionCaptureType")
    var productionCaptureType: String? = null,

    @SerializedName("unit")
    var unit: String? = null,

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

    @SerializedName(SUPPORTING_OPERATION_STATUS)
    var supportingOperationStatus: String? = null,

    @SerializedName(SUPPORTING_TASK)
    var supportingTask: CbTaskDefinition? = null,

    @SerializedName(ROUND_ID)
    var roundId: String? = null,

    @SerializedName(SUPPORTING_OPERATOR)
    var supportingOperators: List<CbUserDefinition>? = null,

    @SerializedName(REFERENCE_IMAGES)
    var referenceImages: List<CbReferenceImageDef>? = null
) :
    CbBaseModel() {

    // Sets the inherited type on every construction, including each no-argument or
    // default-argument call, so a CbTask always carries TYPE whatever the caller passes.
    init {
        type = TYPE
    }

    companion object {
        /**
         * Type marker written into the inherited type field by init. Changing it would leave
         * stored tasks under the old value, so anything that filters documents by type would stop
         * matching them.
         */
        const val TYPE = "_gh_task"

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
        const val LAST_KNOWN_MATERIAL = "lastKnownMaterial"
        const val OPERATION = "operation"
        const val OPERATOR = "operator"
        const val ORIGINAL_OPERATION = "originalOperation"
        const val OWNER = "owner"
        const val PLANNED_END_DATE = "plannedEndDate"
        const val PLANNED_QUANTITY = "plannedQuantity"
        const val PLANNED_START_DATE = "plannedStartDate"
        const val QUANTITY = "quantity"
        /**
         * Like every other date field on this model, rejectedAt is a String, so any ordering or
         * comparison depends on the text format the writer used rather than on a parsed date.
         */
        const val REJECTED_AT = "rejectedAt"
        const val REJECTED_NOTES = "rejectedNotes"
        const val SHIFT = "shift"
        const val SHIFT_DATE = "shiftDate"
        const val STATUS = "status"
        /**
         * Values for the status field, unlike the keys around them. The field itself is a free
         * String, so nothing here stops a task from holding any other value, or null.
         */
        const val STATUS_ACCEPTED = "ACCEPTED"
        const val STATUS_DELIVERED = "DELIVERED"
        const val STATUS_START = "START"
        const val STATUS_END = "END"
        const val STATUS_REJECTED = "REJECTED"
        const val STATUS_INVALID = "INVALID"
        const val SUPERVISOR_NOTES = "supervisorNotes"
        const val SUPPORTING_EQUIPMENT = "supportingEquipment"
        const val SUPPORTING_OPERATION = "supportingOperation"
        const val SUPPORTING_STAGE = "supportingStage"
        const val IS_ACTIVITY_COMPLETE = "isActivityComplete"
        const val LOCATION_CURRENT_STATUS = "locationCurrentStatus"
        const val NOTES = "notes"
        const val NOTIFICATION = "notification"
        const val SUPPORTING_OPERATION_STATUS = "supportingOperationStatus"
        const val SUPPORTING_TASK = "supportingTask"
        const val ROUND_ID = "roundId"
        /**
         * The singular constant name maps to the plural JSON key "supportingOperators", which
         * holds a list of users.
         */
        const val SUPPORTING_OPERATOR = "supportingOperators"
        const val REFERENCE_IMAGES = "referenceImages"

        /**
         * These keys have no matching property declared in this class. They name fields for
         * queries on task documents, such as ones filtering by company or sorting by createdAt or
         * updatedAt.
         */
        const val COMPANY = "company"
        const val CREATED_AT = "createdAt"
        const val UPDATED_AT = "updatedAt"
    }
}

val CbTask.definition
    get() = CbTaskDefinition(
        id = _id,
        operation = operation
    )

val CbOpTask.taskDefinition
    get() = CbTaskDefinition(id = _id?.getTaskId(), operation = operation)

/**
 * Strips the user or ":o" suffix, cutting at ":user:" before ":o", so "t1:user:u" and "t1:o2" both
 * give "t1".
 */
fun String.getTaskId() = when {
    contains(":user:") -> substring(0, indexOf(":user:"))
    contains(":o")     -> substring(0, indexOf(":o"))
    else               -> this
}
