/*
 * Starts process-wide services when the app process starts: Firebase, a static reference to the
 * application, crash recording, then date and capability settings read from stored preferences.
 * Sentry setup runs on an IO coroutine, so onCreate does not wait for it. The
 * foreground/background listener is registered only once shift details are stored. Each call to
 * startRecordingAppSession adds a new observer.
 */
package com.torrivo.shifter

import android.app.Application
import androidx.lifecycle.ProcessLifecycleOwner
import com.google.firebase.FirebaseApp
import com.torrivo.data.dataSources.definitions.DataSourceSharedPreference
import com.torrivo.data.dataSources.repos.RepoPreferences
import com.torrivo.shifter.common.handlers.ForegroundBackgroundListener
import com.torrivo.shifter.common.handlers.SentrySetup
import com.torrivo.shifter.common.utils.DateUtils
import com.torrivo.shifter.features.crashRecovery.CrashRecoveryHandler
import com.torrivo.shifter.features.task.CapabilityProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ShifterApplication : Application() {
    private val repoPreferences: DataSourceSharedPreference by lazy { RepoPreferences() }

    companion object {
        /**
         * Assigned in onCreate; reading it earlier throws UninitializedPropertyAccessException.
         */
        lateinit var application: ShifterApplication
    }

    override fun onCreate() {
        super.onCreate()
        FirebaseApp.initializeApp(this)
        // Set before initialize, because the Sentry coroutine below reads it.
        application = this
        // Records an uncaught crash, so the next start opens the crash screen.
        CrashRecoveryHandler(this).handleCrashes()
        initialize()
    }

    private fun initialize() {
        // With no stored company configuration, DateUtils is not initialised here.
        repoPreferences.getCompanyConfiguration()?.let {
            DateUtils.init(it)
        }
        repoPreferences.getCapabilityConfiguration()?.let { CapabilityProvider.init(it) }
        CoroutineScope(Dispatchers.IO).launch {
            SentrySetup().setupSentry(application)
        }
        startRecordingAppSession()
    }

    fun startRecordingAppSession() {
        // With no shift details stored, no session listener is added.
        if (repoPreferences.getShiftDetails() == null) {
            return
        }
        ProcessLifecycleOwner.get().lifecycle.addObserver(ForegroundBackgroundListener(this))
    }
}
