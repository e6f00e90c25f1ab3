/*
 * Shows an exit screen that waits 1.75 seconds once its views are set up, then asks ExitViewModel
 * to end the session and clear preferences. When that finishes, it opens LoginActivity and closes
 * the hosting activity.
 */
package com.torrivo.shifter.features.profile.exit

import android.content.Intent
import androidx.lifecycle.ViewModelProvider
import com.torrivo.shifter.R
import com.torrivo.shifter.common.base.BaseAbstractFragment
import com.torrivo.shifter.common.base.ViewModelFactory
import com.torrivo.shifter.databinding.FragmentExitBinding
import com.torrivo.shifter.features.init.login.LoginActivity
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ExitFragment : BaseAbstractFragment<ExitViewModel, FragmentExitBinding>(
    R.layout.fragment_exit
) {

    /**
     * Initializes ExitViewModel using ViewModelFactory
     */
    override fun setViewModel() = ViewModelProvider(
        this, ViewModelFactory {
            ExitViewModel(requireActivity().application)
        }
    ).get(ExitViewModel::class.java)

    /**
     * Sets up views and initiates logout process
     */
    override fun setupViews() = { _: FragmentExitBinding ->
        logout()
    }

    /**
     * No observers are needed, because logout reports completion through a callback rather than
     * LiveData.
     */
    override fun setupObservers() = { _: ExitViewModel -> }

    /**
     * Performs logout operation with delay
     */
    private fun logout() {
        ioScope.launch {
            delay(EXIT_SCREEN_DELAY)
            mViewModel.performLogout {
                navigateToLogin()
            }
        }
    }

    /**
     * Navigates to login screen and finishes current activity
     */
    private fun navigateToLogin() {
        // The completion callback comes from a background coroutine, so starting the activity and
        // finishing are posted to the UI thread.
        requireActivity().runOnUiThread {
            startActivity(Intent(requireContext(), LoginActivity::class.java))
            // Finishing removes the exit screen's activity, so Back cannot return to it.
            requireActivity().finish()
        }
    }

    companion object {
        private const val EXIT_SCREEN_DELAY = 1750L
    }

}
