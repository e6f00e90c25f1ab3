/*
 * Tells a PeerStatusUpdatesCallback that a connection's peer has connected, giving its peer id and
 * endpoint name.
 */
package com.torrivo.shifter.features.p2p

import com.torrivo.shifter.features.p2p.P2pEndPointManager.ActivePeer

internal class OpenPeerNotifier(private val connection: ActivePeer.ActivePeerConnection) :
    Function1<PeerStatusUpdatesCallback, Unit> {
    override fun invoke(it: PeerStatusUpdatesCallback) {
        val connectionInfo = connection.peer.mListOfHostsConnectedTo[connection.peerId]
        // Uses "N/A" when the peer id has no entry in the connected-hosts map.
        val endPointName = connectionInfo?.endpointName ?: "N/A"
        it.onPeerConnected(
            connection.peerId,
            endPointName
        )
    }
}
