/*
 * Gson-mapped state configuration with an identifier, state name, category and colour, each
 * nullable and keyed by the companion constants.
 */
package com.torrivo.data.models

import com.google.gson.annotations.SerializedName

data class CbEquipmentStateConfigDefinition(
  @SerializedName(ID) var id: String? = null,
  @SerializedName(STATE) var state: String? = null,
  @SerializedName(STATE_CATEGORY) var stateCategory: String? = null,
  @SerializedName(COLOR) var color: String? = null
) {
  companion object {
    const val ID = "_id"
    const val STATE = "state"
    const val STATE_CATEGORY = "stateCategory"
    const val COLOR = "color"

  }
}
