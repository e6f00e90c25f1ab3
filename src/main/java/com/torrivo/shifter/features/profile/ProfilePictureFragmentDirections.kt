/*
 * Builds navigation actions for the profile picture screen, and each function passes its arguments
 * unchanged to the matching NavGraphDirections function.
 */
package com.torrivo.shifter.features.profile

import androidx.navigation.NavDirections
import com.torrivo.shifter.NavGraphDirections
import com.torrivo.shifter.features.dataPicker.DataPickerConfiguration

/**
 * The private constructor leaves the companion functions as the only entry point.
 */
class ProfilePictureFragmentDirections private constructor() {
  companion object {
    fun toDataPickerFragment(pickerInput: DataPickerConfiguration): NavDirections =
        NavGraphDirections.toDataPickerFragment(pickerInput)

    fun toExitFragment(): NavDirections = NavGraphDirections.toExitFragment()

    /**
     * The optional file fields default to null. Here taskId comes third, but toSavePdfFragment
     * takes it first, so naming arguments avoids mix-ups.
     */
    fun toSaveImageFragment(
      fileId: String? = null,
      filePath: String? = null,
      taskId: String,
      category: String? = null,
      listenerId: String
    ): NavDirections = NavGraphDirections.toSaveImageFragment(fileId, filePath, taskId, category,
        listenerId)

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
