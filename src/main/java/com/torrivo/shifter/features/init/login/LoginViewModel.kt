/*
 * Handles supervisor sign-in: it reads the entered user name and password, looks the user up and
 * checks role and salted password hash. On success it stores the user id and the configurations,
 * then records the device and a user session. Construction restarts database replication from the
 * saved company and its configuration. Every stage runs in ioScope and reports to the screen only
 * through LiveData posts. Failed attempts post a message and write a log entry coded by the
 * failure type.
 */
package com.torrivo.shifter.features.init.login

import android.app.Application
import android.os.Build
import androidx.lifecycle.MutableLiveData
import com.torrivo.data.DatabaseManager
import com.torrivo.data.models.CbDevice
import com.torrivo.data.models.CbLog
import com.torrivo.data.models.CbLogError
import com.torrivo.data.models.CbUser
import com.torrivo.data.models.CbUserSession
import com.torrivo.data.models.getDefinition
import com.torrivo.data_engine.sources.databases.couchbase.CbReplicationType
import com.torrivo.data_engine.utilites.getCurrentDateInServerFormat
import com.torrivo.data_engine.utilites.toDate
import com.torrivo.shifter.R
import com.torrivo.shifter.common.base.BaseViewModel
import com.torrivo.shifter.common.utils.DateUtils
import com.torrivo.shifter.common.utils.Password
import com.torrivo.shifter.common.utils.getDeviceId
import com.torrivo.shifter.common.utils.getDeviceName
import com.torrivo.shifter.common.utils.getFcmToken
import com.torrivo.shifter.common.utils.getHash
import com.torrivo.shifter.common.utils.getRandomUDID
import com.torrivo.shifter.common.utils.getShiftDetails
import com.torrivo.shifter.common.utils.getVersionName
import com.torrivo.shifter.common.utils.localToUtc
import com.torrivo.shifter.features.task.CapabilityProvider
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.launch

class LoginViewModel(context: Application) : BaseViewModel(context) {
    companion object {
        /**
         * Chosen in authenticateUser; logInvalidLoginAttempt maps each value to its own message
         * and code.
         */
        internal enum class LoginFailureType {
            USER_NAME,
            PASSWORD,
            ROLE
        }
    }

    /**
     * Two-way inputs; login reads their current values and trims them, so surrounding spaces are
     * ignored.
     */
    val obsUserId = MutableLiveData<String>()
    val obsPassword = MutableLiveData<String>()
    /**
     * Holds a string resource text on failure and is cleared to null at the start of each attempt,
     * so an earlier error does not linger.
     */
    val obsMessage = MutableLiveData<String>()
    val obsIsLoginEnabled = MutableLiveData<Boolean>(false)
    /**
     * Set true once both inputs are non-blank and posted false on both the success and failure
     * paths of the launched work.
     */
    val obsIsAuthenticating = MutableLiveData<Boolean>(false)
    /**
     * Posted true only after a successful authentication and never reset here.
     */
    val obsNavigateNext = MutableLiveData<Boolean>()

    /**
     * Runs at construction, so replication is restarted before any login attempt.
     */
    init {
        startReplication()
    }

    fun login() {
        obsMessage.postValue(null)
        val userName = obsUserId.value?.trim()
        val password = obsPassword.value?.trim()
        // The blank-input checks run before obsIsAuthenticating is set, so an empty user name or
        // password leaves the screen idle.
        if (userName.isNullOrEmpty()) return
        if (password.isNullOrEmpty()) return
        obsIsAuthenticating.postValue(true)
        ioScope.launch {
            // The shift check comes first, so a refused attempt does no user lookup and writes no
            // failure log.
            if(isInBetweenShift()){
                obsMessage.postValue(getApplication<Application>().getString(R.string.not_allowed_during_shift_change))
                obsIsAuthenticating.postValue(false)
                return@launch
            }
            if (authenticateUser( userName, password)) {
                obsNavigateNext.postValue(true)
            }
            obsIsAuthenticating.postValue(false)
        }
    }

