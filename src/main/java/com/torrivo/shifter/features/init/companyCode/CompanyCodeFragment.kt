/*
 * Drives the company code screen during initial setup by turning view model LiveData into UI
 * state. Buttons on the sync failure panel retry authentication or dismiss the panel. Sync status
 * changes flip the failure and syncing flags. An IDLE status calls navigateNext, which caches
 * configs and records a successful initial sync on an IO coroutine, then opens LoginActivity on
 * the UI thread. Errors are shown in a single-button dialog.
 */
package com.torrivo.shifter.features.init.companyCode

import android.content.Intent

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.google.android.material.button.MaterialButton
import com.torrivo.data.DatabaseManager
import com.torrivo.data_engine.sources.databases.couchbase.CbHelper
import com.torrivo.shifter.R
import com.torrivo.shifter.ShifterApplication
import com.torrivo.shifter.common.base.BaseAbstractFragment
import com.torrivo.shifter.common.base.ViewModelFactory
import com.torrivo.shifter.common.ui.TwoButtonAlertDialogFragment
import com.torrivo.shifter.databinding.FragmentCompanyCodeBinding
import com.torrivo.shifter.features.init.login.LoginActivity

import kotlinx.coroutines.launch

class CompanyCodeFragment : BaseAbstractFragment<CompanyCodeViewModel, FragmentCompanyCodeBinding>(R.layout.fragment_company_code) {

    /**
     * The factory lambda passes the application to the constructor, and ViewModelProvider keeps
     * reusing that instance for this fragment across configuration changes.
     */
    override fun setViewModel(): CompanyCodeViewModel {
        return ViewModelProvider(
                this,
                ViewModelFactory {
                    val value = CompanyCodeViewModel(
                            requireActivity().application
                    )

                    value

                }
        ).get(CompanyCodeViewModel::class.java)
    }

    override fun setupViews(): FragmentCompanyCodeBinding.() -> Unit {
        return {

            tvVersionNumber.text = "8.0.10006089"

            // Retry reruns authentication, while cancel only clears the failure flag and starts no
            // sync work.
            plSyncFailure.findViewById<MaterialButton>(R.id.btnRetry).setOnClickListener {
                mViewModel.authenticate()
            }

            plSyncFailure.findViewById<MaterialButton>(R.id.btnCancel).setOnClickListener {
                mViewModel.obsIsFailure.postValue(false)
            }

        }
    }

    override fun setupObservers(): CompanyCodeViewModel.() -> Unit {
        return {

            obsCompanyCode.observe(viewLifecycleOwner, Observer {
                // Proceed is enabled only while a non-empty company code is present.
                obsProceedEnabled.postValue(!it.isNullOrEmpty())
            })

            obsError.observe(viewLifecycleOwner, Observer {
                if (!it.isNullOrEmpty()) {
                    showSingleButtonDialog(it)
                }
            })

            obsSyncStatus.observe(viewLifecycleOwner, Observer {
                when (it) {
                    null -> Unit
                    // STOPPED and OFFLINE both show the failure panel and clear the syncing
                    // indicator; OFFLINE also stops every replication first.
                    CbHelper.DESyncStatus.STOPPED -> {
                        obsIsFailure.postValue(true)
                        obsIsSyncing.postValue(false)
                    }
                    CbHelper.DESyncStatus.OFFLINE -> {
                        DatabaseManager.stopAllReplications()
                        obsIsFailure.postValue(true)
                        obsIsSyncing.postValue(false)
                    }
                    CbHelper.DESyncStatus.SYNCING -> {
                        obsIsSyncing.postValue(true)
                        obsIsFailure.postValue(false)
                    }
                    // CONNECTING and null leave the current flags unchanged.
                    CbHelper.DESyncStatus.CONNECTING -> Unit
                    CbHelper.DESyncStatus.IDLE -> {
                        navigateNext()
                    }
                }
            })

        }

    }

    fun navigateNext() {
        // The config cache and preference write run off the main thread; the UI work is posted
        // back to the main thread and is skipped if the fragment no longer has an activity.
        ioScope.launch {
            mViewModel.cacheConfigs()
            repoPrefs.saveIsInitialSyncSuccess(true)

            activity?.runOnUiThread {
                ShifterApplication.application.startRecordingAppSession();

                startActivity(Intent(requireContext(), LoginActivity::class.java))
                // Finishing the host removes the company code screen, so Back from login does not
                // return here.
                activity?.finish()
            }
        }
    }

    fun showSingleButtonDialog(message: String) {
        TwoButtonAlertDialogFragment.Builder()
                .setSingleButton()
                .setMessage(message)
                .dismissOnClick()
                .build()
                .show(childFragmentManager, TwoButtonAlertDialogFragment::class.java.simpleName)
    }
}
