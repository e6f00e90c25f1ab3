/*
 * Holds the delay code screen's navigation arguments. toBundle writes the task id and the optional
 * equipment state id into a Bundle under fixed keys, and fromBundle reads them back. fromBundle
 * throws if taskId is missing or null, and treats an absent equipmentStateId as null.
 */
package com.torrivo.shifter.features.delay

import android.os.Bundle
import androidx.navigation.NavArgs

data class DelayCodeFragmentArgs(
  val taskId: String,
  val equipmentStateId: String? = null
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("taskId", this.taskId)
    result.putString("equipmentStateId", this.equipmentStateId)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): DelayCodeFragmentArgs {
      bundle.setClassLoader(DelayCodeFragmentArgs::class.java.classLoader)
      val __taskId : String?
      if (bundle.containsKey("taskId")) {
        __taskId = bundle.getString("taskId")
        if (__taskId == null) {
          throw IllegalArgumentException("Argument \"taskId\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"taskId\" is missing and does not have an android:defaultValue")
      }
      val __equipmentStateId : String?
      if (bundle.containsKey("equipmentStateId")) {
        // A key that is present but holds null also gives null here, unlike taskId.
        __equipmentStateId = bundle.getString("equipmentStateId")
      } else {
        __equipmentStateId = null
      }
      return DelayCodeFragmentArgs(__taskId, __equipmentStateId)
    }
  }
}
