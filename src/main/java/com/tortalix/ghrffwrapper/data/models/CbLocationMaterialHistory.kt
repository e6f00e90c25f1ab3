/*
 * Gson-mapped record placing a material and grade at a location from a start value, with the
 * creating and updating users, shift, shift date and task embedded as nested definitions. The
 * companion's keys repeat the serialized names.
 */
package com.tortalix.ghrffwrapper.data.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class CbLocationMaterialHistory(
    @SerializedName("location") var location : CbLocationDefinition? = null,
    @SerializedName("material") var material: CbMaterialDefinition? = null,
    @SerializedName("materialGrade") var materialGrade: String? = null,
    @SerializedName("start") var start: String? = null,
    @SerializedName("createdBy") var createdBy: CbUserDefinition? = null,
    @SerializedName("updatedBy") var updatedBy: CbUserDefinition? = null,
    @SerializedName("shift") var shift: String? = null,
    @SerializedName("shiftDate") var shiftDate: String? = null,
    @SerializedName("task") var task: CbTaskDefinition? = null
): CbBaseModel() {
    /**
     * Every parameter has a default, so a no-arg constructor also exists; either way, this block
     * stamps TYPE into the inherited type tag.
     */
    init {
        type = TYPE
    }

    companion object {
        const val TYPE = "_gh_location_material_history"

        const val LOCATION = "location"
        const val MATERIAL = "material"
        const val MATERIAL_GRADE = "materialGrade"
        const val START = "start"
        const val CREATED_BY = "createdBy"
        const val UPDATED_BY = "updatedBy"
        const val SHIFT = "shift"
        const val SHIFT_DATE = "shiftDate"
        const val TASK = "task"
    }
}
