/*
 * Converts the picker's one required argument, a DataPickerConfiguration, to and from a Bundle
 * under the key "picker_input". toBundle stores it as Parcelable or Serializable, depending on
 * which interface the class implements. fromBundle reads it back and rejects a missing key or a
 * null value with IllegalArgumentException. Both throw UnsupportedOperationException when the type
 * implements neither interface.
 */
package com.torrivo.shifter.features.dataPicker

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import java.io.Serializable

data class DataPickerFragmentArgs(
  val pickerInput: DataPickerConfiguration
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    // Parcelable is checked first, so a class implementing both interfaces is stored as
    // Parcelable.
    if (Parcelable::class.java.isAssignableFrom(DataPickerConfiguration::class.java)) {
      result.putParcelable("picker_input", this.pickerInput as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(DataPickerConfiguration::class.java)) {
      result.putSerializable("picker_input", this.pickerInput as Serializable)
    } else {
      throw UnsupportedOperationException(DataPickerConfiguration::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): DataPickerFragmentArgs {
      // Sets the app's class loader so the Bundle can rebuild the stored object when it is read.
      bundle.classLoader = DataPickerFragmentArgs::class.java.classLoader
      val __pickerInput : DataPickerConfiguration?
      if (bundle.containsKey("picker_input")) {
        if (Parcelable::class.java.isAssignableFrom(DataPickerConfiguration::class.java) ||
            Serializable::class.java.isAssignableFrom(DataPickerConfiguration::class.java)) {
          // get reads either storage form; a value of another type under the key fails the cast
          // with ClassCastException.
          __pickerInput = bundle.get("picker_input") as DataPickerConfiguration?
        } else {
          throw UnsupportedOperationException(DataPickerConfiguration::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__pickerInput == null) {
          throw IllegalArgumentException("Argument \"picker_input\" is marked as non-null but was passed a null value.")
        }
      } else {
        // The argument has no default, so an absent key is an error rather than a fallback.
        throw IllegalArgumentException("Required argument \"picker_input\" is missing and does not have an android:defaultValue")
      }
      return DataPickerFragmentArgs(__pickerInput)
    }
  }
}
