/*
 * Restarts database replication for the stored remote company as soon as the view model is
 * created. It also reports whether the company configuration asks for automatic logout. The
 * replication restart runs on the IO scope, while the logout check reads preferences
 * synchronously.
 */
package com.torrivo.shifter.features

import android.app.Application
import com.torrivo.data.DatabaseManager
import com.torrivo.data_engine.sources.databases.couchbase.CbReplicationType
import com.torrivo.shifter.common.base.BaseViewModel
import kotlinx.coroutines.launch

class ActionViewModel(
    context: Application
) : BaseViewModel(context) {

    init {
        // Runs on every construction, so each new instance triggers a full stop-and-restart of
        // replication.
        startReplication()
    }


    private fun startReplication(){

        // With no stored remote company the method returns without touching replication.
        val company = repoPreferences.getRemoteCompany()
            if (company != null) {
                ioScope.launch {
                    val config = repoConfig.getCompanyConfiguration()
                    // A missing configuration also skips the restart, leaving any running
                    // replications as they are.
                    if (config != null) {
                        // Restart primary and secondary replication once all running ones have stopped
                        DatabaseManager.stopAllReplications {
                            DatabaseManager.startReplication(
                                remoteCompany = company,
                                companyConfig = config,
                                replicationType = CbReplicationType.PUSH_AND_PULL,
                                channelsToPull = *arrayOf(DatabaseManager.PULL_TYPE.DATE)
                            )
                            DatabaseManager.startSecondaryReplicator(
                                company,
                                DatabaseManager.PULL_TYPE_SECONDARY.USER,
                                DatabaseManager.PULL_TYPE_SECONDARY.TASK_IMAGES,
                                DatabaseManager.PULL_TYPE_SECONDARY.REFERENCE_IMAGES
                            )
                        }
                    }
                }
            }


    }


    fun shouldAutoLogout(): Boolean {


        // The ?. chain yields null when the configuration or its forceLogout part is missing, and
        // comparing to true turns that null into false.
        return repoPreferences.getCompanyConfiguration()?.forceLogout?.autoLogout == true

    }

}
