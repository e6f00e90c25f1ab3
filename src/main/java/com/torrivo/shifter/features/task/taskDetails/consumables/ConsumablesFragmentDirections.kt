/*
 * Lists the navigation actions available from the consumables screen. Each one delegates unchanged
 * to the shared NavGraphDirections. The private constructor leaves the companion functions as the
 * only entry points.
 */
package com.torrivo.shifter.features.task.taskDetails.consumables

import androidx.navigation.NavDirections

import com.torrivo.shifter.NavGraphDirections
import com.torrivo.shifter.features.dataPicker.DataPickerConfiguration

class ConsumablesFragmentDirections private constructor() {
  companion object {
    public fun toDataPickerFragment(pickerInput: DataPickerConfiguration): NavDirections =
        NavGraphDirections.toDataPickerFragment(pickerInput)

    public fun toExitFragment(): NavDirections = NavGraphDirections.toExitFragment()

    /**
     * Only taskId and listenerId are required; the file id, path and category default to null.
     */
    public fun toSaveImageFragment(
      fileId: String? = null,
      filePath: String? = null,
      taskId: String,
      category: String? = null,
      listenerId: String,
    ): NavDirections = NavGraphDirections.toSaveImageFragment(fileId, filePath, taskId, category,
        listenerId)

    /**
     * Unlike toSaveImageFragment, taskId comes first here, so positional arguments cannot be
     * copied between the two calls.
     */
    public fun toSavePdfFragment(
      taskId: String,
      fileId: String? = null,
      filePath: String? = null,
      category: String? = null,
      listenerId: String,
    ): NavDirections = NavGraphDirections.toSavePdfFragment(taskId, fileId, filePath, category,
        listenerId)
  }
}
