/*
 * Handles a successful send from a passive peer connection by logging the target endpoint's name
 * and reporting success to the Couchbase Lite messaging completion.
 */
package com.torrivo.shifter.features.p2p

import android.util.Log
import com.couchbase.lite.MessagingCompletion
import com.google.android.gms.tasks.OnSuccessListener

class PassivePeerSendSuccessListener(private val connection: P2pEndPointManager.PassivePeer.PassivePeerEndPointConnection, private val completion: MessagingCompletion) : OnSuccessListener<Void> {
    override fun onSuccess(v: Void?) {
        Log.d(connection.peer.manager.TAG, "Payload successfully sent to ${connection.peer.mListOfConnectedClients[connection.peerId]?.endpointName}.")
        // true with a null error marks the message as delivered.
        completion.complete(true, null)
    }
}
