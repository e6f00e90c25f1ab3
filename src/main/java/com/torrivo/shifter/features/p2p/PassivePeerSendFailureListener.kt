/*
 * Handles a failed payload send on a passive peer connection by logging the client's name and the
 * exception message, then failing the pending messaging completion.
 */
package com.torrivo.shifter.features.p2p

import android.util.Log
import com.couchbase.lite.MessagingCompletion
import com.couchbase.lite.MessagingError
import com.google.android.gms.tasks.OnFailureListener
import com.torrivo.shifter.features.p2p.P2pEndPointManager.PassivePeer

internal class PassivePeerSendFailureListener(
        private val connection: PassivePeer.PassivePeerEndPointConnection,
        private val completion: MessagingCompletion
    ) : OnFailureListener {

    override fun onFailure(it: Exception) {
        Log.e(
            connection.peer.manager.TAG,
            "Failed to send payload to ${connection.peer.mListOfConnectedClients[connection.peerId]?.endpointName}, ${it.message}."
        )
        // The completion reports failure, and the exception is wrapped in a MessagingError flagged
        // as recoverable.
        completion.complete(false, MessagingError(it, true))
    }
}
