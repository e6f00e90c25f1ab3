/*
 * Builds the navigation actions that start from the home screen. Each action with arguments is a
 * private data class that reports its action id and copies its fields into a Bundle. Callers reach
 * these classes only through the companion's factory functions. Actions without arguments use
 * ActionOnlyNavDirections, and the image, PDF, picker and exit actions are delegated to
 * NavGraphDirections.
 */
package com.torrivo.shifter.features.home

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.torrivo.shifter.NavGraphDirections
import com.torrivo.shifter.R
import com.torrivo.shifter.features.additionalForms.add.AdditionalFormArgConfiguration
import com.torrivo.shifter.features.dataPicker.DataPickerConfiguration
import java.io.Serializable

/**
 * The private constructor means this class is never instantiated; only the companion's functions
 * are used.
 */
class HomeFragmentDirections private constructor() {
  private data class ActionToTaskDetailsFragment(
    val taskId: String
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_to_taskDetailsFragment

    override fun getArguments(): Bundle {
        val result = Bundle()
        // The receiving destination reads the value back under this same key, so the key string
        // and the argument name have to stay in step.
        result.putString("taskId", this.taskId)
        return result
      }
  }

  private data class ToDelayCodeFragment(
    val taskId: String,
    val equipmentStateId: String? = null
  ) : NavDirections {
    override fun getActionId(): Int = R.id.to_delayCodeFragment

    override fun getArguments(): Bundle {
        val result = Bundle()
        result.putString("taskId", this.taskId)
        // A null equipmentStateId is still written, so the key is present with a null value rather
        // than missing.
        result.putString("equipmentStateId", this.equipmentStateId)
        return result
      }
  }

  private data class ToTaskEndDetailsFragment(
    val taskId: String
  ) : NavDirections {
    override fun getActionId(): Int = R.id.to_taskEndDetailsFragment

    override fun getArguments(): Bundle {
        val result = Bundle()
        result.putString("taskId", this.taskId)
        return result
      }
  }

  private data class ToEdiTask(
    val taskId: String
  ) : NavDirections {
    override fun getActionId(): Int = R.id.to_ediTask

    override fun getArguments(): Bundle {
        val result = Bundle()
        result.putString("taskId", this.taskId)
        return result
      }
  }

  private data class ToAddAdditionalForm(
    val formArgs: AdditionalFormArgConfiguration
  ) : NavDirections {
    override fun getActionId(): Int = R.id.toAddAdditionalForm

    override fun getArguments(): Bundle {
        val result = Bundle()
        // The check looks at the declared class, not the runtime object. If
        // AdditionalFormArgConfiguration implemented both interfaces, the Parcelable branch would
        // win.
        if (Parcelable::class.java.isAssignableFrom(AdditionalFormArgConfiguration::class.java)) {
          result.putParcelable("formArgs", this.formArgs as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(AdditionalFormArgConfiguration::class.java)) {
          result.putSerializable("formArgs", this.formArgs as Serializable)
        } else {
          // Because this is thrown from getArguments, an unsupported type fails when navigation
          // reads the arguments, not when toAddAdditionalForm is called.
          throw UnsupportedOperationException(AdditionalFormArgConfiguration::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  companion object {
    /**
     * Since the classes are data classes, two directions built with the same taskId compare equal.
     */
    fun actionToTaskDetailsFragment(taskId: String): NavDirections =
        ActionToTaskDetailsFragment(taskId)

    fun actionToProfilePictureFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_to_profilePictureFragment)

    fun toDelayCodeFragment(taskId: String, equipmentStateId: String? = null): NavDirections =
        ToDelayCodeFragment(taskId, equipmentStateId)

    fun toTaskEndDetailsFragment(taskId: String): NavDirections =
        ToTaskEndDetailsFragment(taskId)

    fun toAddTaskFragment(): NavDirections = ActionOnlyNavDirections(R.id.to_addTaskFragment)

    fun toEdiTask(taskId: String): NavDirections = ToEdiTask(taskId)

    fun toPeerInfo(): NavDirections = ActionOnlyNavDirections(R.id.toPeerInfo)

    fun toAddAdditionalForm(formArgs: AdditionalFormArgConfiguration): NavDirections =
        ToAddAdditionalForm(formArgs)

    /**
     * The action id and argument handling for this route come from NavGraphDirections, not from
     * this class.
     */
    fun toDataPickerFragment(pickerInput: DataPickerConfiguration): NavDirections =
        NavGraphDirections.toDataPickerFragment(pickerInput)

    fun toExitFragment(): NavDirections = NavGraphDirections.toExitFragment()

    /**
     * The optional parameters come before the required taskId here, while toSavePdfFragment puts
     * taskId first. Named arguments keep calls to the two functions from mixing them up.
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
