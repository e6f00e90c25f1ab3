/*
 * Drives the company-code screen: authenticate checks the typed code with the server and, on
 * success, saves the company and starts a one-shot pull replication whose progress is posted to
 * LiveData for the view. cacheConfigs is a separate suspend step that copies the stored company
 * configuration into preferences and DateUtils. Every state change is posted, so these methods can
 * be called off the main thread.
 */
package com.torrivo.shifter.features.init.companyCode

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.torrivo.data.DatabaseManager
import com.torrivo.data.SyncCallback
import com.torrivo.data.models.remote.RemoteCompany
import com.torrivo.data_engine.sources.databases.couchbase.CbHelper
import com.torrivo.data_engine.sources.databases.couchbase.CbReplicationType
import com.torrivo.shifter.R
import com.torrivo.shifter.common.base.BaseViewModel
import com.torrivo.shifter.common.utils.DateUtils
import com.torrivo.shifter.common.utils.getShiftDetails
import com.torrivo.shifter.common.utils.isNetworkAvailable

import kotlinx.coroutines.launch

class CompanyCodeViewModel(
    context: Application
) : BaseViewModel(context) {

    /**
     * Live variables for View
     */
    val obsCompanyCode = MutableLiveData<String>()
    val obsProceedEnabled = MutableLiveData(false)
    val obsIsAuthenticating = MutableLiveData(false)
    val obsError = MutableLiveData<String>()

    // Sync Observables
    val obsSyncStatus = MutableLiveData<CbHelper.DESyncStatus>()
    val obsIsSyncing = MutableLiveData(false)
    val obsIsFailure = MutableLiveData(false)


    /**
     * Authenticate company code with the server
     */
    fun authenticate() {
        // Trimming first makes a code of only spaces count as empty, so the call returns without
        // touching any flag.
        val companyCode = obsCompanyCode.value?.trim()
        if (companyCode.isNullOrEmpty()) return

        // The offline check runs before the flags are reset, so the previous sync state stays
        // visible next to the error.
        if (!isNetworkAvailable(getApplication())) {
            obsError.postValue(getApplication<Application>().getString(R.string.no_internet_message))
            obsIsAuthenticating.postValue(false)

            return
        }

        // Clears the sync state of any earlier attempt so observers don't see a stale status
        // during the new request.
        obsIsSyncing.postValue(false)
        obsIsFailure.postValue(false)
        obsSyncStatus.postValue(null)
        obsIsAuthenticating.postValue(true)

        ioScope.launch {
            // Validate Company Code
            repoRetrofit.getRemoteCompany(companyCode).run {
                // A successful call with a null response means the code was not recognised, while
                // a failed call is reported as a configuration sync failure.
                if (isSuccess) {
                    response?.apply { startReplicating(this) }
                        ?: obsError.postValue(
                            getApplication<Application>().getString(R.string.company_code_invalid_message)
                        )
                } else {
                    obsError.postValue(
                        getApplication<Application>().getString(R.string.syncing_configuration_files_failed_message)
                    )
                }
            }

            // Cleared in every branch, but replication keeps running in the background, so the
            // sync observables can still change after this.
            obsIsAuthenticating.postValue(false)
        }
    }

    /**
     * Start Replication to get company data
     */
    private fun startReplicating(remoteCompany: RemoteCompany) {
        val updateStatus: (status: CbHelper.DESyncStatus) -> Unit = { syncStatus ->
            if (obsSyncStatus.value != syncStatus) {
                // The check reads value, which lags behind a pending postValue, so the same status
                // can still be posted twice in quick succession.
                obsSyncStatus.postValue(syncStatus)
            }
        }

        val syncCallback = object : SyncCallback {
            override fun syncCompleted() {
                updateStatus(CbHelper.DESyncStatus.IDLE)
            }

            override fun syncInProgress() {
                updateStatus(CbHelper.DESyncStatus.SYNCING)
            }

            override fun syncFailed() {
                // Both failure and offline map to OFFLINE, so the view cannot tell them apart.
                updateStatus(CbHelper.DESyncStatus.OFFLINE)
            }

            override fun syncInOffline() {
                updateStatus(CbHelper.DESyncStatus.OFFLINE)
            }
        }

        remoteCompany.syncUrl = remoteCompany.syncUrl.replace("http", "ws")
        repoPreferences.saveRemoteCompany(remoteCompany)

        // The new pull starts only inside the stop callback, after all existing replications have
        // ended.
        DatabaseManager.stopAllReplications {
            DatabaseManager.startReplication(
                remoteCompany = remoteCompany,
                replicationType = CbReplicationType.PULL,
                syncListener = syncCallback,
                isContinuousSync = false,
                channelsToPull = *arrayOf(DatabaseManager.PULL_TYPE.CONFIG, DatabaseManager.PULL_TYPE.DEFAULT)
            )
        }
    }

    /**
     * Caches required configs for App
     */
    suspend fun cacheConfigs() {
        // A null configuration leaves preferences and DateUtils unchanged, and shift details are
        // saved only when getShiftDetails returns non-null.
        repoConfig.getCompanyConfiguration()?.apply {
            repoPreferences.saveCompanyConfiguration(this)
            // The screens of this process read the configuration from DateUtils, not the prefs.
            DateUtils.init(this)

            getShiftDetails(this)?.apply {
                repoPreferences.saveShiftDetails(this)
            }
        }
    }
}
