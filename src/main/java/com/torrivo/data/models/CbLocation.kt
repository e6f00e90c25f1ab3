/*
 * Describes a location record that Gson reads and writes as JSON. Each constructor property maps
 * to its JSON key, and the class extends CbBaseModel, whose type the init block sets to the
 * location tag. The companion object repeats those key strings as constants. It also holds two
 * values for locationType and keys for base fields not declared here.
 */
package com.torrivo.data.models

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable and has a default, so Kotlin also emits a no-argument constructor.
 * Building through it still runs the init block, and a JSON key that is absent leaves its property
 * null.
 */
data class CbLocation(


        @SerializedName("deleted")
        var deleted: Boolean? = null,

        @SerializedName("deletedAt")
        var deletedAt: String? = null,

        @SerializedName("deletedBy")
        var deletedBy: CbUserDefinition? = null,

        @SerializedName("location")
        var location: String? = null,

        @SerializedName("locationName")
        var locationName: String? = null,

        @SerializedName("locationType")
        var locationType: String? = null,

        @SerializedName("lastUpdatedBy")
        var lastUpdatedBy: CbUserDefinition? = null,

        @SerializedName("material")
        var material: CbMaterialDefinition? = null,

        @SerializedName("state")
        var state: String? = null,

        @SerializedName("status")
        var status: String? = null,
        @SerializedName("beaconId")
        var beaconId: String? = null
        ,
        @SerializedName("alwaysAvailable")
        var alwaysAvailable: Boolean? = null,
        @SerializedName("operation")
        var operation: String? = null,
        @SerializedName("supportingOperation")
        var supportingOperation: String? = null,
        @SerializedName("priority")
        var priority: String? = null
) : CbBaseModel()
{
    companion object {

        /**
         * Values meant for locationType; nothing in this class checks that locationType holds one
         * of them.
         */
        const val LOCATION_TYPE_SOURCE = "Source"

        const val LOCATION_TYPE_DESTINATION = "Destination"

        /**
         * Each constant from here on repeats the SerializedName key of the matching property, so
         * renaming a key means changing both places.
         */
        const val DELETED = "deleted"

        const val DELETED_AT = "deletedAt"

        const val DELETED_BY = "deletedBy"

        const val LOCATION = "location"

        const val LOCATION_NAME = "locationName"

        const val LOCATION_TYPE = "locationType"

        const val LAST_UPDATED_BY = "lastUpdatedBy"

        const val MATERIAL = "material"

        const val STATE = "state"

        const val STATUS = "status"
        const val BEACON_ID = "beaconId"
        const val ALWAYS_AVAILABLE = "alwaysAvailable"
        /**
         * Document type tag applied in init; stored in the base model's type.
         */
        const val TYPE = "_gh_location"
        const val OPERATION = "operation"
        const val SUPPORTING_OPERATION = "supportingOperation"
        const val PRIORITY = "priority"


        // Base
        const val CREATED_AT = "createdAt"
        const val UPDATED_AT = "updatedAt"
        const val COMPANY = "company"
    }

    /**
     * Runs on every construction after the properties are assigned, so each instance carries TYPE
     * whatever arguments were given.
     */
    init {
        this.type = TYPE
    }

}
