/*
 * Carries the add-additional-form screen's single navigation argument into and out of a Bundle
 * under the key "formArgs". toBundle writes the configuration in a form chosen by the interfaces
 * its type implements. fromBundle reads it back and fails with an exception when the key is absent
 * or holds null, so both methods must use the same key.
 */
package com.torrivo.shifter.features.additionalForms.add

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import java.io.Serializable

data class AddAdditionalFromFragmentArgs(
    val formArgs: AdditionalFormArgConfiguration
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        // AdditionalFormArgConfiguration implements Parcelable, so this branch is the one taken,
        // and the later branches never run for this type.
        if (Parcelable::class.java.isAssignableFrom(AdditionalFormArgConfiguration::class.java)) {
            result.putParcelable("formArgs", this.formArgs as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(AdditionalFormArgConfiguration::class.java)) {
            result.putSerializable("formArgs", this.formArgs as Serializable)
        } else {
            throw UnsupportedOperationException(AdditionalFormArgConfiguration::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): AddAdditionalFromFragmentArgs {
            // The class loader is set before reading so that the bundle can unparcel the app's own
            // class.
            bundle.classLoader = AddAdditionalFromFragmentArgs::class.java.classLoader
            val __formArgs : AdditionalFormArgConfiguration?
            if (bundle.containsKey("formArgs")) {
                if (Parcelable::class.java.isAssignableFrom(AdditionalFormArgConfiguration::class.java) ||
                    Serializable::class.java.isAssignableFrom(AdditionalFormArgConfiguration::class.java)) {
                    __formArgs = bundle.get("formArgs") as AdditionalFormArgConfiguration?
                } else {
                    throw UnsupportedOperationException(AdditionalFormArgConfiguration::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // A key that is present but holds null gets its own error, separate from a missing
                // key.
                if (__formArgs == null) {
                    throw IllegalArgumentException("Argument \"formArgs\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"formArgs\" is missing and does not have an android:defaultValue")
            }
            return AddAdditionalFromFragmentArgs(__formArgs)
        }
    }
}
