/*
 * Holds the arguments for opening the PDF-saving screen and converts them to and from an Android
 * Bundle under fixed string keys. toBundle writes all five values, and fromBundle reads them back,
 * requiring taskId and listenerId and letting the other three fall back to null. Both methods must
 * use the same key strings, or a round trip will lose values or throw.
 */
package com.torrivo.shifter.features.task.taskDetails.filePicking.pdf

import android.os.Bundle
import androidx.navigation.NavArgs

data class SavePdfFragmentArgs(
    val taskId: String,
    val fileId: String? = null,
    val filePath: String? = null,
    val category: String? = null,
    val listenerId: String,
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        // A null in any of the optional fields is written as a present key holding null, and
        // fromBundle reads that back as null.
        result.putString("taskId", this.taskId)
        result.putString("fileId", this.fileId)
        result.putString("filePath", this.filePath)
        result.putString("category", this.category)
        result.putString("listenerId", this.listenerId)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SavePdfFragmentArgs {
            // The class loader is set before any value is read, so any parcelable content is
            // unparceled with this class's loader.
            bundle.classLoader = SavePdfFragmentArgs::class.java.classLoader
            val __taskId : String?
            if (bundle.containsKey("taskId")) {
                __taskId = bundle.getString("taskId")
                if (__taskId == null) {
                    throw IllegalArgumentException("Argument \"taskId\" is marked as non-null but was passed a null value.")
                }
            } else  {
                throw IllegalArgumentException("Required argument \"taskId\" is missing and does not have an android:defaultValue")
            }
            val __fileId : String?
            if (bundle.containsKey("fileId")) {
                __fileId = bundle.getString("fileId")
            } else  {
                __fileId = null
            }
            val __filePath : String?
            if (bundle.containsKey("filePath")) {
                __filePath = bundle.getString("filePath")
            } else  {
                __filePath = null
            }
            val __category : String?
            if (bundle.containsKey("category")) {
                __category = bundle.getString("category")
            } else  {
                __category = null
            }
            val __listenerId : String?
            if (bundle.containsKey("listenerId")) {
                __listenerId = bundle.getString("listenerId")
                if (__listenerId == null) {
                    throw IllegalArgumentException("Argument \"listenerId\" is marked as non-null but was passed a null value.")
                }
            } else  {
                throw IllegalArgumentException("Required argument \"listenerId\" is missing and does not have an android:defaultValue")
            }
            // Positional order must match the constructor: taskId, fileId, filePath, category,
            // listenerId.
            return SavePdfFragmentArgs(__taskId, __fileId, __filePath, __category, __listenerId)
        }
    }
}
