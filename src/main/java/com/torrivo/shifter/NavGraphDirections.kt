/*
 * Builds NavDirections objects that pair a navigation action id with its argument Bundle, for the
 * data picker, exit, save-image and save-PDF actions. The constructor and the direction classes
 * are private, so callers reach them only through the companion factories. Each data class writes
 * its fields into a Bundle in getArguments, under keys the destination must read with the same
 * names. The exit action takes no arguments, so it uses ActionOnlyNavDirections.
 */
package com.torrivo.shifter

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.torrivo.shifter.features.dataPicker.DataPickerConfiguration
import java.io.Serializable

/**
 * The private constructor blocks instances; only the companion methods are meant to be called.
 */
class NavGraphDirections private constructor() {
    private data class ToDataPickerFragment(
        val pickerInput: DataPickerConfiguration
    ) : NavDirections {
        override fun getActionId(): Int = R.id.to_dataPickerFragment

        /**
         * The casts below rest on the isAssignableFrom checks rather than on the static type.
         */
        @Suppress("CAST_NEVER_SUCCEEDS")
        override fun getArguments(): Bundle {
                val result = Bundle()
                // The storage form is chosen at runtime, with Parcelable checked first, so a type
                // that implements both is stored as Parcelable. A type that implements neither
                // throws only when getArguments is called, not when the direction is built.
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
    }

    private data class ToSaveImageFragment(
        val fileId: String? = null,
        val filePath: String? = null,
        val taskId: String,
        val category: String? = null,
        val listenerId: String
    ) : NavDirections {
        override fun getActionId(): Int = R.id.toSaveImageFragment

        override fun getArguments(): Bundle {
                val result = Bundle()
                // Null optional fields are still stored, as null strings under their keys.
                result.putString("fileId", this.fileId)
                result.putString("filePath", this.filePath)
                result.putString("taskId", this.taskId)
                result.putString("category", this.category)
                result.putString("listenerId", this.listenerId)
                return result
            }
    }

    /**
     * Holds the same fields as ToSaveImageFragment, but with taskId first, so positional arguments
     * for the two factories are not interchangeable.
     */
    private data class ToSavePdfFragment(
        val taskId: String,
        val fileId: String? = null,
        val filePath: String? = null,
        val category: String? = null,
        val listenerId: String
    ) : NavDirections {
        override fun getActionId(): Int = R.id.toSavePdfFragment

        override fun getArguments(): Bundle {
                val result = Bundle()
                result.putString("taskId", this.taskId)
                result.putString("fileId", this.fileId)
                result.putString("filePath", this.filePath)
                result.putString("category", this.category)
                result.putString("listenerId", this.listenerId)
                return result
            }
    }

    companion object {
        fun toDataPickerFragment(pickerInput: DataPickerConfiguration): NavDirections =
            ToDataPickerFragment(pickerInput)

        fun toExitFragment(): NavDirections = ActionOnlyNavDirections(R.id.to_exitFragment)

        /**
         * With the defaults, a call such as toSaveImageFragment(taskId = "t", listenerId = "l")
         * yields a Bundle whose fileId, filePath and category are null.
         */
        fun toSaveImageFragment(
            fileId: String? = null,
            filePath: String? = null,
            taskId: String,
            category: String? = null,
            listenerId: String
        ): NavDirections = ToSaveImageFragment(
                fileId,
                filePath,
                taskId,
                category,
                listenerId
            )

        /**
         * Here taskId is the first positional parameter, unlike in toSaveImageFragment, so calls
         * with named arguments avoid mixing up the order.
         */
        fun toSavePdfFragment(
            taskId: String,
            fileId: String? = null,
            filePath: String? = null,
            category: String? = null,
            listenerId: String
        ): NavDirections = ToSavePdfFragment(
                taskId,
                fileId,
                filePath,
                category,
                listenerId
            )
    }
}
