/*
 * Gson-mapped record of an equipment state interval that holds start and end times, the users who
 * began and ended it, its reason, state config, shift and location, and tags itself with a fixed
 * type value when it is built.
 */
package com.torrivo.data.models

import com.google.gson.annotations.SerializedName

data class CbEquipmentState(
  @SerializedName(END) var end: String? = null,
  @SerializedName(ENDED_BY) var endedBy: CbUserDefinition? = null,
  @SerializedName(EQUIPMENT) var equipment: CbEquipmentDefinition? = null,
  @SerializedName(REASON) var reason: CbEquipmentStateReasonDefinition? = null,
  @SerializedName(REVIEW_STATUS) var reviewStatus: String? = null,
  @SerializedName(REF_ID) var refId: String? = null,
  @SerializedName(START) var start: String? = null,
  @SerializedName(STARTED_BY) var startedBy: CbUserDefinition? = null,
  @SerializedName(STATE) var state: CbEquipmentStateConfigDefinition? = null,
  @SerializedName(STATUS) var status: String? = null,
  @SerializedName(SHIFT) var shift: String? = null,
  @SerializedName(SHIFT_DATE) var shiftDate: String? = null,
  @SerializedName(LOCATION) var location: CbLocationDefinition? = null
) : CbBaseModel() {
  companion object {
    const val TYPE = "_gh_equipment_state"

    const val END = "end"
    const val ENDED_BY = "endedBy"
    const val EQUIPMENT = "equipment"
    const val REASON = "reason"
    const val REVIEW_STATUS = "reviewStatus"
    const val REF_ID = "refId"
    const val START = "start"
    const val STARTED_BY = "startedBy"
    const val STATE = "state"
    const val STATUS = "status"
    const val SHIFT = "shift"
    const val SHIFT_DATE = "shiftDate"
    const val LOCATION = "location"
    /**
     * No constructor property in this class uses COMPANY or CREATED_AT.
     */
    const val COMPANY = "company"

    const val CREATED_AT = "createdAt"

    /**
     * These are values rather than JSON keys, unlike the constants above.
     */
    const val STATUS_START = "START"
    const val STATUS_END = "END"
    const val STATE_CATEGORY_AVAILABILITY = "AVAILABILITY"
  }

  /**
   * Runs after the constructor on every instance, including copy() results, so type equals TYPE
   * once construction finishes.
   */
  init {
    type = TYPE
  }
}
