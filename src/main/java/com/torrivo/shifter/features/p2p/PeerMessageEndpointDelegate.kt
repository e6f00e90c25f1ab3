/*
 * Creates the message endpoint connection for replication with one peer and registers it under
 * that peer's Nearby id.
 */
package com.torrivo.shifter.features.p2p

import com.couchbase.lite.MessageEndpoint
import com.couchbase.lite.MessageEndpointConnection
import com.couchbase.lite.MessageEndpointDelegate
import com.torrivo.shifter.features.p2p.P2pEndPointManager.ActivePeer

internal class PeerMessageEndpointDelegate(private val peer: ActivePeer, private val peerId: String) : MessageEndpointDelegate {

    override fun createConnection(endPoint: MessageEndpoint): MessageEndpointConnection {
        // The connection is built from the endpoint's uid but stored under peerId, and that key is
        // what onDisconnected uses to close it.
        return peer.ActivePeerConnection(endPoint.uid).also {
            peer.mListOfMessageEndPointConnections[peerId] = it
        }
    }
}
