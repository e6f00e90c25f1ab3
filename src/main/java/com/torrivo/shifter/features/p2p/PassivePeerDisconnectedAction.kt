/*
 * Tells one status callback that the passive connection's peer disconnected, passing only the peer
 * id.
 */
package com.torrivo.shifter.features.p2p

import com.torrivo.shifter.features.p2p.P2pEndPointManager.PassivePeer

internal class PassivePeerDisconnectedAction(private val connection: PassivePeer.PassivePeerEndPointConnection) : (PeerStatusUpdatesCallback) -> Unit {
    override fun invoke(callback: PeerStatusUpdatesCallback) =
            callback.onPeerDisconnected(connection.peerId)
}
