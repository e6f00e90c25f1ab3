/*
 * Logs at debug level when the task that sends a payload to a peer finishes, however it ended.
 */
package com.torrivo.shifter.features.p2p

import android.util.Log
import com.couchbase.lite.MessagingCompletion
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.torrivo.shifter.features.p2p.P2pEndPointManager.ActivePeer

internal class SendCompleteListener<TResult>(
    private val connection: ActivePeer.ActivePeerConnection,
    private val completion: MessagingCompletion
) : OnCompleteListener<Void> {
    override fun onComplete(it: Task<Void>) {
        // The result is not checked, so a failed send also logs this message. The success and
        // failure listeners report to the completion.
        Log.d(
            connection.peer.manager.TAG,
            "Payload completely sent to ${connection.peer.mListOfHostsConnectedTo[connection.peerId]?.endpointName}."
        )
    }
}
