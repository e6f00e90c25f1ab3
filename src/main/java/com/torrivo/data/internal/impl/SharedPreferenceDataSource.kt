/*
 * Persists company, configuration, shift, user and session data as key-value entries through a
 * shared helper singleton, and reads them back. Strings, booleans and longs go straight to the
 * helper's typed getters and setters. Model objects and the peer-to-peer session list are written
 * with putObject and read back by parsing the stored string with the helper's Gson instance under
 * the same key, so an empty or missing string reads as null and every object getter is optional.
 * Change listeners attach to the application's default preferences, and clearing covers everything
 * or only the session list.
 */
package com.torrivo.data.internal.impl

import android.app.Application
import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import com.google.gson.reflect.TypeToken
import com.torrivo.data.dataSources.definitions.DataSourceSharedPreference
import com.torrivo.data.internal.SharedPreferenceHelper
import com.torrivo.data.models.CbCompanyCapabilityConfiguration
import com.torrivo.data.models.CbCompanyConfiguration
import com.torrivo.data.models.ShiftDetails
import com.torrivo.data.models.remote.P2pSession
import com.torrivo.data.models.remote.RemoteCompany

class SharedPreferenceDataSource : DataSourceSharedPreference() {

    /**
     * Each constant's text is the persisted key name; altering one leaves values saved earlier
     * under the old key unreachable.
     */
    companion object {
        private const val SP_KEY_REMOTE_COMPANY = "SP_KEY_REMOTE_COMPANY"
        private const val SP_KEY_IS_INITIAL_SYNC_SUCCESS = "SP_KEY_IS_INITIAL_SYNC_SUCCESS"
        private const val SP_KEY_COMPANY_CONFIGURATION = "SP_KEY_COMPANY_CONFIGURATION"
        private const val SP_KEY_CAPABILITY_CONFIGURATION = "SP_KEY_CAPABILITY_CONFIGURATION"
        private const val SP_KEY_SHIFT_DETAILS = "SP_KEY_SHIFT_DETAILS"
        private const val SP_KEY_CURRENT_USER_ID = "SP_KEY_CURRENT_USER_ID"
        private const val SP_KEY_USER_SESSION_ID = "SP_KEY_USER_SESSION_ID"
        private const val SP_KEY_APP_SESSION_ID = "SP_KEY_APP_SESSION_ID"
        private const val SP_KEY_P2P_SESSIONS = "SP_KEY_P2P_SESSIONS"
    }

    /**
     * Resolved on first use, so getInstance is not called when the data source is constructed,
     * only when a save or get first runs.
     */
    private val mSpHelper: SharedPreferenceHelper by lazy { SharedPreferenceHelper.getInstance() }

    override fun getRemoteCompany(): RemoteCompany? {
        val response = mSpHelper.getString(SP_KEY_REMOTE_COMPANY)
        // Both null and an empty string map to null before parsing, so Gson is never handed an
        // absent entry; the anonymous TypeToken subclass tells Gson which class to build.
        return if (response.isNullOrEmpty()) null else mSpHelper.mGson.fromJson(response, object : TypeToken<RemoteCompany>() {}.type)
    }

    override fun saveRemoteCompany(remoteCompany: RemoteCompany) {
        mSpHelper.putObject(SP_KEY_REMOTE_COMPANY, remoteCompany)
    }

    override fun saveIsInitialSyncSuccess(isSuccess: Boolean) {
        mSpHelper.putBoolean(SP_KEY_IS_INITIAL_SYNC_SUCCESS, isSuccess)
    }

    override fun getIsInitialSyncSuccess(): Boolean {
        return mSpHelper.getBoolean(SP_KEY_IS_INITIAL_SYNC_SUCCESS)
    }

    override fun saveCompanyConfiguration(companyConfiguration: CbCompanyConfiguration) {
        mSpHelper.putObject(SP_KEY_COMPANY_CONFIGURATION, companyConfiguration)
    }

    override fun getCompanyConfiguration(): CbCompanyConfiguration? {
        val response = mSpHelper.getString(SP_KEY_COMPANY_CONFIGURATION)
        return if (response.isNullOrEmpty()) null else mSpHelper.mGson.fromJson(response, object : TypeToken<CbCompanyConfiguration>() {}.type)
    }

