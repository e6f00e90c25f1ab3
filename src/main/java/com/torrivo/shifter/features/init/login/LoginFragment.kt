/*
 * Drives the login screen from LoginViewModel's LiveData. Each change to the user id or the
 * password recomputes obsIsLoginEnabled from both current values. A non-empty obsMessage opens a
 * one-button dialog, and obsNavigateNext set to true starts ActionActivity and finishes the host.
 * The observers are tied to the view lifecycle, so they stop when the view is destroyed.
 */
package com.torrivo.shifter.features.init.login

import android.content.Intent
import androidx.lifecycle.ViewModelProvider
import com.torrivo.shifter.BuildConfig
import com.torrivo.shifter.R
import com.torrivo.shifter.common.base.BaseAbstractFragment
import com.torrivo.shifter.common.base.ViewModelFactory
import com.torrivo.shifter.common.ui.TwoButtonAlertDialogFragment
import com.torrivo.shifter.databinding.FragmentLoginBinding
import com.torrivo.shifter.features.ActionActivity

/**
 * Supervisor login. The binding carries the user id, password and the proceed button; this
 * fragment enables the button once both are filled in, shows the view model's messages and opens
 * the main screen after a successful login.
 */
class LoginFragment : BaseAbstractFragment<LoginViewModel, FragmentLoginBinding>(R.layout.fragment_login) {

    override fun setViewModel(): LoginViewModel = ViewModelProvider(this, ViewModelFactory {
        LoginViewModel(requireActivity().application)
    }).get(LoginViewModel::class.java)

    /**
     * The version shown is the build's VERSION_NAME.
     */
    override fun setupViews(): FragmentLoginBinding.() -> Unit = {
        tvVersionNumber.text = BuildConfig.VERSION_NAME
    }

    /**
     * Example: user id "a" with a password of only spaces counts as blank, so login stays
     * disabled; both fields must hold a non-blank value. The same lambda serves both fields and
     * ignores its argument, reading both current values instead.
     */
    override fun setupObservers(): LoginViewModel.() -> Unit = {
        val updateLoginEnabled = { _: String? ->
            obsIsLoginEnabled.value = !obsUserId.value.isNullOrBlank() && !obsPassword.value.isNullOrBlank()
        }
        obsUserId.observe(viewLifecycleOwner, updateLoginEnabled)
        obsPassword.observe(viewLifecycleOwner, updateLoginEnabled)
        obsMessage.observe(viewLifecycleOwner) { message ->
            if (!message.isNullOrEmpty()) {
                // Shown in the child fragment manager, so the dialog belongs to this fragment.
                TwoButtonAlertDialogFragment.Builder()
                    .setSingleButton()
                    .setMessage(message)
                    .dismissOnClick()
                    .build()
                    .show(childFragmentManager, TwoButtonAlertDialogFragment::class.java.simpleName)
            }
        }
        obsNavigateNext.observe(viewLifecycleOwner) {
            // A null or false value does nothing.
            if (it == true) {
                startActivity(Intent(requireContext(), ActionActivity::class.java))
                // Finishing the host activity means back from the main screen does not return to
                // login.
                requireActivity().finish()
            }
        }
    }
}
