package com.torrivo.shifter.features.p2p

import java.util.HashMap

/**
 * Defines set of callbacks for capturing all the information received from one peer to another peers.
 */
interface PeerStatusUpdatesCallback {

    /**
     * Every method has an empty default, so implementers override only the events they need.
     */
    fun onPeerConnected(peerId: String, peerName: String) {}

    fun onExtraInfoReceived(peerId: String, extraInfo: HashMap<String, String>) {}

    fun onReplicationChanged(
        peerId: String,
        peerName: String,
        replicationStatus: String,
        completedRC: Long,
        totalRC: Long
    ) {

    }

    fun onPeerDisconnected(peerId: String) {}
}
