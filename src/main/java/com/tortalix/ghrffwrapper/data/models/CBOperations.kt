/*
 * Gson-mapped definition of an operation: how its production is captured, its unit, colour,
 * material and location rules, status notes, supply requests and linked operations, each field
 * nullable and defaulting to null. Construction sets the type tag, the companion holds the JSON
 * keys and known capture-type and location values, and two extensions sort capture-type strings
 * into state-based and count-based groups.
 */
package com.tortalix.ghrffwrapper.data.models

import com.google.gson.annotations.SerializedName

data class CBOperations(

    @field:SerializedName(NAME)
    val name: String? = null,

    @field:SerializedName(PRODUCTION_CAPTURE_TYPE)
    var productionCaptureType: String? = null,

    @field:SerializedName(UNIT)
    val unit: String? = null,

    @field:SerializedName(INDICATOR_COLOR)
    val indicationColor: String? = null,

    @field:SerializedName(REQUIRE_DESTINATION_LOCATION)
    val requireDestinationLocation: Boolean? = null,

    @field:SerializedName(CONSUMABLES_APPLICABLE)
    val consumablesApplicable: Boolean? = null,

    @field:SerializedName(NOTIFICATION_APPLICABLE)
    val notifyOperatorApplicable: Boolean? = null,

    @field:SerializedName(ACTIVITY_DATA)
    val activityData: CBActivityData? = null,

    @field:SerializedName(NEXT_BEST_HEADING_STATUS)
    val nextBestHeadingStatus: List<CbTaskStatusNotes>? = null,

    @field:SerializedName(TASK_NOT_COMPLETED_NOTES)
    val notCompletedReasons: List<CbTaskStatusNotes>? = null,

    @field:SerializedName(REQUEST_SUPPLIES)
    val requestSupplies: List<CBRequestSupplies>? = null,

    @field:SerializedName(OWNER)
    val owner: CbUserDefinition? = null,

    @field:SerializedName(PRIMARY_LOCATION)
    val primaryLocation: String? = null,

    @field:SerializedName(SUPPORTING_OPERATIONS)
    val supportingOperations: List<String>? = null,

    @field:SerializedName(EQUIPMENT_FILTER_BY)
    val equipmentFilterByTask: Boolean? = null,

    @field:SerializedName(DEFAULT_RATE)
    val defaultRate: Int? = null,

    @field:SerializedName(ACTIVITY_DELAY_TIME)
    val activityDelayTime: Int? = null,

    @field:SerializedName(MATERIAL_REQUIRED)
    val materialRequired: Boolean? = null,

    @field:SerializedName(CAN_CHANGE_MATERIAL)
    val canChangeMaterial: Boolean? = null,

    @field:SerializedName(MATERIAL_MISMATCH_ALERT)
    val materialMismatchAlert: Boolean? = null
) : CbBaseModel() {

    init {
        // Every parameter has a default, so Kotlin also emits a no-argument constructor, and
        // whichever constructor builds the object, this sets the inherited type tag.
        type = TYPE
    }

    // Gson uses the string values as JSON keys, not the constant names: INDICATOR_COLOR is the key
    // indicationColor, NOTIFICATION_APPLICABLE is notifyOperatorApplicable and
    // TASK_NOT_COMPLETED_NOTES is notCompletedReasons.
    companion object {
        const val TYPE = "_gh_operations"
        const val NAME = "name"
        const val PRODUCTION_CAPTURE_TYPE = "productionCaptureType"
        const val UNIT = "unit"
        const val INDICATOR_COLOR = "indicationColor"
        const val REQUIRE_DESTINATION_LOCATION = "requireDestinationLocation"
        const val CONSUMABLES_APPLICABLE = "consumablesApplicable"
        const val NOTIFICATION_APPLICABLE = "notifyOperatorApplicable"
        const val ACTIVITY_DATA = "activityData"
        const val NEXT_BEST_HEADING_STATUS = "nextBestHeadingStatus"
        const val REQUEST_SUPPLIES = "requestSupplies"
        const val OWNER = "owner"
        const val PRIMARY_LOCATION = "primaryLocation"
        const val SUPPORTING_OPERATIONS = "supportingOperations"
        const val EQUIPMENT_FILTER_BY = "equipmentFilterByTask"
        const val MATERIAL_REQUIRED = "materialRequired"
        const val DEFAULT_RATE = "defaultRate"
        const val ACTIVITY_DELAY_TIME = "activityDelayTime"
        const val CAN_CHANGE_MATERIAL = "canChangeMaterial"
        const val MATERIAL_MISMATCH_ALERT = "materialMismatchAlert"
        const val TASK_NOT_COMPLETED_NOTES = "notCompletedReasons"
        const val CREATED_AT = "createdAt"
        const val UPDATED_AT = "updatedAt"

        //Constants for production capture types
        const val ADVANCE_MUCKING_CAPTURE_TYPE = "ADVANCE_MUCKING"
        /**
         * The extensions at the end of the file repeat these values as literals and match them
         * case-sensitively, so renaming a value here does not change what isStateBased or
         * isCountBased accept.
         */
        const val SINGLE_UNIT_PRODUCTION_CAPTURE_TYPE = "SINGLE-UNIT"
        const val MULTI_UNIT_PRODUCTION_CAPTURE_TYPE = "MULTI-UNIT"
        const val NUMERIC_INPUT_PRODUCTION_CAPTURE_TYPE = "NUMERIC-INPUT"
        const val TRACK_TRUCK_CAPTURE_TYPE = "TRACK_TRUCK"
        const val STATE_PRODUCTION_CAPTURE_TYPE = "STATE"
        const val STATE2_PRODUCTION_CAPTURE_TYPE = "STATE2"
        const val DURATION_PRODUCTION_CAPTURE_TYPE = "DURATION"
        const val PLANED_MAINTENANCE_PRODUCTION_CAPTURE_TYPE = "MAINTENANCE"
        const val PERCENTAGE_PRODUCTION_CAPTURE_TYPE = "PERCENTAGE"
        const val SOURCE_DESTINATION_INCREMENT_PRODUCTION_CAPTURE_TYPE = "SD-INCREMENT"

        //List of primary locations
        const val PRIMARY_LOCATION_SOURCE = "SOURCE"
        const val PRIMARY_LOCATION_DESTINATION = "DESTINATION"

        /**
         * These spell the same two locations as SOURCE and DESTINATION with different case, so an
         * exact string comparison against one spelling will not match the other.
         */
        const val PRIMARY_LOCATION_SOURCE_CAMEL = "Source"
        const val PRIMARY_LOCATION_DESTINATION_CAMEL = "Destination"
    }
}

/**
 * True only for exactly STATE or STATE2, the values of the two STATE constants; a null receiver
 * goes through Kotlin's nullable equals and gives false, and "state" also gives false because the
 * match is case-sensitive.
 */
fun String?.isStateBased() = this.equals("STATE") || this.equals("STATE2")

/**
 * True for SINGLE-UNIT, MULTI-UNIT, PERCENTAGE and NUMERIC-INPUT; DURATION, MAINTENANCE,
 * TRACK_TRUCK, ADVANCE_MUCKING and SD-INCREMENT give false, as does null, since == on a nullable
 * String handles null.
 */
fun String?.isCountBased() = this == "SINGLE-UNIT" || this == "MULTI-UNIT" || this == "PERCENTAGE" || this == "NUMERIC-INPUT"
