/*
 * Builds the navigation actions that lead away from the task details screen. Each private data
 * class pairs one action id with a Bundle of its arguments. The companion factories are the only
 * way to create them, and they return plain NavDirections. The remaining factories pass their
 * arguments straight to NavGraphDirections, so those targets are reached through graph-wide
 * actions.
 */
package com.torrivo.shifter.features.task.taskDetails

import android.os.Bundle
import androidx.navigation.NavDirections
import com.torrivo.shifter.NavGraphDirections
import com.torrivo.shifter.R
import com.torrivo.shifter.features.dataPicker.DataPickerConfiguration

/**
 * The private constructor leaves the companion object as the only entry point.
 */
class TaskDetailsFragmentDirections private constructor() {
  private data class ToDelayCodeFragment(
    val taskId: String,
    val equipmentStateId: String? = null
  ) : NavDirections {
    override fun getActionId(): Int = R.id.to_delayCodeFragment

    /**
     * Bundle keys must match the argument names the target destination reads. equipmentStateId is
     * written even when null, so its key is always present.
     */
    override fun getArguments(): Bundle
      {
        val result = Bundle()
        result.putString("taskId", this.taskId)
        result.putString("equipmentStateId", this.equipmentStateId)
        return result
      }
  }

  private data class ToTaskEndReason(
    val taskId: String
  ) : NavDirections {
    override fun getActionId(): Int = R.id.toTaskEndReason

    override fun getArguments(): Bundle
      {
        val result = Bundle()
        result.putString("taskId", this.taskId)
        return result
      }
  }

  private data class ToEdiTask(
    val taskId: String
  ) : NavDirections {
    override fun getActionId(): Int = R.id.to_ediTask

    override fun getArguments(): Bundle
      {
        val result = Bundle()
        result.putString("taskId", this.taskId)
        return result
      }
  }

  private data class ToConsumables(
    val taskId: String
  ) : NavDirections {
    override fun getActionId(): Int = R.id.toConsumables

    override fun getArguments(): Bundle
      {
        val result = Bundle()
        result.putString("taskId", this.taskId)
        return result
      }
  }

  companion object {
    fun toDelayCodeFragment(taskId: String, equipmentStateId: String? = null): NavDirections =
        ToDelayCodeFragment(taskId, equipmentStateId)

    fun toTaskEndReason(taskId: String): NavDirections = ToTaskEndReason(taskId)

    fun toEdiTask(taskId: String): NavDirections = ToEdiTask(taskId)

    fun toConsumables(taskId: String): NavDirections = ToConsumables(taskId)

    fun toDataPickerFragment(pickerInput: DataPickerConfiguration): NavDirections =
        NavGraphDirections.toDataPickerFragment(pickerInput)

    fun toExitFragment(): NavDirections = NavGraphDirections.toExitFragment()

    /**
     * The parameter order here differs from toSavePdfFragment, with fileId before taskId. Callers
     * passing positional arguments must check which function they call; each one forwards its
     * arguments in its own order.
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
