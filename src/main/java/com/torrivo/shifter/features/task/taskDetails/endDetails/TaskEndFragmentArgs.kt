/*
 * Converts the single required taskId navigation argument for the task-end screen to and from a
 * Bundle stored under the key "taskId".
 */
package com.torrivo.shifter.features.task.taskDetails.endDetails

import android.os.Bundle
import androidx.navigation.NavArgs

data class TaskEndFragmentArgs(
    val taskId: String
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("taskId", this.taskId)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): TaskEndFragmentArgs {
            // Sets the bundle's class loader to this class's loader before any value is read from
            // it.
            bundle.classLoader = TaskEndFragmentArgs::class.java.classLoader
            val __taskId : String
            if (bundle.containsKey("taskId")) {
                __taskId = bundle.getString("taskId") ?: throw IllegalArgumentException("Argument \"taskId\" is marked as non-null but was passed a null value.")
            } else {
                // A missing key and a null value both fail fast with IllegalArgumentException, so
                // an instance always holds a non-null taskId.
                throw IllegalArgumentException("Required argument \"taskId\" is missing and does not have an android:defaultValue")
            }
            return TaskEndFragmentArgs(__taskId)
        }
    }
}
