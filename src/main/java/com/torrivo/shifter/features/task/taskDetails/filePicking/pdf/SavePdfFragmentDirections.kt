/*
 * Lists the navigation actions available from the PDF-saving screen. Each action hands off to the
 * matching NavGraphDirections function, which owns the destinations and argument packing. The
 * private constructor leaves the companion functions as the only way in.
 */
package com.torrivo.shifter.features.task.taskDetails.filePicking.pdf

import androidx.navigation.NavDirections

import com.torrivo.shifter.NavGraphDirections
import com.torrivo.shifter.features.dataPicker.DataPickerConfiguration

public class SavePdfFragmentDirections private constructor() {
    /**
     * toSaveImageFragment takes fileId first and toSavePdfFragment takes taskId first, each
     * following its NavGraphDirections counterpart. Positional callers must follow each signature
     * exactly, and named arguments keep the nullable strings from being swapped.
     */
    public companion object {
        /**
         * Action to open Data Picker Fragment
         */
        public fun toDataPickerFragment(pickerInput: DataPickerConfiguration): NavDirections =
            NavGraphDirections.toDataPickerFragment(pickerInput)

        /**
         * Action to open Exit Fragment
         */
        public fun toExitFragment(): NavDirections = NavGraphDirections.toExitFragment()

        /**
         * Action to open Save Image Fragment
         */
        public fun toSaveImageFragment(
            fileId: String? = null,
            filePath: String? = null,
            taskId: String,
            category: String? = null,
            listenerId: String
        ): NavDirections = NavGraphDirections.toSaveImageFragment(fileId, filePath, taskId, category, listenerId)

        /**
         * Action to open Save PDF Fragment
         */
        public fun toSavePdfFragment(
            taskId: String,
            fileId: String? = null,
            filePath: String? = null,
            category: String? = null,
            listenerId: String
        ): NavDirections = NavGraphDirections.toSavePdfFragment(taskId, fileId, filePath, category, listenerId)
    }
}
