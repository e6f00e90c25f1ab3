/*
 * Tells a PeerStatusUpdatesCallback that a connection's peer has disconnected, passing only its
 * peer id.
 */
package com.torrivo.shifter.features.p2p

import com.torrivo.shifter.features.p2p.P2pEndPointManager.ActivePeer

internal class ClosePeerNotifier(private val connection: ActivePeer.ActivePeerConnection) :
    Function1<PeerStatusUpdatesCallback, Unit> {
    override fun invoke(it: PeerStatusUpdatesCallback) {
        it.onPeerDisconnected(connection.peerId)
    }
}
