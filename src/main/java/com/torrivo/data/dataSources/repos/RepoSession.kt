/*
 * Stores and loads devices, user sessions and app sessions by forwarding to a
 * DataSourceImplSession over DatabaseManager.cbHelper, created on the first call. Save methods
 * report success as a Boolean, while loads return null whenever the delegate does.
 */
package com.torrivo.data.dataSources.repos

import com.torrivo.data.DatabaseManager
import com.torrivo.data.dataSources.definitions.DataSourceSession
import com.torrivo.data.internal.impl.DataSourceImplSession
import com.torrivo.data.models.CbAppSession
import com.torrivo.data.models.CbDevice
import com.torrivo.data.models.CbUserSession

class RepoSession: DataSourceSession() {

    private val mDataSourceSession : DataSourceSession by lazy {
        DataSourceImplSession(DatabaseManager.cbHelper)
    }

    /**
     * A false result comes straight from the delegate; this method adds no retry or error
     * handling.
     */
    override suspend fun saveDevice(device: CbDevice): Boolean {
        return mDataSourceSession.saveDevice(device)
    }

    /**
     * deicedId goes to the delegate unchanged.
     */
    override suspend fun getDevice(deicedId: String): CbDevice? {
        return mDataSourceSession.getDevice(deicedId)
    }

    override suspend fun saveUserSession(cbUserSession: CbUserSession): Boolean {
        return mDataSourceSession.saveUserSession(cbUserSession)
    }

    override suspend fun getUserSession(sessionId: String): CbUserSession? {
        return mDataSourceSession.getUserSession(sessionId)
    }

    override suspend fun saveAppSession(cbAppSession: CbAppSession): Boolean {
        return mDataSourceSession.saveAppSession(cbAppSession)
    }

    override suspend fun getAppSession(sessionId: String): CbAppSession? {
        return mDataSourceSession.getAppSession(sessionId)
    }
}
