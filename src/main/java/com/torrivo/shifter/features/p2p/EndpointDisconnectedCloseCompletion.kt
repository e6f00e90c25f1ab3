/*
 * After a messaging connection finishes closing, drops the endpoint's entry from the peer's map of
 * message endpoint connections.
 */
package com.torrivo.shifter.features.p2p

import com.couchbase.lite.MessagingCloseCompletion

internal class EndpointDisconnectedCloseCompletion(val callback:PassivePeerLifeCycleCallback, val endpointId: String) : MessagingCloseCompletion {
    override fun complete() {
       callback.factory.peer.mListOfMessageEndpointConnection.remove(endpointId)
    }
}
