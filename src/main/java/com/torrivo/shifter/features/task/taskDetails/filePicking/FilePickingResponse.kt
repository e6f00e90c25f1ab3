/*
 * Parcelable result that a file-picking screen hands back: the task, an optional document and
 * category, and which of three actions the user took.
 */
package com.torrivo.shifter.features.task.taskDetails.filePicking

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
class FilePickingResponse(
    val taskId: String,
    val documentId: String?,
    val category: String?,
    val action: FilePickerAction
) : Parcelable {
    companion object {
        const val FILE_PICKER_RESPONSE_KEY = "FILE_PICKER_RESPONSE_KEY"
        enum class FilePickerAction {
            SAVE,
            DELETE,
            BACK
        }
    }
}
