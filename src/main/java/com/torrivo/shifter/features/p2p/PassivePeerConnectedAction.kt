/*
 * Tells one status callback that a passive peer connected, passing its id and the connected
 * client's endpoint name, or "N/A" when none is recorded.
 */
package com.torrivo.shifter.features.p2p

import com.torrivo.shifter.features.p2p.P2pEndPointManager.PassivePeer

internal class PassivePeerConnectedAction(private val connection: PassivePeer.PassivePeerEndPointConnection) : (PeerStatusUpdatesCallback) -> Unit {
    override fun invoke(callback: PeerStatusUpdatesCallback) =
        callback.onPeerConnected(connection.peerId, connection.peer.mListOfConnectedClients[connection.peerId]?.endpointName ?: "N/A")
}
