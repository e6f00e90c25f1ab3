/*
 * Carries the required taskId navigation argument for the consumables screen. The value is written
 * to a Bundle under the key "taskId" and read back from one. fromBundle throws
 * IllegalArgumentException when the key is absent or holds null, because the argument has no
 * default.
 */
package com.torrivo.shifter.features.task.taskDetails.consumables

import android.os.Bundle

import androidx.navigation.NavArgs

public data class ConsumablesFragmentArgs(
  public val taskId: String
) : NavArgs {
  @Suppress("CAST_NEVER_SUCCEEDS")
  public fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("taskId", this.taskId)
    return result
  }

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): ConsumablesFragmentArgs {
      // Sets the bundle's class loader to this class's loader before any values are read.
      bundle.classLoader = ConsumablesFragmentArgs::class.java.classLoader
      val __taskId : String?
      if (bundle.containsKey("taskId")) {
        __taskId = bundle.getString("taskId")
        if (__taskId == null) {
          throw IllegalArgumentException("Argument \"taskId\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"taskId\" is missing and does not have an android:defaultValue")
      }
      return ConsumablesFragmentArgs(__taskId)
    }
  }
}
