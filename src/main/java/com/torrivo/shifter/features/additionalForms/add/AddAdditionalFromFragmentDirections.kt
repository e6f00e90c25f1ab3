/*
 * Navigation routes from the add-additional-form screen to the data picker, exit, save-image and
 * save-PDF screens. Each route just forwards its arguments to the matching NavGraphDirections
 * action. The private constructor leaves only the companion functions to call.
 */
package com.torrivo.shifter.features.additionalForms.add

import androidx.navigation.NavDirections
import com.torrivo.shifter.NavGraphDirections
import com.torrivo.shifter.features.dataPicker.DataPickerConfiguration

class AddAdditionalFromFragmentDirections private constructor() {
  companion object {
    public fun toDataPickerFragment(pickerInput: DataPickerConfiguration): NavDirections =
        NavGraphDirections.toDataPickerFragment(pickerInput)

    public fun toExitFragment(): NavDirections = NavGraphDirections.toExitFragment()

    /**
     * The parameter order differs from toSavePdfFragment, where taskId comes first, so callers
     * should use named arguments.
     */
    public fun toSaveImageFragment(
      fileId: String? = null,
      filePath: String? = null,
      taskId: String,
      category: String? = null,
      listenerId: String
    ): NavDirections = NavGraphDirections.toSaveImageFragment(fileId, filePath, taskId, category,
        listenerId)

    public fun toSavePdfFragment(
      taskId: String,
      fileId: String? = null,
      filePath: String? = null,
      category: String? = null,
      listenerId: String
    ): NavDirections = NavGraphDirections.toSavePdfFragment(taskId, fileId, filePath, category,
        listenerId)
  }
}
