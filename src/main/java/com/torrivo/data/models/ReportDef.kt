/*
 * Gson wrapper whose only field is the planned-versus-actual object, read from the planVsActual
 * key.
 */
package com.torrivo.data.models

import com.google.gson.annotations.SerializedName

data class ReportDef(
    @SerializedName("planVsActual") val planVsActual: PlannedVsActualRef? = null

) {
    companion object{
        const val PLANVSACTUAL = "planVsActual"

    }
}
