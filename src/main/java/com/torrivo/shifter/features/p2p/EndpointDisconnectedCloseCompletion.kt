package com.torrivo.shifter.features.p2p

import com.couchbase.lite.MessagingCloseCompletion

class EndpointDisconnectedCloseCompletion(val callback:PassivePeerConnectionLifeCycleCallback, val endpointId: String) : MessagingCloseCompletion {
    override fun complete() {
       // Drops the endpoint's message connection only once closing has completed.
       callback.owner.peer.mListOfMessageEndpointConnection.remove(endpointId)
    }
}
