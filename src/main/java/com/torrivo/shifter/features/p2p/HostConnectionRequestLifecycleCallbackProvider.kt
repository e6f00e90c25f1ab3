/*
 * Builds the host-side Nearby connection callback for an active peer. It accepts each incoming
 * connection with the peer's payload callback and records the endpoint's info, then attaches
 * listeners to the accept task. Once a connection resolves successfully, it starts replication
 * with that endpoint. On disconnect, it notifies status callbacks, stops and forgets the
 * endpoint's replicator, and closes its message channel.
 */
package com.torrivo.shifter.features.p2p

import android.util.Log
import com.google.android.gms.nearby.connection.ConnectionInfo
import com.google.android.gms.nearby.connection.ConnectionLifecycleCallback
import com.google.android.gms.nearby.connection.ConnectionResolution
import com.torrivo.shifter.features.p2p.P2pEndPointManager.ActivePeer

/**
 * Callback for dealing with life cycle managements on host side. Once connection has been established, it will automatically start
 * peer-to-peer replication with that host.
 */
internal class HostConnectionRequestLifecycleCallbackProvider(val peer: ActivePeer) : () -> ConnectionLifecycleCallback {
    override fun invoke(): ConnectionLifecycleCallback {
        return with(peer) { object : ActivePeer.HostConnectionRequestLifecycleCallback(this@HostConnectionRequestLifecycleCallbackProvider) {
            override fun onConnectionInitiated(endPointId: String, endPointInfo: ConnectionInfo) {
                Log.d(peer.manager.TAG, "Trying to accept connection from " + endPointInfo.endpointName + ".")

                // Accepting with peer.mPayLoadCallback routes every later payload from this
                // endpoint into that callback; the returned task only says whether the accept call
                // went through.
                val task = peer.manager.connectionClient.acceptConnection(endPointId, peer.mPayLoadCallback)

                // The endpoint info is stored before the accept task finishes, so later logs and
                // lookups by endpoint id can already find its name.
                peer.mListOfHostsConnectedTo.put(endPointId, endPointInfo)

                task.addOnFailureListener(ConnectionRequestFailureListener(this, endPointInfo, endPointId))

                task.addOnCanceledListener(ConnectionRequestCancelListener(this, endPointInfo, endPointId))

                task.addOnCompleteListener(ConnectionRequestCompleteListener<Void>(this, endPointInfo, endPointId))

                task.addOnSuccessListener(ConnectionRequestSuccessListener<Void>(this, endPointInfo, endPointId))
            }

            override fun onConnectionResult(endPointId: String, result: ConnectionResolution) {
                Log.d(peer.manager.TAG, "Updated peer's (${peer.mListOfHostsConnectedTo[endPointId]?.endpointName}) status to ${result.status}.")

                // Replication begins only here, after Nearby reports a successful resolution, not
                // when the accept task succeeds.
                if(result.status.isSuccess) {
                    peer.startPeerToPeerReplication(endPointId)
                }
            }

            override fun onDisconnected(endPointId: String) {
                Log.e(peer.manager.TAG, "Got disconnected from (${peer.mListOfHostsConnectedTo[endPointId]?.endpointName}).")

                // Inform the clients that one of the peers has now been disconnected
                peer.manager.synchronisedCallbacksHandler.synchronisedOnEach(PeerDisconnectedNotifier(endPointId))

                // The replicator is stopped before its entry is removed; if no replicator was
                // started for this endpoint, both steps do nothing.
                peer.mListOfHostsReplicatingWith[endPointId]?.stop()
                peer.mListOfHostsReplicatingWith.remove(endPointId)

                //Disconnect the channels
                peer.mListOfMessageEndPointConnections[endPointId]?.close(null, PeerDisconnectCompletion(this, endPointId))
            }
        } }
    }
}
