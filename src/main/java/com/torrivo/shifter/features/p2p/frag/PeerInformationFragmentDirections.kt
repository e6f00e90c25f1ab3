/*
 * Gives the peer information screen its navigation actions, each passed straight to the shared
 * NavGraphDirections so the routes and their arguments are defined in one place. The private
 * constructor leaves the companion functions as the only way in.
 */
package com.torrivo.shifter.features.p2p.frag

import androidx.navigation.NavDirections
import com.torrivo.shifter.NavGraphDirections
import com.torrivo.shifter.features.dataPicker.DataPickerConfiguration

class PeerInformationFragmentDirections private constructor() {
    companion object {
        fun toDataPickerFragment(pickerInput: DataPickerConfiguration): NavDirections =
            NavGraphDirections.toDataPickerFragment(pickerInput)

        fun toExitFragment(): NavDirections = NavGraphDirections.toExitFragment()

        /**
         * taskId and listenerId are required, while fileId, filePath and category default to null;
         * toSavePdfFragment takes the same arguments but puts taskId first.
         */
        fun toSaveImageFragment(
            fileId: String? = null, filePath: String? = null, taskId: String,
            category: String? = null, listenerId: String
        ): NavDirections =
            NavGraphDirections.toSaveImageFragment(
                fileId,
                filePath,
                taskId,
                category,
                listenerId
            )

        fun toSavePdfFragment(
            taskId: String, fileId: String? = null, filePath: String? = null,
            category: String? = null, listenerId: String
        ): NavDirections =
            NavGraphDirections.toSavePdfFragment(
                taskId,
                fileId,
                filePath,
                category,
                listenerId
            )
    }
}
