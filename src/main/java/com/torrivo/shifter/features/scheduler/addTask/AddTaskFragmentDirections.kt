/*
 * Navigation shortcuts from the add-task screen, each passing its arguments unchanged to the
 * matching graph-wide direction in NavGraphDirections.
 */
package com.torrivo.shifter.features.scheduler.addTask

import androidx.navigation.NavDirections
import com.torrivo.shifter.NavGraphDirections
import com.torrivo.shifter.features.dataPicker.DataPickerConfiguration

/**
 * The private constructor leaves only the companion functions usable.
 */
class AddTaskFragmentDirections private constructor() {
  companion object {
    fun toDataPickerFragment(pickerInput: DataPickerConfiguration): NavDirections =
        NavGraphDirections.toDataPickerFragment(pickerInput)

    fun toExitFragment(): NavDirections = NavGraphDirections.toExitFragment()

    /**
     * Only taskId and listenerId are required, and the other three default to null.
     */
    fun toSaveImageFragment(
      fileId: String? = null,
      filePath: String? = null,
      taskId: String,
      category: String? = null,
      listenerId: String
    ): NavDirections = NavGraphDirections.toSaveImageFragment(fileId, filePath, taskId, category, listenerId)

    /**
     * Takes taskId first, unlike the image variant, matching the argument order NavGraphDirections
     * expects.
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
