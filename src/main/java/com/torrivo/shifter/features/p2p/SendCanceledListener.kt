/*
 * Logs an error when sending a payload is canceled, naming the target endpoint looked up in the
 * connected-clients map by the connection's peer id.
 */
package com.torrivo.shifter.features.p2p

import android.util.Log
import com.couchbase.lite.MessagingCompletion
import com.google.android.gms.tasks.OnCanceledListener

class SendCanceledListener(private val connection: P2pEndPointManager.PassivePeer.PassivePeerEndPointConnection, private val completion: MessagingCompletion?) : OnCanceledListener {
    override fun onCanceled() {
        Log.e(connection.peer.manager.TAG, "Transfer of payload got canceled to ${connection.peer.mListOfConnectedClients[connection.peerId]?.endpointName}.")
    }
}
