/*
 * Holds a company's configuration as parsed from JSON with Gson, each property mapped to its key
 * through the constants in the companion object. Every property is nullable and defaults to null,
 * so a key that is absent from the JSON leaves its property null rather than failing the parse.
 */
package com.torrivo.data.models

import com.google.gson.annotations.SerializedName

/**
 * Because every parameter has a default, Kotlin also emits a no-argument constructor, which Gson
 * can call, so the init block runs for parsed instances as well.
 */
data class CbCompanyConfiguration(
    @SerializedName(ACROSS_SHIFT)
    var acrossShift: Boolean? = null,

    @SerializedName(AUTO_ACCEPT)
    var autoTaskAccept: Boolean? = null,

    @SerializedName(EQUIPMENT_FILTER_BY_TASK)
    var equipmentFilterByTask: Boolean? = null,

    @SerializedName(PEER_SERVICE_ENABLED)
    var peerServiceEnabled: Boolean? = null,

    @SerializedName(PEER_SERVICE)
    var peerService: PeerServiceDef? = null,

    @SerializedName(BLAST_TIMINGS)
    var blastTimings: ArrayList<BlastTimingDef>? = null,
    @SerializedName(COMPANY)
    var company: CompanyDef? = null,
    @SerializedName(DEVICE_HISTORY_DURATION)
    var deviceHistoryDuration: Int? = null,
    @SerializedName(PURGE_DURATION)
    var purgeDuration: Int? = null,
    @SerializedName(FORCE_LOGOUT)
    var forceLogout: ForceLogoutDef? = null,
    @SerializedName(ID)
    var id: String? = null,
    @SerializedName(INSPECTION)
    var inspections: InspectionDef? = null,
    @SerializedName(OWNER)
    var owner: CbUserDefinition? = null,
    @SerializedName(SHIFTS)
    var shifts: ArrayList<ShiftsDef>? = null,

    @SerializedName(SPLIT_TASK)
    var splitTask: Boolean? = null,
    @SerializedName(TIMEZONE)
    var timezone: String? = null,

    @SerializedName(MULTIPLE_INSPECTION_IN_SHIFT)
    var multipleInspectionsInShift: MultipleInspectionInAShiftDefinition? = null,
    @SerializedName(DATE_FORMATS)
    var dateDisplayFormats: DateFormatDef? = null,
    @SerializedName(REPORTS)
    var reports: ReportDef? = null,

    @SerializedName(TASK_PRIORITY)
    var taskPriority: List<TaskPriorityDef>? = null
) : CbBaseModel() {

    // These strings are the JSON key names, so renaming one changes which key is read and written.
    companion object {
        const val ID = "id"
        /**
         * Tag that the init block stores in the inherited type property to mark instances of this
         * model.
         */
        const val TYPE = "_gh_company_configuration"

        const val DATE_FORMATS = "dateDisplayFormats"

        const val MULTIPLE_INSPECTION_IN_SHIFT = "multipleInspectionsInShift"

        const val ACROSS_SHIFT = "acrossShift"

        const val AUTO_ACCEPT = "autoTaskAccept"
        const val EQUIPMENT_FILTER_BY_TASK = "equipmentFilterByTask"
        const val PEER_SERVICE_ENABLED = "peerServiceEnabled"
        const val PEER_SERVICE = "peerService"
        const val BLAST_TIMINGS = "blastTimings"
        const val OWNER = "owner"
        const val SHIFTS = "shifts"
        const val COMPANY = "company"

        const val REPORTS = "reports"

        const val DEVICE_HISTORY_DURATION = "deviceHistoryDuration"
        const val PURGE_DURATION = "purgeDuration"
        const val FORCE_LOGOUT = "forceLogout"

        const val INSPECTION = "inspections"

        const val SPLIT_TASK = "splitTask"

        const val TIMEZONE = "timezone"

        /**
         * This key is snake_case while the others are camelCase, so JSON sending taskPriority
         * would leave the list null.
         */
        const val TASK_PRIORITY = "task_priority"
    }

    // Runs on every construction, so callers never need to set type themselves.
    init {
        type = TYPE
    }

}