    private suspend fun authenticateUser(
        userName: String,
        password: String
    ): Boolean {
        // A null result means no user has the trimmed name.
        val user = repoUser.getUserByUserName(userName)
        if (user == null) {
            obsMessage.postValue(getApplication<Application>().getString(R.string.invalid_login))
            logInvalidLoginAttempt(LoginFailureType.USER_NAME)
            return false
        }
        // Only the role "Supervisor" passes. A user with no salt fails here too, because no hash
        // could be computed; for example role "Operator" shows invalid_role and logs ROLE.
        if (user.role != "Supervisor" || user.salt == null) {
            obsMessage.postValue(getApplication<Application>().getString(R.string.invalid_role))
            logInvalidLoginAttempt(LoginFailureType.ROLE)
            return false
        }
        val salt = user.salt!!
        // A wrong password shows the same invalid_login text as an unknown user; only the logged
        // code tells them apart.
        val hashedPassword = getHash(Password(password, salt))
        if (hashedPassword != user.hashedPassword) {
            obsMessage.postValue(getApplication<Application>().getString(R.string.invalid_login))
            logInvalidLoginAttempt(LoginFailureType.PASSWORD)
            return false
        }
        // The user id is stored before the configurations and the session are written.
        repoPreferences.saveCurrentUserId(user._id!!)
        saveConfigs()
        saveSession(user)
        return true
    }

    /**
     * A configuration that comes back null is neither saved nor applied, so any copy stored
     * earlier in the prefs stays as it was.
     */
    private suspend fun saveConfigs() {
        val companyConfiguration = repoConfig.getCompanyConfiguration()
        if (companyConfiguration != null) {
            repoPreferences.saveCompanyConfiguration(companyConfiguration)
        }
        val capabilityConfiguration = repoConfig.getCapabilityConfiguration()
        if (capabilityConfiguration != null) {
            repoPreferences.saveCapabilityConfiguration(capabilityConfiguration)
        }
        // The screens of this process read the configurations from these, not from the prefs.
        companyConfiguration?.let { DateUtils.init(it) }
        capabilityConfiguration?.let { CapabilityProvider.init(it) }
    }

    private suspend fun saveSession(user: CbUser) {
        // A new coroutine is launched and saveSession returns at once, so login may post
        // navigation before the device and session are written.
        ioScope.launch {
            val deviceName = getDeviceName()
            val appVersionName = getVersionName(getApplication<Application>())
            // Without a device id, no device or session is recorded.
            val deviceId = getDeviceId(getApplication<Application>()) ?: return@launch
            // An existing device record is reused; otherwise a new one gets a random id and
            // timestamps and is saved.
            var device = repoSession.getDevice(deviceId)
            if (device == null) {
                device = save(
                    CbDevice(
                        appVersion = appVersionName,
                        deviceId = deviceId,
                        model = Build.MODEL,
                        name = deviceName ?: Build.DEVICE,
                        osType = "android",
                        osVersion = Build.VERSION.SDK_INT.toString()
                    ).apply {
                        createdAt = getCurrentDateInServerFormat()
                        updatedAt = getCurrentDateInServerFormat()
                        _id = getRandomUDID()
                    }
                )
            }
            createUserSession(
                authenticatedUser = user,
                device = device
            )
        }
    }

    /**
     * Returns the same instance it was given, so callers keep working on that object.
     */
    private suspend fun save(device: CbDevice): CbDevice {
        repoSession.saveDevice(device)
        return device
    }

    private suspend fun createUserSession(
        authenticatedUser: CbUser,
        device: CbDevice
    ) {
        device.apply {
            // Suspends until the token callback delivers a value.
            val fcmToken = getFcmKey()
            this.token = fcmToken
        }
        // The device was saved before its token was known, so it is saved again with it.
        save(device)
        val userSession = CbUserSession(
            loginTime = getCurrentDateInServerFormat(),
            status = CbUserSession.STATUS_LOGIN,
            shiftDate = repoPreferences.getShiftDetails()?.shiftDate,
            applicationType = CbUserSession.APP_TYPE_SIC,
            device = device.getDefinition(),
            owner = authenticatedUser.getDefinition(),
        ).apply {
            createdAt = getCurrentDateInServerFormat()
            updatedAt = getCurrentDateInServerFormat()
            _id = getRandomUDID()
            // The session's own id is the single entry in its app sessions.
            appSessions = setOf(_id!!) as MutableSet<String>
        }
        // The session id is kept in the prefs only when the save reports success.
        if (repoSession.saveUserSession(userSession)) {
            repoPreferences.saveUserSessionId(userSession._id!!)
        }
    }

