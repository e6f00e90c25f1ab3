/*
 * Shows the crash info screen. Its single button clears the stored crash data through the view
 * model and then navigates to the exit destination.
 */
package com.torrivo.shifter.features.crashRecovery.crashInfo

import androidx.lifecycle.ViewModelProvider

import com.torrivo.shifter.R
import com.torrivo.shifter.common.base.BaseAbstractFragment
import com.torrivo.shifter.common.base.ViewModelFactory
import com.torrivo.shifter.databinding.FragmentCrashInfoBinding

class CrashInfoFragment : BaseAbstractFragment<CrashInfoViewModel, FragmentCrashInfoBinding>(
    R.layout.fragment_crash_info
) {

    /**
     * The factory lets the view model receive the application, and the provider scopes the view
     * model to this fragment.
     */
    override fun setViewModel(): CrashInfoViewModel {
        val viewModelFactory = ViewModelFactory(
            creator = {
                //Create Model
                CrashInfoViewModel(requireActivity().application)
            }//factory
        ) //viewModelFactory

        return ViewModelProvider(this, viewModelFactory).get(CrashInfoViewModel::class.java)
    }

    override fun setupViews(): (FragmentCrashInfoBinding) -> Unit = { binding ->

        binding.btnLogout.setOnClickListener {

            // clearCrashInfo only launches a coroutine, so the navigation below does not wait for
            // the preferences to be reset.
            mViewModel.clearCrashInfo()

            navigateByAction(CrashInfoFragmentDirections.toExitFragment())
        }
    }

    override fun setupObservers(): (CrashInfoViewModel) -> Unit = {


    }

}
