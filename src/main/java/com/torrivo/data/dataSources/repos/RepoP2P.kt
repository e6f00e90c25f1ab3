/*
 * Stores P2pSession objects as one list in shared preferences through a lazily built
 * SharedPreferenceDataSource. Each change reads the full list through getAllSessions, edits a
 * mutable copy and writes the whole list back.
 */
package com.torrivo.data.dataSources.repos

import com.torrivo.data.dataSources.definitions.DataSourceP2P
import com.torrivo.data.dataSources.definitions.DataSourceSharedPreference
import com.torrivo.data.internal.impl.SharedPreferenceDataSource
import com.torrivo.data.models.remote.P2pSession

class RepoP2P : DataSourceP2P() {

    private val mSpDs : DataSourceSharedPreference by lazy {
        SharedPreferenceDataSource()
    }

    override fun getAllSessions(): List<P2pSession>? {
        return mSpDs.getP2pSessions()
    }

    override fun addNewSession(p2pSession: P2pSession) {
        // A null stored list counts as empty, and ids are not checked, so adding an id already
        // present stores a second entry.
        val sessions = getAllSessions()?.toMutableList() ?: mutableListOf()
        sessions.add(p2pSession)
        mSpDs.saveP2pSessions(sessions)
    }

    override fun getSession(sessionId: String): P2pSession? {
        return getAllSessions()?.firstOrNull { it.sessionId == sessionId }
    }

    override fun updateSession(p2pSession: P2pSession) {
        // Remove then add, so the updated session ends up last in the list.
        removeSession(p2pSession.sessionId)
        addNewSession(p2pSession)
    }

    override fun removeSession(p2pSessionId: String) {
        val sessions = getAllSessions()?.toMutableList() ?: mutableListOf()
        val newSessions = sessions.filter {it.sessionId != p2pSessionId }
        // When nothing remains, the list is cleared rather than saved empty.
        if(newSessions.isNotEmpty()){
            mSpDs.saveP2pSessions(newSessions)
        } else {
            clearAllSessions()
        }
    }

    override fun clearAllSessions() {
        mSpDs.clearAllP2pSessions()
    }
}
