/*
 * Builds the Nearby payload callback for a passive peer. Incoming bytes go into the Couchbase Lite
 * replication connection registered for the sending endpoint, and stream payloads go to the
 * manager. Log lines look up endpoint names in the peer's connected-clients map and print null for
 * unknown ids.
 */
package com.torrivo.shifter.features.p2p

import android.util.Log
import com.couchbase.lite.Message
import com.google.android.gms.nearby.connection.Payload
import com.google.android.gms.nearby.connection.PayloadCallback
import com.google.android.gms.nearby.connection.PayloadTransferUpdate

class HostPayLoadCallbackProvider(val peer: P2pEndPointManager.PassivePeer) : (() -> PayloadCallback) {
    override fun invoke(): PayloadCallback {
        return object : PayloadCallback() {
            override fun onPayloadReceived(endpointId: String, payLoad: Payload) {
                when (payLoad.type) {
                    Payload.Type.BYTES -> {
                        payLoad.asBytes()?.apply {
                            Log.d(peer.manager.TAG, "Received payload from ${peer.mListOfConnectedClients[endpointId]?.endpointName} of $size bytes.")
                            // If no replication connection is registered for this endpoint, the ?.
                            // call skips it and the bytes are dropped.
                            peer.mListOfClientsWithReplicationConnection[endpointId]?.receive(Message.fromData(this))
                        }
                    }
                    Payload.Type.FILE -> {
                    }
                    Payload.Type.STREAM -> {
                        // Stream payloads bypass replication and go to the manager together with
                        // the sender's endpoint id.
                        peer.manager.onExtraInformationReceived(endpointId, payLoad)
                    }
                    else -> {
                    }
                }
            }

            override fun onPayloadTransferUpdate(endpointId: String, transferUpdate: PayloadTransferUpdate) {
                Log.v(peer.manager.TAG, "onPayloadTransferUpdate to ${peer.mListOfConnectedClients[endpointId]?.endpointName} -> ${transferUpdate.bytesTransferred}/${transferUpdate.totalBytes}.")
            }
        }
    }
}
