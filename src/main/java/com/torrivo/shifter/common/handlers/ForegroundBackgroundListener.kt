/*
 * Keeps a device record and a record per foreground visit in the session repository, driven by
 * lifecycle callbacks. On create, the stored device document found by device id is compared with
 * the current device name, app version and SDK level: changed versions get a history entry and the
 * document is saved, and a missing document is created. Each start saves a new FOREGROUND app
 * session, stores its id in preferences and adds that id to the current user session. Each stop
 * loads the session by the stored id and marks it BACKGROUND. All repository work runs in
 * coroutines on the IO dispatcher, after the callback has returned.
 */
package com.torrivo.shifter.common.handlers

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.torrivo.data.dataSources.definitions.DataSourceSession
import com.torrivo.data.dataSources.definitions.DataSourceSharedPreference
import com.torrivo.data.dataSources.repos.RepoPreferences
import com.torrivo.data.dataSources.repos.RepoSession
import com.torrivo.data.models.CbAppSession
import com.torrivo.data.models.CbAppVersionHistory
import com.torrivo.data.models.CbDevice
import com.torrivo.data.models.CbOsVersionHistory
import com.torrivo.data.models.getDefinition
import com.torrivo.data_engine.utilites.getCurrentDateInServerFormat
import com.torrivo.shifter.common.utils.getDeviceId
import com.torrivo.shifter.common.utils.getDeviceName
import com.torrivo.shifter.common.utils.getRandomUDID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ForegroundBackgroundListener(private val context: Context) : LifecycleObserver {
    private val repoSession: DataSourceSession by lazy { RepoSession() }
    private val repoPreferences: DataSourceSharedPreference by lazy { RepoPreferences() }
    /**
     * Backed by a plain Job, not a SupervisorJob, so an exception thrown in one launched block
     * cancels the scope and later launches do not run.
     */
    private val ioScope by lazy { CoroutineScope(Dispatchers.IO + Job()) }
    /**
     * Read from preferences again on every access, so the shift date and shift name below come
     * from two separate reads.
     */
    private val shiftDetails
        get() = repoPreferences.getShiftDetails()

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    @Throws(PackageManager.NameNotFoundException::class)
    fun onCreate() {
        checkAndUpdateDevice()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart() {
        createNewAppSession()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStop() {
        endAppSession()
    }

    @Throws(PackageManager.NameNotFoundException::class)
    private fun checkAndUpdateDevice() {
        // A failed save is only logged and does not throw, so callers carry on as if it succeeded.
        suspend fun save(cbDevice: CbDevice) {
            if (!repoSession.saveDevice(cbDevice)) {
                Log.e(TAG, "Failed to save device document.")
            }
        }

        val deviceName: String =
            (getDeviceName() ?: Build.DEVICE)

        // Combines the name and code, so versionName "2.3" with versionCode 41 gives "2.3(41)".
        // This string is what gets compared with the stored value.
        val appVersion = with(context.packageManager.getPackageInfo(context.packageName, 0)) {
            this.versionName + "(" + this.versionCode + ")"
        }
        // The SDK level as text, for example "33", not the release name.
        val osVersion = android.os.Build.VERSION.SDK_INT.toString()
        val modelName = android.os.Build.MODEL

        ioScope.launch {
            (getDevice() ?: run {
                save(
                    CbDevice(
                        appVersion,
                        null,
                        getDeviceId(context),
                        modelName,
                        deviceName,
                        "android",
                        osVersion,
                        null,
                        ""
                    )
                )
                // A new document already holds the current values, so the comparison below is
                // skipped.
                return@launch
            }).let { cbDevice ->
                if (osVersion != cbDevice.osVersion
                    || appVersion != cbDevice.appVersion
                    || deviceName != cbDevice.name
                ) {
                    // The history entry keeps the old version and the time of the change. For
                    // example, stored "2.3(41)" and current "2.4(42)" append an entry for
                    // "2.3(41)" and then store "2.4(42)". orEmpty starts the list when none was
                    // stored.
                    if (cbDevice.appVersion != appVersion) {
                        val appVersionHistory = CbAppVersionHistory(
                            cbDevice.appVersion, getCurrentDateInServerFormat()
                        )
                        cbDevice.appVersion = appVersion
                        cbDevice.appVersionHistory = cbDevice.appVersionHistory.orEmpty() + appVersionHistory
                    }
                    if (cbDevice.osVersion != osVersion) {
                        val osVersionHistory = CbOsVersionHistory(
                            cbDevice.osVersion, getCurrentDateInServerFormat()
                        )
                        cbDevice.osVersion = osVersion
                        cbDevice.osVersionHistory = cbDevice.osVersionHistory.orEmpty() + osVersionHistory
                    }
                    if (cbDevice.name != deviceName) {
                        cbDevice.name = deviceName
                    }
                    // Refreshed and saved only when some field differed, so an unchanged device
                    // causes no write.
                    cbDevice.updatedAt = getCurrentDateInServerFormat()
                    save(cbDevice)
                }
            }
        }
    }


    private fun createNewAppSession() {
        // Does nothing when no user session id is stored or no user session is found. Otherwise it
        // creates the appSessions set if it is null.
        suspend fun addAppSessionToUserSession(sessionId: String) {
            repoPreferences.getUserSessionId()?.let {
                repoSession.getUserSession(it)?.let {
                    (it.appSessions ?: mutableSetOf<String>().also { set -> it.appSessions = set }).add(sessionId)
                    repoSession.saveUserSession(it)
                }
            }
        }
        ioScope.launch {
            with(CbAppSession(device = getDevice()?.getDefinition(),
                    foreground = getCurrentDateInServerFormat(),
                    status = "FOREGROUND",
                    shiftDate = shiftDetails?.shiftDate,
                    shift = shiftDetails?.shiftName)) {
                // The id is set before saving because it is stored in preferences afterwards, and
                // endAppSession finds the session by it.
                _id = getRandomUDID()
                // The app session names the user session it runs in.
                repoPreferences.getUserSessionId()?.let { userSessions = mutableSetOf(it) }
                createdAt = getCurrentDateInServerFormat()
                updatedAt = getCurrentDateInServerFormat()
                repoSession.saveAppSession(this)
                repoPreferences.saveAppSessionId(_id!!)
                addAppSessionToUserSession(_id!!)
            }
        }
    }

    private fun endAppSession() {
        ioScope.launch {
            // With no stored id or no matching session, the stop is not recorded.
            repoPreferences.getAppSessionId()?.let {
                repoSession.getAppSession(it)?.let {
                    it.background = getCurrentDateInServerFormat()
                    it.updatedAt = getCurrentDateInServerFormat()
                    it.status = "BACKGROUND"
                    repoSession.saveAppSession(it)
                }
            }
        }
    }

    /**
     * Returns null when no device id is available, and then no repository lookup is made.
     */
    private suspend fun getDevice() = getDeviceId(context)?.let { repoSession.getDevice(it) }

    companion object {
        private val TAG = ForegroundBackgroundListener::class.java.simpleName
    }
}
