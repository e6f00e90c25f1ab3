/*
 * Gson-mapped location record whose JSON key names all come from the companion constants. Every
 * property is nullable and defaults to null, so a missing key just leaves that property null. The
 * init block stamps the inherited type on each instance, and getDefinition copies a subset of the
 * fields into a CbLocationDefinition.
 */
package com.tortalix.ghrffwrapper.data.models

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

/**
 * Because every parameter has a default, Kotlin also emits a no-argument constructor, so Gson can
 * use it and init still runs. Data-class equals, hashCode and copy cover only these constructor
 * properties, not inherited ones such as _id.
 */
data class CbLocation(
    @SerializedName(DELETED)
    var deleted: Boolean? = null,
    @SerializedName(DELETED_AT)
    var deletedAt: String? = null,
    @SerializedName(DELETED_BY)
    var deletedBy: CbUserDefinition? = null,
    @SerializedName(LOCATION_NAME)
    var locationName: String? = null,
    @SerializedName(LOCATION_TYPE)
    var locationType: String? = null,
    @SerializedName(LAST_UPDATED_BY)
    var lastUpdatedBy: CbUserDefinition? = null,
    @SerializedName(MATERIAL)
    var material: CbMaterialDefinition? = null,
    @SerializedName(STATE)
    var state: String? = null,
    @SerializedName(STATUS)
    var status: String? = null,
    @SerializedName(BEACON_ID)
    var beaconId: String? = null,
    @SerializedName(ALWAYS_AVAILABLE)
    var alwaysAvailable: Boolean? = null,
    @SerializedName(OPERATION)
    var operation: String? = null,
    @SerializedName(SUPPORTING_OPERATION)
    var supportingOperation: String? = null,
    @SerializedName(CO_ORDINATES)
    var coordinates: ArrayList<CbCoordinates>? = null

) : CbBaseModel() {
    /**
     * Renaming a constant changes the JSON key of every field annotated with it.
     */
    companion object {
        const val LOCATION = "location"
        const val DELETED = "deleted"
        const val LOCATION_NAME = "locationName"
        const val LOCATION_TYPE = "locationType"
        const val BEACON_ID = "beaconId"
        const val ALWAYS_AVAILABLE = "alwaysAvailable"
        const val DELETED_AT = "deletedAt"
        const val DELETED_BY = "deletedBy"
        const val LAST_UPDATED_BY = "lastUpdatedBy"
        const val MATERIAL = "material"
        const val STATE = "state"
        const val STATUS = "status"
        const val CREATED_AT = "createdAt"
        const val UPDATED_AT = "updatedAt"
        const val COMPANY = "company"
        const val OPERATION = "operation"
        const val SUPPORTING_OPERATION = "supportingOperation"
        const val CO_ORDINATES = "coordinates"


        /**
         * Status and type values are plain strings, so spelling and case must match exactly.
         */
        const val LOCATION_STATUS_INACTIVE = "INACTIVE"


        const val LOCATION_TYPE_SOURCE = "Source"
        const val LOCATION_TYPE_DESTINATION = "Destination"

        const val TYPE = "_gh_location"
    }


    init {
        this.type = TYPE
    }


}
