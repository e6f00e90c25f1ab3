/*
 * Models a consumables record for Gson, with every JSON key taken from the companion constants and
 * the inherited type set to TYPE on construction. clone rebuilds the record field by field: the
 * data list is copied into a new list that holds the same element objects, equipment and owner go
 * through their own clone extensions, and task is cut down to its id and operation, or null when
 * it has no id.
 */
package com.torrivo.data.models

import com.google.gson.annotations.SerializedName
import com.torrivo.data.models.CbEquipmentDefinition.Companion.clone
import com.torrivo.data.models.CbUserDefinition.Companion.clone

/**
 * Every constructor parameter has a default, so Kotlin emits a no-argument constructor; JSON keys
 * that are absent then keep these defaults, such as an empty data list.
 */
data class CbConsumable(
    @SerializedName(DATA)
    var data: MutableList<CbConsumableDataDefinition>? = mutableListOf(),
    @SerializedName(EQUIPMENT)
    var equipment: CbEquipmentDefinition? = null,
    @SerializedName(NOTES)
    var notes: String? = null,
    @SerializedName(OWNER)
    var owner: CbUserDefinition? = null,
    @SerializedName(TASK)
    var task: CbTaskDefinition? = null,
    @SerializedName(SHIFT)
    var shift: String? = null,
    @SerializedName(SHIFT_DATE)
    var shiftDate: String? = null,
    @SerializedName(START)
    var start: String? = null,
    @SerializedName(END)
    var end: String? = null,
    @SerializedName(AUTO_END)
    var autoEnd: Boolean? = null,
    @SerializedName(AUTO_END_REASON)
    var autoEndReason: String? = null,
    @SerializedName(STATUS)
    var status: String? = null
): CbBaseModel() {
    /**
     * Runs on every construction, including the copy made by clone, so each instance carries the
     * consumables type string.
     */
    init {
        type = TYPE
    }

    companion object {
        const val TYPE = "_gh_consumables"
        const val DATA = "data"
        const val EQUIPMENT = "equipment"
        const val NOTES = "notes"
        const val OWNER = "owner"
        const val TASK = "task"
        const val SHIFT = "shift"
        const val SHIFT_DATE = "shiftDate"
        const val START = "start"
        const val END = "end"
        const val AUTO_END = "autoEnd"
        const val AUTO_END_REASON = "autoEndReason"
        const val CREATED_AT = "createdAt"
        const val UPDATED_AT = "updatedAt"
        const val COMPANY = "company"
        const val STATUS = "status"
        /**
         * Values meant for status; the field is a plain String, so other values are not rejected.
         */
        const val STATUS_PENDING = "PENDING"
        const val STATUS_DONE = "DONE"

        /**
         * Copies this consumable, cloning its equipment, owner and task and copying the data list.
         */
        fun CbConsumable.clone() = CbConsumable(
            data = data?.toMutableList(),
            equipment = equipment?.let { it.clone() },
            notes = notes,
            owner = owner?.let { it.clone() },
            task = task?.takeIf { it != null && it.id != null }
                ?.let { CbTaskDefinition(id = it.id, operation = this@clone.task?.operation) },
            shift = shift,
            shiftDate = shiftDate,
            start = start,
            end = end,
            autoEnd = autoEnd,
            autoEndReason = autoEndReason,
            status = status
        ).apply {
            type = TYPE
            // The id and timestamps belong to CbBaseModel rather than the constructor, so they are
            // copied here to keep the clone's identity and times equal to the source's.
            _id = this@clone._id
            updatedAt = this@clone.updatedAt
            createdAt = this@clone.createdAt
        }
    }
}