    override fun saveCapabilityConfiguration(capabilityConfiguration: CbCompanyCapabilityConfiguration) {
        mSpHelper.putObject(SP_KEY_CAPABILITY_CONFIGURATION, capabilityConfiguration)
    }

    override fun getCapabilityConfiguration(): CbCompanyCapabilityConfiguration? {
        val response = mSpHelper.getString(SP_KEY_CAPABILITY_CONFIGURATION)
        return if (response.isNullOrEmpty()) null else mSpHelper.mGson.fromJson(response, object : TypeToken<CbCompanyCapabilityConfiguration>() {}.type)
    }

    override fun saveShiftDetails(shiftDetails: ShiftDetails) {
        mSpHelper.putObject(SP_KEY_SHIFT_DETAILS, shiftDetails)
    }

    override fun getShiftDetails(): ShiftDetails? {
        val response = mSpHelper.getString(SP_KEY_SHIFT_DETAILS)
        return if (response.isNullOrEmpty()) null else mSpHelper.mGson.fromJson(response, object : TypeToken<ShiftDetails>() {}.type)
    }

    override fun saveCurrentUserId(userId: String) {
        mSpHelper.putString(SP_KEY_CURRENT_USER_ID, userId)
    }

    override fun getCurrentUserId(): String? {
        return mSpHelper.getString(SP_KEY_CURRENT_USER_ID)
    }

    override fun saveUserSessionId(sessionId: String) {
        mSpHelper.putString(SP_KEY_USER_SESSION_ID, sessionId)
    }

    override fun getUserSessionId(): String? {
        return mSpHelper.getString(SP_KEY_USER_SESSION_ID)
    }

    override fun saveAppSessionId(sessionId: String) {
        mSpHelper.putString(SP_KEY_APP_SESSION_ID, sessionId)
    }

    override fun getAppSessionId(): String? {
        return mSpHelper.getString(SP_KEY_APP_SESSION_ID)
    }

    /**
     * Unlike the other keys, this one is a literal written in two places; save and get must keep
     * identical text or the stored time is never found.
     */
    override fun saveLastSyncTime(time: Long) {
        mSpHelper.putLong("SP_KEY_LAST_SYNC_TIME", time)
    }

    override fun getLastSyncTime(): Long? {
        return mSpHelper.getLong("SP_KEY_LAST_SYNC_TIME")
    }

    /**
     * The listener is registered on the default preferences of the application context; removing
     * it later must pass the same listener instance to take effect.
     */
    override fun attachSharedPreferenceListener(
        context: Application,
        listener: SharedPreferences.OnSharedPreferenceChangeListener
    ) {
        PreferenceManager.getDefaultSharedPreferences(context).registerOnSharedPreferenceChangeListener(listener)
    }

    override fun removeSharedPreferenceListener(
        context: Application,
        listener: SharedPreferences.OnSharedPreferenceChangeListener
    ) {
        PreferenceManager.getDefaultSharedPreferences(context).unregisterOnSharedPreferenceChangeListener(listener)
    }

    override fun saveP2pSessions(p2pSessions: List<P2pSession>) {
        mSpHelper.putObject(SP_KEY_P2P_SESSIONS, p2pSessions)
    }

    override fun getP2pSessions(): List<P2pSession>? {
        val response = mSpHelper.getString(SP_KEY_P2P_SESSIONS)
        // The anonymous TypeToken subclass keeps the element type, so Gson yields P2pSession
        // entries rather than generic maps; a stored empty string returns null, not an empty list.
        return if (response.isNullOrEmpty()) null else mSpHelper.mGson.fromJson(response, object : TypeToken<List<P2pSession>>() {}.type)
    }

    /**
     * Delegates to the helper's clear, whereas clearAllP2pSessions below removes only the session
     * list key and leaves the other entries in place.
     */
    override fun clearAllPreferences() {
        mSpHelper.clear()
    }

    override fun clearAllP2pSessions() {
        mSpHelper.remove(SP_KEY_P2P_SESSIONS)
    }
}
