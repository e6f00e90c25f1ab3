/*
 * Lists the navigation routes available from the picker screen, each passing straight through to
 * NavGraphDirections, so they are graph-wide routes. The private constructor leaves only the
 * companion functions usable.
 */
package com.torrivo.shifter.features.dataPicker

import androidx.navigation.NavDirections
import com.torrivo.shifter.NavGraphDirections

public class DataPickerFragmentDirections private constructor() {
  public companion object {
    public fun toDataPickerFragment(pickerInput: DataPickerConfiguration): NavDirections =
        NavGraphDirections.toDataPickerFragment(pickerInput)

    public fun toExitFragment(): NavDirections = NavGraphDirections.toExitFragment()

    public fun toSaveImageFragment(
      fileId: String? = null,
      filePath: String? = null,
      taskId: String,
      category: String? = null,
      listenerId: String
    ): NavDirections = NavGraphDirections.toSaveImageFragment(fileId, filePath, taskId, category,
        listenerId)

    /**
     * The parameter order differs from toSaveImageFragment (taskId comes first here), so named
     * arguments keep calls from swapping values.
     */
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
