/*
 * Logs an error naming the target endpoint when sending a payload to a peer is cancelled.
 */
package com.torrivo.shifter.features.p2p

import android.util.Log
import com.couchbase.lite.MessagingCompletion
import com.google.android.gms.tasks.OnCanceledListener
import com.torrivo.shifter.features.p2p.P2pEndPointManager.ActivePeer

internal class SendCancelListener(
    private val connection: ActivePeer.ActivePeerConnection,
    private val completion: MessagingCompletion
) : OnCanceledListener {
    override fun onCanceled() {
        // The endpoint name is looked up by peer id and prints as null once the peer is no longer
        // tracked.
        Log.e(
            connection.peer.manager.TAG,
            "Transfer of payload got canceled to ${connection.peer.mListOfHostsConnectedTo[connection.peerId]?.endpointName}."
        )
    }
}