    /**
     * Turns the callback into a suspend call that resumes with the token.
     */
    private suspend fun getFcmKey(): String = suspendCoroutine { it ->
        getFcmToken { token ->
            it.resume(token)
        }
    }

    /**
     * Each failure type gets a fixed message and code, for example PASSWORD gives "INVLD_PWRD",
     * under the "LOGIN" area and application type "SIC".
     */
    private suspend fun logInvalidLoginAttempt(failureType: LoginFailureType) {
        val message = when (failureType) {
            LoginFailureType.USER_NAME -> "Login Failed - User not found"
            LoginFailureType.PASSWORD -> "Login Failed - Invalid Password"
            LoginFailureType.ROLE -> "Login Failed - Invalid Role"
        }
        val code = when (failureType) {
            LoginFailureType.USER_NAME -> "USR_NOT_FND"
            LoginFailureType.PASSWORD -> "INVLD_PWRD"
            LoginFailureType.ROLE -> "INVLD_ROLE"
        }
        // Unlike saveSession, a missing device id does not stop the log from being written.
        val deviceId = getDeviceId(getApplication<Application>())
        val log = CbLog(
            deviceId = deviceId,
            error = CbLogError(message, code, "LOGIN"),
            applicationType = "SIC"
        )
        log.createdAt = getCurrentDateInServerFormat()
        log.updatedAt = getCurrentDateInServerFormat()
        repoLog.saveLog(log)
    }

    // True when no shift data is available, or when the current time lies between the
    // auto-logout time and the shift end while auto logout is enabled.
    private suspend fun isInBetweenShift(): Boolean {
        // A missing configuration or missing shift details both return true, so the screen shows
        // the shift-change message.
        val companyConfiguration = repoConfig.getCompanyConfiguration() ?: return true
        val shiftDetails = getShiftDetails(companyConfiguration) ?: return true
        // Saved here so that createUserSession can read the shift date later in the same login.
        repoPreferences.saveShiftDetails(shiftDetails)
        // If the current time cannot be parsed, the result is false and login goes ahead.
        val currentTime = getCurrentDateInServerFormat().toDate()
        val shiftEndDate = shiftDetails.shiftEndDate?.toDate()
        // Converted to UTC so it can be compared with the server-format current time. For example,
        // with auto-logout at 17:30, shift end at 18:00 and auto logout enabled, a login at 17:45
        // is refused and one at 18:05 is allowed.
        val autoLogoutTime = shiftDetails.autoLogoutTime?.localToUtc()
        return if (currentTime != null)
            // Login is refused only when auto logout is enabled and the current time is strictly
            // after the auto-logout time and strictly before a known shift end.
            autoLogoutTime?.let { currentTime.after(it) } == true && shiftEndDate?.let { currentTime.before(it) } == true && (repoPreferences.getCompanyConfiguration()?.forceLogout?.autoLogout == true)
        else
            false
    }

    private fun startReplication() {
        // Without a saved remote company nothing is started.
        val company = repoPreferences.getRemoteCompany() ?: return
        ioScope.launch {
            val companyConfiguration = repoConfig.getCompanyConfiguration()
            // Replication is restarted only when both the company configuration and the shift
            // details are available; otherwise the current replication is left running.
            if (companyConfiguration != null) {
                repoPreferences.saveCompanyConfiguration(companyConfiguration)
                val shiftDetails = getShiftDetails(companyConfiguration)
                if (shiftDetails != null) {
                    repoPreferences.saveShiftDetails(shiftDetails)
                    // The new replicators are started only in the callback, after every running
                    // replication has stopped: one push-and-pull replicator with the config,
                    // default and date pull types, then a secondary replicator for task and
                    // reference images.
                    DatabaseManager.stopAllReplications {
                        DatabaseManager.startReplication(
                            company,
                            companyConfiguration,
                            CbReplicationType.PUSH_AND_PULL,
                            null,
                            false,
                            DatabaseManager.PULL_TYPE.CONFIG,
                            DatabaseManager.PULL_TYPE.DEFAULT,
                            DatabaseManager.PULL_TYPE.DATE
                        )
                        DatabaseManager.startSecondaryReplicator(
                            company,
                            DatabaseManager.PULL_TYPE_SECONDARY.TASK_IMAGES,
                            DatabaseManager.PULL_TYPE_SECONDARY.REFERENCE_IMAGES
                        )
                    }
                }
            }
        }
    }
}
