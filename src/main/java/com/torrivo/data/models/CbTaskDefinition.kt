/*
 * Small reference to a task that holds its id and operation; getDefinition and getTaskDefinition
 * build it, and clone copies it.
 */
package com.torrivo.data.models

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

        /**
         * Returns a new instance with the same two strings; CbTask.clone builds its supportingTask
         * copy the same way inline.
         */
        fun CbTaskDefinition.clone(): CbTaskDefinition {
            return CbTaskDefinition(
                id,
                operation
            )
        }
    }
}
