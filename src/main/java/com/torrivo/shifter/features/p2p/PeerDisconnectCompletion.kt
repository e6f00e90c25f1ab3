/*
 * Runs once a messaging connection closes and removes the endpoint from the peer's three
 * per-endpoint collections.
 */
package com.torrivo.shifter.features.p2p

import com.couchbase.lite.MessagingCloseCompletion
import com.torrivo.shifter.features.p2p.P2pEndPointManager.ActivePeer

internal class PeerDisconnectCompletion(
    private val callback: ActivePeer.HostConnectionRequestLifecycleCallback,
    private val endPointId: String
) : MessagingCloseCompletion {
    override fun complete() {
        callback.provider.peer.mListOfHostsConnectedTo.remove(endPointId)
        // The host connection is closed before its entry is removed, because it can no longer be
        // looked up afterwards. A missing entry skips the close.
        callback.provider.peer.mListOfHostConnections.get(endPointId)?.close(null)
        callback.provider.peer.mListOfHostConnections.remove(endPointId)
        callback.provider.peer.mListOfMessageEndPointConnections.remove(endPointId)
    }
}
