/*
 * Lists the navigation actions available from the task-end screen. Each one forwards unchanged to
 * the matching global action in NavGraphDirections, so the destination and arguments are the same
 * as when it is reached from elsewhere in the graph.
 */
package com.torrivo.shifter.features.task.taskDetails.endDetails

import androidx.navigation.NavDirections
import com.torrivo.shifter.NavGraphDirections
import com.torrivo.shifter.features.dataPicker.DataPickerConfiguration

/**
 * The private constructor leaves the companion functions as the only entry point.
 */
class TaskEndFragmentDirections private constructor() {
    companion object {
        fun toDataPickerFragment(pickerInput: DataPickerConfiguration): NavDirections = NavGraphDirections.toDataPickerFragment(pickerInput)

        fun toExitFragment(): NavDirections = NavGraphDirections.toExitFragment()

        /**
         * taskId and listenerId are required; the other arguments default to null.
         */
        fun toSaveImageFragment(
            fileId: String? = null,
            filePath: String? = null,
            taskId: String,
            category: String? = null,
            listenerId: String
        ): NavDirections = NavGraphDirections.toSaveImageFragment(fileId, filePath, taskId, category, listenerId)

        /**
         * taskId comes first here but third in toSaveImageFragment, so named arguments keep calls
         * unambiguous.
         */
        fun toSavePdfFragment(
            taskId: String,
            fileId: String? = null,
            filePath: String? = null,
            category: String? = null,
            listenerId: String
        ): NavDirections = NavGraphDirections.toSavePdfFragment(taskId, fileId, filePath, category, listenerId)
    }
}
