/*
 * Logs a debug line when a send task from a passive peer connection finishes with any outcome,
 * naming the target endpoint looked up by the connection's peer id.
 */
package com.torrivo.shifter.features.p2p

import android.util.Log
import com.couchbase.lite.MessagingCompletion
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

class PassivePeerSendCompleteListener(private val connection: P2pEndPointManager.PassivePeer.PassivePeerEndPointConnection, private val completion: MessagingCompletion?) : OnCompleteListener<Void> {
    override fun onComplete(it: Task<Void>) {
        Log.d(connection.peer.manager.TAG, "Payload completely sent to ${connection.peer.mListOfConnectedClients[connection.peerId]?.endpointName}.")
    }
}
