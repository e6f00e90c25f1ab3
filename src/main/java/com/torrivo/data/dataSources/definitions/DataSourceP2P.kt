/*
 * Declares handling of P2pSession records: add, update, remove by id, look up, list all and clear.
 * None of them are suspend functions.
 */
package com.torrivo.data.dataSources.definitions

import com.torrivo.data.models.remote.P2pSession

abstract class DataSourceP2P : DataSourceBase() {

    abstract fun addNewSession(p2pSession: P2pSession)

    abstract fun removeSession(p2pSessionId: String)

    abstract fun updateSession(p2pSession: P2pSession)

    abstract fun getSession(sessionId: String): P2pSession?

    abstract fun getAllSessions(): List<P2pSession>?

    abstract fun clearAllSessions()

}
