/*
 * Lists the navigation actions available from the crash info screen. Each one forwards directly to
 * the matching global action in NavGraphDirections, and the private constructor leaves the
 * companion as the only entry point.
 */
package com.torrivo.shifter.features.crashRecovery.crashInfo

import androidx.navigation.NavDirections

import com.torrivo.shifter.NavGraphDirections
import com.torrivo.shifter.features.dataPicker.DataPickerConfiguration

class CrashInfoFragmentDirections private constructor() {
    companion object {
        
        fun toDataPickerFragment(pickerInput: DataPickerConfiguration): NavDirections {
            return NavGraphDirections.toDataPickerFragment(pickerInput)
        }
        
        fun toExitFragment(): NavDirections {
            return NavGraphDirections.toExitFragment()
        }
        
        fun toSaveImageFragment(
            fileId: String? = null, filePath: String? = null, taskId: String, category: String?
                                = null,
            listenerId: String
        ): NavDirections {
            return NavGraphDirections.toSaveImageFragment(fileId, filePath, taskId, category, listenerId)
        }
        
        /**
         * Here taskId comes first, but in toSaveImageFragment it comes third, so positional calls
         * to the two methods are not interchangeable and named arguments keep them apart.
         */
        fun toSavePdfFragment(
            taskId: String, fileId: String? = null, filePath: String? = null, category: String?
                                = null,
            listenerId: String
        ): NavDirections {
            return NavGraphDirections.toSavePdfFragment(taskId, fileId, filePath, category, listenerId)
        }
    }
}
