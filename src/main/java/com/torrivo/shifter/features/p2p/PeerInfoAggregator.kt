/*
 * Tracks the peers that are currently connected, keyed by peer id, and ties their presence to P2P
 * session records kept through RepoP2P. When the first peer connects, a session is created with a
 * random id and a start time. Extra info from a peer adds its reported device id to that session.
 * When the last peer disconnects, every open session is ended. Replication progress only updates
 * the per-peer record, and aggregatedData hands out copies of those records.
 */
package com.torrivo.shifter.features.p2p

import android.util.Log
import com.torrivo.data.dataSources.definitions.DataSourceP2P
import com.torrivo.data.dataSources.repos.RepoP2P
import com.torrivo.data.models.remote.P2pSession
import com.torrivo.data_engine.utilites.getCurrentDateInServerFormat
import com.torrivo.shifter.common.utils.getRandomUDID
import java.util.HashMap

class PeerInfoAggregator : PeerStatusUpdatesCallback {

    companion object {
        private val TAG = PeerInfoAggregator::class.java.simpleName
    }

    /**
     * This is the id of the session started at the latest first-peer connection. It is not cleared
     * when sessions end, so extra info that arrives later still targets that session.
     */
    private var mCurrentSessionId: String? = null
    private val mRepoP2P: DataSourceP2P by lazy {
        RepoP2P()
    }

    /**
     * The map keeps insertion order, so aggregatedData lists peers in the order they connected.
     * Re-putting an existing id keeps its original position.
     */
    private val mMapOfPeerInformation: MutableMap<String, PeerInformation> = LinkedHashMap()

    val listener: PeerStatusUpdatesCallback = this

    val aggregatedData: Map<String, PeerInformation>
        get() {
            // Each value is cloned, so callers get snapshots that later callbacks won't change and
            // that can't alter the tracked state.
            val clonedMap: MutableMap<String, PeerInformation> = LinkedHashMap()
            mMapOfPeerInformation.forEach {
                clonedMap[it.key] = PeerInformation.clone(it.value)
            }
            return clonedMap
        }

    fun reset() {
        // Only the tracked peers are dropped and no session is ended. The next connection
        // therefore counts as a first peer and starts a new session.
        mMapOfPeerInformation.clear()
    }

    fun cacheAndEndAllOnGoingSessions() {

        // check if any session is going on,If it is,Then end it.
        checkAndEndSession()
    }

    override fun onPeerConnected(peerId: String, peerName: String) {

        // A duplicate peerId overwrites its entry and resets the status and counts. The size stays
        // the same, so no new session starts.
        mMapOfPeerInformation[peerId] = PeerInformation(peerId, peerName)

        // check if new session needs to be started
        checkAndStartNewSession()
    }

    override fun onExtraInfoReceived(peerId: String, extraInfo: HashMap<String, String>) {

        // Unknown peers are skipped here, but updateSession below still runs for them.
        mMapOfPeerInformation[peerId]?.also {

            it.operatorName = extraInfo["PEER_INFO_USER_NAME"]
        }

        // update current session data
        updateSession(extraInfo)
    }

    override fun onReplicationChanged(
        peerId: String,
        peerName: String,
        replicationStatus: String,
        completedRC: Long,
        totalRC: Long
    ) {

        // Updates for a peer that isn't in the map are ignored.
        mMapOfPeerInformation[peerId]?.also {
            it.replicationStatus = replicationStatus
            it.completedRC = completedRC
            it.totalRC = totalRC
        }
    }

    override fun onPeerDisconnected(peerId: String) {

        // end the session once the last peer is gone.
        mMapOfPeerInformation.remove(peerId)
        // Example: peers A and B are connected. Removing A leaves one entry and nothing ends;
        // removing B empties the map and the sessions are closed.
        checkAndEndSession()
    }

    private fun checkAndStartNewSession() {

        // Just one entry,Must mean first entry has been added.
        if (mMapOfPeerInformation.size != 1) {
            // Example: A connects and the size is 1, so a session starts; B connects and the size
            // is 2, so it returns here.
            return
        }

        // Start new session.
        val session = P2pSession(
            sessionId = getRandomUDID(),
            startTime = getCurrentDateInServerFormat()
        )
        mCurrentSessionId = session.sessionId
        mRepoP2P.addNewSession(session)
    }

    private fun updateSession(extraData: HashMap<String, String>) {

        // With no device id nothing is recorded. With no current session, or no stored record for
        // it, nothing happens.
        val deviceId: String = extraData["PEER_INFO_DEVICE_ID"] ?: return
        mCurrentSessionId
            ?.let { mRepoP2P.getSession(it) }
            ?.also {
                it.deviceIds.add(deviceId)
                mRepoP2P.updateSession(it)
            }
    }

    private fun checkAndEndSession() {

        // sessions are ended only once no peers remain
        if (!mMapOfPeerInformation.isEmpty()) {
            return
        }

        // End every session that has not ended yet; sessions without devices are removed.
        mRepoP2P.getAllSessions()
            ?.filter(
                predicate = {
                    it.endTime.isNullOrEmpty()
                }
            )
            ?.also {

                // This covers every open session the repository returns, not only
                // mCurrentSessionId.
                it.forEach { session ->

                    if (session.deviceIds.isEmpty()) {

                        mRepoP2P.removeSession(session.sessionId)
                        Log.e(
                            TAG,
                            "A P2P session got ended with no devices. Something is going wrong," +
                                    "Might be, deviceIds are not being sent by peers."
                        )
                    } else {

                        session.endTime = getCurrentDateInServerFormat()
                        mRepoP2P.updateSession(session)
                        Log.d(TAG, "Peer session with ${session.deviceIds} got ended. -> $session.")
                    }
                }
            }
    }
}
