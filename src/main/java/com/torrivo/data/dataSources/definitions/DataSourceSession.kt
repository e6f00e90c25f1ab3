/*
 * Declares storage for devices, user sessions and app sessions. Saves report success as a Boolean,
 * and reads return a nullable model looked up by id.
 */
package com.torrivo.data.dataSources.definitions

import com.torrivo.data.models.CbAppSession
import com.torrivo.data.models.CbDevice
import com.torrivo.data.models.CbUserSession

abstract class DataSourceSession : DataSourceBase() {

    /**
     * Returns a Boolean, not the saved model as other data sources' saves do.
     */
    abstract suspend fun saveDevice(device: CbDevice): Boolean

    abstract suspend fun getDevice(deicedId: String): CbDevice?

    abstract suspend fun saveUserSession(cbUserSession: CbUserSession): Boolean

    abstract suspend fun getUserSession(sessionId: String): CbUserSession?

    abstract suspend fun saveAppSession(cbAppSession: CbAppSession): Boolean

    abstract suspend fun getAppSession(sessionId: String): CbAppSession?
}
