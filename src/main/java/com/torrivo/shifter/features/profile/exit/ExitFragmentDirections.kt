/*
 * Holds the navigation actions reachable from the exit screen, and each delegates directly to the
 * shared NavGraphDirections actions.
 */
package com.torrivo.shifter.features.profile.exit

import androidx.navigation.NavDirections
import com.torrivo.shifter.NavGraphDirections
import com.torrivo.shifter.features.dataPicker.DataPickerConfiguration

/**
 * This class cannot be instantiated and only exposes its companion functions.
 */
class ExitFragmentDirections private constructor() {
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
    ): NavDirections = NavGraphDirections.toSaveImageFragment(fileId, filePath, taskId, category,
        listenerId)

    /**
     * Unlike toSaveImageFragment, taskId comes first here, so name the arguments when calling.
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
