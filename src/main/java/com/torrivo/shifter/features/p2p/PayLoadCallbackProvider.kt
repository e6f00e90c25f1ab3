/*
 * Provides the payload callback for an active peer. Byte payloads become Couchbase Lite messages
 * that are fed into the matching host connection. Stream payloads are handed to the manager as
 * extra information, and transfer updates are only logged.
 */
package com.torrivo.shifter.features.p2p

import android.util.Log
import com.couchbase.lite.Message
import com.google.android.gms.nearby.connection.Payload
import com.google.android.gms.nearby.connection.PayloadCallback
import com.google.android.gms.nearby.connection.PayloadTransferUpdate
import com.torrivo.shifter.features.p2p.P2pEndPointManager.ActivePeer

/**
 * Callback for when a payload is transferred to / from host / near-by client
 */
internal class PayLoadCallbackProvider(private val peer: ActivePeer) : () -> PayloadCallback {
    override fun invoke(): PayloadCallback {
        return object : PayloadCallback() {

            override fun onPayloadReceived(endpointId: String, payLoad: Payload) {
                when(payLoad.type) {
                    // If asBytes returns null, the payload is dropped without logging.
                    Payload.Type.BYTES -> payLoad.asBytes()?.let {
                        Log.i(peer.manager.TAG, "Received payload from " + peer.mListOfHostsConnectedTo[endpointId]?.endpointName + " of " + it.size + " bytes.")

                        // If no host connection is registered under this endpoint id, the message
                        // is silently discarded.
                        peer.mListOfHostConnections[endpointId]?.receive(Message.fromData(it))
                    }
                    // Payload types other than BYTES and STREAM match no branch and are ignored.
                    Payload.Type.STREAM -> peer.manager.onExtraInformationReceived(endpointId, payLoad)
                }
            }

            /**
             * Progress is only logged here and does not change any connection or replication
             * state.
             */
            override fun onPayloadTransferUpdate(endpointId: String, transferUpdate: PayloadTransferUpdate) {
                Log.d(peer.manager.TAG, "onPayloadTransferUpdate to " + peer.mListOfHostsConnectedTo[endpointId]?.endpointName + " -> " + transferUpdate.getBytesTransferred() + "/" + transferUpdate.getTotalBytes() + ".")
            }
        }
    }
}
