/*
 * Builds the navigation actions available from the save-image screen, each by passing its
 * arguments unchanged to the matching factory on NavGraphDirections. The private constructor
 * leaves the companion's functions as the only way in.
 */
package com.torrivo.shifter.features.task.taskDetails.filePicking.image

import androidx.navigation.NavDirections
import com.torrivo.shifter.NavGraphDirections
import com.torrivo.shifter.features.dataPicker.DataPickerConfiguration

class SaveImageFragmentDirections private constructor() {
    companion object {
        fun toDataPickerFragment(pickerInput: DataPickerConfiguration): NavDirections =
            NavGraphDirections.toDataPickerFragment(pickerInput)

        fun toExitFragment(): NavDirections = NavGraphDirections.toExitFragment()

        fun toSaveImageFragment(
            fileId: String? = null,
            filePath: String? = null,
            taskId: String,
            category: String? = null,
            listenerId: String
        ): NavDirections = NavGraphDirections.toSaveImageFragment(fileId, filePath, taskId,
                category, listenerId)

        /**
         * Unlike toSaveImageFragment, taskId comes first here, so positional callers must follow
         * this exact order or the strings land in the wrong arguments.
         */
        fun toSavePdfFragment(
            taskId: String,
            fileId: String? = null,
            filePath: String? = null,
            category: String? = null,
            listenerId: String
        ): NavDirections = NavGraphDirections.toSavePdfFragment(taskId, fileId, filePath, category,
                listenerId)
    }
}
