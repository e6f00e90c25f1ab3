/*
 * Answers per-task permission checks (start, edit and update, each as enabled or displayed) from a
 * process-wide capability configuration, which init must set before any check runs. Each check
 * looks up the task-management entry for its mode and returns that entry's flag only when the
 * entry's operations list contains the task's operation; otherwise it returns false.
 */
package com.torrivo.shifter.features.task

import com.torrivo.data.models.CbCompanyCapabilityConfiguration
import com.torrivo.data.models.CbTask
import com.torrivo.data.models.CbTaskManagementItemDefinition

object CapabilityProvider {
    private var mCapabilityConfiguration : CbCompanyCapabilityConfiguration? = null

    /**
     * Reading this before init throws an AssertionError, so any canX call made before init fails
     * rather than returning false.
     */
    val capabilityConfiguration: CbCompanyCapabilityConfiguration get() = mCapabilityConfiguration ?: throw AssertionError("CapabilityProvider not initialized.")

    fun init(capabilityConfiguration: CbCompanyCapabilityConfiguration) {
        mCapabilityConfiguration = capabilityConfiguration
    }

    fun CbTask.canStart(): Boolean {
        return getTaskManagement("startTask", this.operation)?.enable ?: false
    }

    fun CbTask.canShowStart(): Boolean {
        return getTaskManagement("startTask", this.operation)?.display ?: false
    }

    fun CbTask.canEdit(): Boolean {
        return getTaskManagement("editTask", this.operation)?.enable ?: false
    }

    fun CbTask.canShowEdit(): Boolean {
        return getTaskManagement("editTask", this.operation)?.display ?: false
    }

    fun CbTask.canUpdate(): Boolean {
        return getTaskManagement("updateTask", this.operation)?.enable ?: false
    }

    fun CbTask.canShowUpdate(): Boolean {
        return getTaskManagement("updateTask", this.operation)?.display ?: false
    }

    private fun getTaskManagement(mode: String, operation: String?) : CbTaskManagementItemDefinition? {
        capabilityConfiguration.data?.taskManagement?.get(mode)?.let {
            // A missing operations list, or an operation not in it, makes the lookup return null,
            // so the flag defaults to false.
            if (it.operations?.contains(operation) == true) {
                return it
            }
        }
        return null
    }
}
