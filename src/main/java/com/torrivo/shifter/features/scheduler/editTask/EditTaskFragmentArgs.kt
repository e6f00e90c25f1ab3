/*
 * Carries the required taskId argument to the edit screen and converts it to and from a Bundle
 * under the key "taskId".
 */
package com.torrivo.shifter.features.scheduler.editTask

import android.os.Bundle
import androidx.navigation.NavArgs

data class EditTaskFragmentArgs(
    val taskId: String
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("taskId", this.taskId)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): EditTaskFragmentArgs {
            bundle.setClassLoader(EditTaskFragmentArgs::class.java.classLoader)
            val __taskId : String?
            if (bundle.containsKey("taskId")) {
                __taskId = bundle.getString("taskId")
                if (__taskId == null) {
                    throw IllegalArgumentException("Argument \"taskId\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"taskId\" is missing and does not have an android:defaultValue")
            }
            return EditTaskFragmentArgs(__taskId)
        }
    }
}
