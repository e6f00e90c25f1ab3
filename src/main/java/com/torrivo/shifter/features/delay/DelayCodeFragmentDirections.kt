/*
 * Lists the navigation actions offered from the delay code screen. The private constructor leaves
 * only the companion functions, and each one passes its arguments unchanged to the same-named
 * NavGraphDirections factory.
 */
package com.torrivo.shifter.features.delay

import androidx.navigation.NavDirections
import com.torrivo.shifter.NavGraphDirections
import com.torrivo.shifter.features.dataPicker.DataPickerConfiguration

class DelayCodeFragmentDirections private constructor() {
  companion object {
    public fun toDataPickerFragment(pickerInput: DataPickerConfiguration): NavDirections =
        NavGraphDirections.toDataPickerFragment(pickerInput)

    public fun toExitFragment(): NavDirections = NavGraphDirections.toExitFragment()

    /**
     * taskId comes third here but first in toSavePdfFragment, so callers passing arguments by
     * position must follow each signature; named arguments avoid swapping them.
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
