/*
 * Turns CbDataImage records into task attachment entries: the mime type string picks PDF or IMAGE.
 * Records lacking an id, a supported type or a category become null instead of an entry.
 */
package com.torrivo.data.models

data class TaskDataImageData(
    val docId: String,
    val thumb: String?,
    val type: FileType,
    val category: String,
    val isEditable: Boolean,
) {
    companion object {
        enum class FileType {
            PDF, IMAGE
        }

        /**
         * Only these two exact mime types match; any other value, such as image/png, gives null.
         */
        fun String.getFileType(): FileType? = when (this) {
            "image/jpeg" -> FileType.IMAGE
            "application/pdf" -> FileType.PDF
            else -> null
        }

        fun CbDataImage.toTaskDataImageData(currentUserId: String): TaskDataImageData? {

            val type = this.mimeType?.getFileType()
            // isEditable is true only when the owner id equals currentUserId, so a null owner
            // gives false.
            return if (!this._id.isNullOrEmpty() && type != null && !category.isNullOrEmpty()) {
                TaskDataImageData(
                    this._id!!,
                    this.thumbnail,
                    type,
                    this.category!!,
                    this.owner?.id == currentUserId
                )
            } else {
                null
            }
        }
    }
}
