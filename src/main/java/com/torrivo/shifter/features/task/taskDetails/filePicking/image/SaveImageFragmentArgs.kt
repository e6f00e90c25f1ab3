/*
 * Holds the save-image screen's arguments and converts them to and from a Bundle. toBundle writes
 * all five values as strings, nulls included. fromBundle reads them back, setting the three
 * optional values to null when their keys are absent, and rejects a Bundle whose taskId or
 * listenerId is missing or null.
 */
package com.torrivo.shifter.features.task.taskDetails.filePicking.image

import android.os.Bundle
import androidx.navigation.NavArgs

data class SaveImageFragmentArgs(
    val fileId: String? = null,
    val filePath: String? = null,
    val taskId: String,
    val category: String? = null,
    val listenerId: String
) : NavArgs {
    /**
     * Null values are still written, so their keys exist in the Bundle. fromBundle then reads them
     * back as null through the present-key branch, which gives the same result as an absent key.
     */
    fun toBundle(): Bundle {
        val __result = Bundle()
        __result.putString("fileId", this.fileId)
        __result.putString("filePath", this.filePath)
        __result.putString("taskId", this.taskId)
        __result.putString("category", this.category)
        __result.putString("listenerId", this.listenerId)
        return __result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SaveImageFragmentArgs {
            // The class loader is set before any read so that any unparceling the Bundle does uses
            // this class's loader.
            bundle.classLoader = SaveImageFragmentArgs::class.java.classLoader
            val __fileId : String?
            if (bundle.containsKey("fileId")) {
                __fileId = bundle.getString("fileId")
            } else {
                __fileId = null
            }
            val __filePath : String?
            if (bundle.containsKey("filePath")) {
                __filePath = bundle.getString("filePath")
            } else {
                __filePath = null
            }
            // Required key: both a present-but-null value and an absent key are errors, each with
            // its own message, so the two cases can be told apart.
            val __taskId : String?
            if (bundle.containsKey("taskId")) {
                __taskId = bundle.getString("taskId")
                if (__taskId == null) {
                    throw IllegalArgumentException("Argument \"taskId\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"taskId\" is missing and does not have an android:defaultValue")
            }
            val __category : String?
            if (bundle.containsKey("category")) {
                __category = bundle.getString("category")
            } else {
                __category = null
            }
            val __listenerId : String?
            if (bundle.containsKey("listenerId")) {
                __listenerId = bundle.getString("listenerId")
                if (__listenerId == null) {
                    throw IllegalArgumentException("Argument \"listenerId\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"listenerId\" is missing and does not have an android:defaultValue")
            }
            return SaveImageFragmentArgs(__fileId, __filePath, __taskId, __category, __listenerId)
        }
    }
}
