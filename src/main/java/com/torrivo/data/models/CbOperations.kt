/*
 * Describes one operation record for Gson: each constructor property is bound to a JSON key held
 * in the companion object. The same constants also give callers the exact spellings of capture
 * types, location names and categories to compare against. Construction, including by Gson, tags
 * the instance through the inherited type field.
 */
package com.torrivo.data.models

import com.google.gson.annotations.SerializedName

/**
 * Every parameter is nullable and defaults to null, so Kotlin also emits a no-argument
 * constructor. Gson can use it, which leaves keys absent from the JSON as null while still running
 * init.
 */
data class CbOperations(
    @SerializedName(NAME)
    val name: String? = null,
    @SerializedName("productionCaptureType")
    var productionCaptureType: String? = null,
    @SerializedName(UNIT)
    val unit: String? = null,
    @SerializedName(DEFAULT_RATE)
    val defaultRate: Int? = null,
    @SerializedName(INDICATOR_COLOR)
    val indicationColor: String? = null,
    @SerializedName(REQUIRE_DESTINATION_LOCATION)
    val requireDestinationLocation: Boolean? = null,
    @SerializedName(CONSUMABLES_APPLICABLE)
    val consumablesApplicable: Boolean? = null,
    @SerializedName(NOTIFICATION_APPLICABLE)
    val notifyOperatorApplicable: Boolean? = null,
    @SerializedName(ACTIVITY_DATA)
    val activityData: CBActivityData? = null,
    @SerializedName(NEXT_BEST_HEADING_STATUS)
    val nextBestHeadingStatus: List<CbTaskStatusNotes>? = null,
    @SerializedName(TASK_NOT_COMPLETED_NOTES)
    val notCompletedReasons: List<CbTaskStatusNotes>? = null,
    @SerializedName(REQUEST_SUPPLIES)
    val requestSupplies: List<CBRequestSupplies>? = null,
    @SerializedName(OWNER)
    val owner: CbUserDefinition? = null,
    @SerializedName(PRIMARY_LOCATION)
    val primaryLocation: String? = null,
    @SerializedName(SUPPORTING_OPERATIONS)
    val supportingOperations: List<String>? = null,
    @SerializedName(MATERIAL_REQUIRED)
    val materialRequired: Boolean? = null
) : CbBaseModel() {
    /**
     * Sets the type field inherited from CbBaseModel to TYPE on every construction, so each
     * instance carries that value whatever the constructor arguments.
     */
    init {
        type = TYPE
    }

    companion object {
        const val TYPE = "_gh_operations"
        const val NAME = "name"
        const val UNIT = "unit"
        const val DEFAULT_RATE = "defaultRate"
        const val INDICATOR_COLOR = "indicationColor"
        const val REQUIRE_DESTINATION_LOCATION = "requireDestinationLocation"
        const val CONSUMABLES_APPLICABLE = "consumablesApplicable"
        const val NOTIFICATION_APPLICABLE = "notifyOperatorApplicable"
        const val ACTIVITY_DATA = "activityData"
        const val NEXT_BEST_HEADING_STATUS = "nextBestHeadingStatus"
        const val TASK_NOT_COMPLETED_NOTES = "notCompletedReasons"
        const val REQUEST_SUPPLIES = "requestSupplies"
        const val PRODUCTION_CAPTURE_TYPE = "productionCaptureType"
        const val OWNER = "owner"
        const val PRIMARY_LOCATION = "primaryLocation"
        const val SUPPORTING_OPERATIONS = "supportingOperations"
        const val SUPPORTING_OPERATION_DEFAULT = "DEFAULT"
        const val MATERIAL_REQUIRED = "materialRequired"
        /**
         * CREATED_AT, UPDATED_AT and SUPPORTING_OPERATION_DEFAULT annotate no property of this
         * class.
         */
        const val CREATED_AT = "createdAt"
        const val UPDATED_AT = "updatedAt"

        // Production Capture Types

        const val SINGLE_UNIT_PRODUCTION_CAPTURE_TYPE = "SINGLE-UNIT"
        /**
         * Matching is exact string equality: most capture types use hyphens, but ADVANCE_MUCKING
         * and TRACK_TRUCK use underscores, so a value like ADVANCE-MUCKING matches none of these.
         */
        const val AUTO_BLAST_PRODUCTION_CAPTURE_TYPE = "AUTO-BLAST"
        const val MULTI_UNIT_PRODUCTION_CAPTURE_TYPE = "MULTI-UNIT"
        const val SOURCE_DESTINATION_INCREMENT_PRODUCTION_CAPTURE_TYPE = "SD-INCREMENT"
        const val PERCENTAGE_PRODUCTION_CAPTURE_TYPE = "PERCENTAGE"
        const val STATE_PRODUCTION_CAPTURE_TYPE = "STATE"
        const val STATE2_PRODUCTION_CAPTURE_TYPE = "STATE2"
        const val NUMERIC_INPUT_PRODUCTION_CAPTURE_TYPE = "NUMERIC-INPUT"
        const val PLANED_MAINTENANCE_PRODUCTION_CAPTURE_TYPE = "MAINTENANCE"
        const val DURATION_PRODUCTION_CAPTURE_TYPE = "DURATION"
        const val ADVANCE_MUCKING_CAPTURE_TYPE = "ADVANCE_MUCKING"
        const val TRACK_TRUCK_CAPTURE_TYPE = "TRACK_TRUCK"
        const val TRUCK_LOAD_CAPTURE_TYPE = "TRUCK-LOAD"

        /**
         * Source and destination each appear in upper-case and capitalised spellings; an ==
         * comparison against one spelling does not match the other.
         */
        const val PRIMARY_LOCATION_SOURCE = "SOURCE"
        const val PRIMARY_LOCATION_DESTINATION = "DESTINATION"
        const val PRIMARY_LOCATION_SOURCE_CAMEL = "Source"
        const val PRIMARY_LOCATION_DESTINATION_CAMEL = "Destination"

        const val CATEGORY_WAITING_TO_DUMP = "WAITING_TO_DUMP"
        const val CATEGORY_DUMPING_MATERIAL = "DUMPING_MATERIAL"
        const val CATEGORY_HAULING_MATERIAL = "HAULING_MATERIAL"
        const val CATEGORY_WAITING_TO_LOAD = "WAITING_TO_LOAD"
        const val CATEGORY_TRAVELLING = "TRAVELLING"
        const val CATEGORY_LOADING_MATERIAL = "LOADING_MATERIAL"
        /**
         * The stored value runs NO and INSPECTION together, unlike the constant name, so match on
         * the constant rather than retyping the string.
         */
        const val CATEGORY_WAITING_NO_INSPECTION = "WAITING_NOINSPECTION"
    }
}
