/*
 * Lists the navigation actions reachable from the edit task screen, and each one hands its
 * arguments unchanged to the matching NavGraphDirections factory.
 */
package com.torrivo.shifter.features.scheduler.editTask

import androidx.navigation.NavDirections
import com.torrivo.shifter.NavGraphDirections
import com.torrivo.shifter.features.dataPicker.DataPickerConfiguration

/**
 * The private constructor leaves the companion functions as the only way in.
 */
class EditTaskFragmentDirections private constructor() {
    companion object {
        fun toDataPickerFragment(pickerInput: DataPickerConfiguration): NavDirections = NavGraphDirections.toDataPickerFragment(pickerInput)
        fun toExitFragment() = NavGraphDirections.toExitFragment()
        /**
         * File details default to null while taskId and listenerId are required. The order here
         * differs from toSavePdfFragment, where taskId comes first, so named arguments keep calls
         * correct.
         */
        fun toSaveImageFragment(
                fileId: String? = null,
                filePath: String? = null,
                taskId: String,
                category: String? = null,
                listenerId: String
        ) = NavGraphDirections.toSaveImageFragment(fileId, filePath, taskId, category, listenerId)

        fun toSavePdfFragment(
                taskId: String,
                fileId: String? = null,
                filePath: String? = null,
                category: String? = null,
                listenerId: String
        ) = NavGraphDirections.toSavePdfFragment(taskId, fileId, filePath, category, listenerId)
    }
}
