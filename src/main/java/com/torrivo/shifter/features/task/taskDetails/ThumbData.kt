/*
 * Models a task document thumbnail as either an image with a decoded bitmap or a PDF without one.
 * Both kinds carry the document id, editability and category. The companion extension picks the
 * subclass from the data's file type.
 */
package com.torrivo.shifter.features.task.taskDetails

import android.graphics.Bitmap

import com.torrivo.data.models.TaskDataImageData
import com.torrivo.lavasa.RFUtils

sealed class ThumbData(
    val id: String,
    val isEditable: Boolean,
    val category: String,
) {
    class Image(val thumb: Bitmap, id:String, isEditable: Boolean, category: String) : ThumbData(id, isEditable, category)
    class Pdf(id: String,isEditable: Boolean, category: String) : ThumbData(id, isEditable, category)


    companion object{
        fun TaskDataImageData.toThumbData(): ThumbData{
            return when (type){
                // Only images decode the base64 thumb; PDFs skip decoding entirely.
                TaskDataImageData.Companion.FileType.IMAGE -> Image(RFUtils.getImageFromBase64(thumb), docId, isEditable, category)
                TaskDataImageData.Companion.FileType.PDF -> Pdf(docId, isEditable, category)
            }
        }
    }
}
