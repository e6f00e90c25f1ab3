/*
 * Tells a PeerStatusUpdatesCallback that the endpoint with the given id has disconnected.
 */
package com.torrivo.shifter.features.p2p

internal class PeerDisconnectedNotifier(private val endPointId: String) :
    Function1<PeerStatusUpdatesCallback, Unit> {
    override fun invoke(it: PeerStatusUpdatesCallback) {
        it.onPeerDisconnected(
            endPointId
        )
    }
}
