/*
 * Gson-mapped record of one equipment state period: the equipment, the state and reason
 * definitions, the users who started and ended it, and start, end, shift and status values kept as
 * plain strings. Each property's JSON key comes from a companion constant, so changing a constant
 * changes the wire name. The class also inherits from CbBaseModel, whose type field the init block
 * fills.
 */
package com.tortalix.ghrffwrapper.data.models

import com.google.gson.annotations.SerializedName

data class CbEquipmentState(
    @SerializedName(END) var end: String? = null,
    @SerializedName(ENDED_BY) var endedBy: CbUserDefinition? = null,
    @SerializedName(EQUIPMENT) var equipment: CbEquipmentDefinition? = null,
    @SerializedName(REASON) var reason: CbEquipmentStateReasonDefinition? = null,
    @SerializedName(REF_ID) var refId: String? = null,
    @SerializedName(START) var start: String? = null,
    @SerializedName(STARTED_BY) var startedBy: CbUserDefinition? = null,
    @SerializedName(STATE) var state: CbEquipmentStateConfigDefinition? = null,
    @SerializedName(STATUS) var status: String? = null,
    @SerializedName(REVIEW_STATUS) var reviewStatus: String? = null,
    @SerializedName(SHIFT_DATE) var shiftDate: String? = null,
    @SerializedName(SHIFT) var shift: String? = null,
) : CbBaseModel() {
    /**
     * Runs on every constructor call, so each instance built in code is stamped with TYPE in the
     * inherited type field.
     */
    init {
        type = TYPE
    }

    companion object {
        const val TYPE = "_gh_equipment_state"
        const val COMPANY = "company"
        const val CREATED_AT = "createdAt"
        const val END = "end"
        const val ENDED_BY = "endedBy"
        const val EQUIPMENT = "equipment"
        const val REASON = "reason"
        const val REF_ID = "refId"
        const val START = "start"
        const val STARTED_BY = "startedBy"
        const val STATE = "state"
        /**
         * From here to STATE_PARKED these are data values rather than JSON keys; the exact
         * spellings, including the space in "PLANNED DOWN" and the hyphen in "SAFETY-DOWN", are
         * what a string comparison would have to match.
         */
        const val STATE_CATEGORY_AVAILABILITY = "AVAILABILITY"
        const val STATE_CATEGORY_UTILIZATION = "UTILIZATION"
        const val STATE_CATEGORY_DOWN = "DOWN"
        const val STATE_INACTIVE = "INACTIVE"
        const val STATE_PLANNED_DOWN = "PLANNED DOWN"
        const val STATE_SAFETY_DOWN = "SAFETY-DOWN"
        const val STATE_PARKED = "PARKED"
        /**
         * Value constants, not keys: "START" and "END" sit beside the STATUS key below.
         */
        const val STATUS_START = "START"
        const val STATUS_END = "END"
        const val STATUS = "status"
        /**
         * The key spelling differs from the property: reviewStatus is read and written as
         * "reviewedStatus".
         */
        const val REVIEW_STATUS = "reviewedStatus"
        const val SHIFT_DATE = "shiftDate"
        const val SHIFT = "shift"
    }
}
