/*
 * Gson model of three nullable string lists named actual, planned and emailList; ReportDef nests
 * it under the planVsActual key, and each list stays null when absent.
 */
package com.torrivo.data.models

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

data class PlannedVsActualRef(
    @SerializedName("actual") val actual: ArrayList<String>? = null,
    @SerializedName("planned") val planned : ArrayList<String>? = null,
    @SerializedName("emailList") val emailList : ArrayList<String>? = null
) {
    companion object{
        const val PLANNED = "planned"
        const val ACTUAL = "actual"
        const val EMAIL_LIST = "emailList"
    }

}
