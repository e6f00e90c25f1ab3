package com.torrivo.data.dataSources.definitions

import android.app.Application
import android.content.SharedPreferences
import com.torrivo.data.models.CbCompanyCapabilityConfiguration
import com.torrivo.data.models.CbCompanyConfiguration
import com.torrivo.data.models.ShiftDetails
import com.torrivo.data.models.remote.P2pSession
import com.torrivo.data.models.remote.RemoteCompany

/**
 * Synchronous key-value settings; getters without a nullable type must supply a value even when
 * nothing was saved.
 */
abstract class DataSourceSharedPreference : DataSourceBase() {

    /**
     * Wipes every stored preference, including session ids and configuration.
     */
    abstract fun clearAllPreferences()

    /**
     * Pairs with getLastSyncTime; time is a Long, unit set by the caller.
     */
    abstract fun saveLastSyncTime(time: Long)

    /**
     * Null signals no sync recorded yet.
     */
    abstract fun getLastSyncTime(): Long?

    abstract fun saveCompanyConfiguration(companyConfiguration: CbCompanyConfiguration)

    /**
     * Null until a configuration is saved.
     */
    abstract fun getCompanyConfiguration(): CbCompanyConfiguration?

    /**
     * Overwrites any earlier capability configuration.
     */
    abstract fun saveCapabilityConfiguration(capabilityConfiguration: CbCompanyCapabilityConfiguration)

    /**
     * Null until a capability configuration is saved.
     */
    abstract fun getCapabilityConfiguration(): CbCompanyCapabilityConfiguration?

    /**
     * Overwrites the previous app session id.
     */
    abstract fun saveAppSessionId(sessionId: String)

    /**
     * Null until an app session id is saved.
     */
    abstract fun getAppSessionId(): String?

    /**
     * Overwrites the previous user session id.
     */
    abstract fun saveUserSessionId(sessionId: String)

    /**
     * Null until a user session id is saved.
     */
    abstract fun getUserSessionId(): String?

    /**
     * Overwrites the stored current user.
     */
    abstract fun saveCurrentUserId(userId: String)

    /**
     * Null while no user is logged in.
     */
    abstract fun getCurrentUserId(): String?

    /**
     * Records whether the first full sync finished.
     */
    abstract fun saveIsInitialSyncSuccess(isSuccess: Boolean)

    /**
     * Non-null Boolean, so a value is required before any save.
     */
    abstract fun getIsInitialSyncSuccess(): Boolean

    /**
     * Each attached listener needs a matching remove with the same object, or it stays registered.
     */
    abstract fun attachSharedPreferenceListener(context: Application, listener: SharedPreferences.OnSharedPreferenceChangeListener)

    /**
     * Must receive the same listener instance that was attached.
     */
    abstract fun removeSharedPreferenceListener(context: Application, listener: SharedPreferences.OnSharedPreferenceChangeListener)

    /**
     * Null when none are saved.
     */
    abstract fun getP2pSessions(): List<P2pSession>?

    /**
     * Replaces the stored list.
     */
    abstract fun saveP2pSessions(p2pSessions: List<P2pSession>)

    /**
     * Clears only P2P sessions, leaving other preferences intact.
     */
    abstract fun clearAllP2pSessions()

    /**
     * Overwrites the stored remote company.
     */
    abstract fun saveRemoteCompany(remoteCompany: RemoteCompany)

    /**
     * Null when no company has been saved.
     */
    abstract fun getRemoteCompany(): RemoteCompany?

    abstract fun saveShiftDetails(shiftDetails: ShiftDetails)

    /**
     * Null until shift details are saved.
     */
    abstract fun getShiftDetails(): ShiftDetails?

}
