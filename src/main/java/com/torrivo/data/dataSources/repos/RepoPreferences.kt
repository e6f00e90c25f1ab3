/*
 * Exposes stored settings by passing every call unchanged to one SharedPreferenceDataSource, which
 * is made on first use. The settings are the remote company, sync flags, company and capability
 * configuration, shift details, user and app session ids, the last sync time and the P2P session
 * list. Each getter returns exactly what the delegate reports. The attach and remove listener
 * methods take the same Application and listener pair, so a caller keeps the listener in order to
 * unregister it later.
 */
package com.torrivo.data.dataSources.repos

import android.app.Application
import android.content.SharedPreferences
import com.torrivo.data.dataSources.definitions.DataSourceSharedPreference
import com.torrivo.data.internal.impl.SharedPreferenceDataSource
import com.torrivo.data.models.CbCompanyCapabilityConfiguration
import com.torrivo.data.models.CbCompanyConfiguration
import com.torrivo.data.models.ShiftDetails
import com.torrivo.data.models.remote.P2pSession
import com.torrivo.data.models.remote.RemoteCompany

class RepoPreferences : DataSourceSharedPreference() {

    /**
     * This instance is separate from the one RepoP2P builds. Kotlin's default lazy is
     * synchronized, so concurrent first calls still create only one instance here.
     */
    private val mSpDs: DataSourceSharedPreference by lazy {
        SharedPreferenceDataSource()
    }

    override fun getRemoteCompany() = mSpDs.getRemoteCompany()

    override fun saveRemoteCompany(remoteCompany: RemoteCompany) {
        mSpDs.saveRemoteCompany(remoteCompany)
    }

    override fun getIsInitialSyncSuccess() = mSpDs.getIsInitialSyncSuccess()

    override fun saveIsInitialSyncSuccess(isSuccess: Boolean) {
        mSpDs.saveIsInitialSyncSuccess(isSuccess)
    }

    override fun saveCompanyConfiguration(companyConfiguration: CbCompanyConfiguration) {
        mSpDs.saveCompanyConfiguration(companyConfiguration)
    }

    override fun getCompanyConfiguration() = mSpDs.getCompanyConfiguration()

    override fun saveCapabilityConfiguration(capabilityConfiguration: CbCompanyCapabilityConfiguration) {
        mSpDs.saveCapabilityConfiguration(capabilityConfiguration)
    }

    override fun getCapabilityConfiguration() = mSpDs.getCapabilityConfiguration()

    override fun saveShiftDetails(shiftDetails: ShiftDetails) {
        mSpDs.saveShiftDetails(shiftDetails)
    }

    override fun getShiftDetails() = mSpDs.getShiftDetails()

    override fun saveCurrentUserId(userId: String) {
        mSpDs.saveCurrentUserId(userId)
    }

    override fun getCurrentUserId() = mSpDs.getCurrentUserId()

    override fun saveUserSessionId(sessionId: String) {
        mSpDs.saveUserSessionId(sessionId)
    }

    /**
     * The user and app session id getters declare String? explicitly, so callers must handle null.
     */
    override fun getUserSessionId(): String? {
        return mSpDs.getUserSessionId()
    }

    override fun saveAppSessionId(sessionId: String) {
        mSpDs.saveAppSessionId(sessionId)
    }

    override fun getAppSessionId(): String? {
        return mSpDs.getAppSessionId()
    }

    override fun saveLastSyncTime(time: Long) {
        mSpDs.saveLastSyncTime(time)
    }

    override fun getLastSyncTime() = mSpDs.getLastSyncTime()

    // TODO Revisit the passing of context. Think about the lifecycle of it
    override fun attachSharedPreferenceListener(
        context: Application,
        listener : SharedPreferences.OnSharedPreferenceChangeListener
    ) {
        mSpDs.attachSharedPreferenceListener(context, listener)
    }

    override fun removeSharedPreferenceListener(
        context: Application,
        listener: SharedPreferences.OnSharedPreferenceChangeListener
    ) {
        mSpDs.removeSharedPreferenceListener(context, listener)
    }

    /**
     * Writes the whole list it is given; RepoP2P relies on this to replace the stored list after
     * each add or remove.
     */
    override fun saveP2pSessions(p2pSessions: List<P2pSession>) {
        mSpDs.saveP2pSessions(p2pSessions)
    }

    override fun getP2pSessions() = mSpDs.getP2pSessions()

    override fun clearAllP2pSessions() {
        mSpDs.clearAllP2pSessions()
    }

    /**
     * This is a wider reset than clearAllP2pSessions; which keys it removes is decided in the
     * delegate.
     */
    override fun clearAllPreferences() {
        mSpDs.clearAllPreferences()
    }

}
