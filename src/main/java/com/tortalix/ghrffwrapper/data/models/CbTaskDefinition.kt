/*
 * Reference to a task by id and operation, built by CbTask.definition and CbOpTask.taskDefinition.
 */
package com.tortalix.ghrffwrapper.data.models

import com.google.gson.annotations.SerializedName

data class CbTaskDefinition(
    @SerializedName(ID)
    var id: String? = null,

    @SerializedName(OPERATION)
    var operation: String? = null
) {
    companion object {
        const val ID = "_id"
        const val OPERATION = "operation"
    }
}
