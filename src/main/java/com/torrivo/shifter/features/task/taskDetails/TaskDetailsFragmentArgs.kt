/*
 * Carries the task id into the task details screen as a Bundle and reads it back; toBundle and
 * fromBundle both use the key "taskId".
 */
package com.torrivo.shifter.features.task.taskDetails

import android.os.Bundle
import androidx.navigation.NavArgs

data class TaskDetailsFragmentArgs(
    val taskId: String
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("taskId", this.taskId)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): TaskDetailsFragmentArgs {
      // This is set before reading, so the Bundle unparcels its values with this class's loader.
      bundle.setClassLoader(TaskDetailsFragmentArgs::class.java.classLoader)
      val __taskId : String?
      if (bundle.containsKey("taskId")) {
        __taskId = bundle.getString("taskId")
        if (__taskId == null) {
          throw IllegalArgumentException("Argument \"taskId\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"taskId\" is missing and does not have an android:defaultValue")
      }
      return TaskDetailsFragmentArgs(__taskId)
    }
  }
}
