/*
 * Logs a successful payload send to a peer and reports it to the messaging completion.
 */
package com.torrivo.shifter.features.p2p

import android.util.Log
import com.couchbase.lite.MessagingCompletion
import com.google.android.gms.tasks.OnSuccessListener
import com.torrivo.shifter.features.p2p.P2pEndPointManager.ActivePeer

internal class SendSuccessListener<TResult>(
    private val connection: ActivePeer.ActivePeerConnection,
    private val completion: MessagingCompletion
) : OnSuccessListener<Void> {
    override fun onSuccess(v: Void?) {
        Log.d(
            connection.peer.manager.TAG,
            "Payload successfully sent to ${connection.peer.mListOfHostsConnectedTo[connection.peerId]?.endpointName}."
        )
        // Signals success with no error. SendFailureListener covers the failure side with false
        // and a MessagingError.
        completion.complete(true, null)
    }
}
