package com.torrivo.shifter.features.p2p

/**
 * Function object that, when applied to a status-updates callback, reports the stored endpoint id
 * as disconnected.
 */
class DisconnectedSynchronisedAction(private val endpointId: String): ((PeerStatusUpdatesCallback) -> Unit) {
    override fun invoke(it: PeerStatusUpdatesCallback) {
        it.onPeerDisconnected(endpointId)
    }
}
