package com.torrivo.shifter.features.p2p

import android.util.Log
import com.couchbase.lite.MessagingCompletion
import com.couchbase.lite.MessagingError
import com.google.android.gms.tasks.OnFailureListener
import com.torrivo.shifter.features.p2p.P2pEndPointManager.ActivePeer

internal class SendFailureListener(
    private val connection: ActivePeer.ActivePeerConnection,
    private val completion: MessagingCompletion
) : OnFailureListener {
    /**
     * Logs and reports the failure to the completion; the endpoint name prints as null when the
     * peer is no longer tracked.
     */
    override fun onFailure(it: Exception) {
        Log.e(
            connection.peer.manager.TAG,
            "Failed to send payload to ${connection.peer.mListOfHostsConnectedTo[connection.peerId]?.endpointName}, ${it.message}."
        )
        completion.complete(false, MessagingError(it, true))
    }
}
