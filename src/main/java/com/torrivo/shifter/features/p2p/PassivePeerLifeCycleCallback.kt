package com.torrivo.shifter.features.p2p

import android.annotation.SuppressLint
import android.util.Log
import com.google.android.gms.nearby.connection.ConnectionInfo
import com.google.android.gms.nearby.connection.ConnectionLifecycleCallback
import com.google.android.gms.nearby.connection.ConnectionResolution
import com.google.android.gms.tasks.Task

/**
 * Connection lifecycle callback of the passive peer, which accepts connections requested by other peers.
 */
@SuppressLint("LogNotTimber")
internal class PassivePeerLifeCycleCallback(val factory: PassivePeerLifeCycleCallbackFactory) :
    ConnectionLifecycleCallback() {

    override fun onConnectionInitiated(peerId: String, connectionInfo: ConnectionInfo) {

        // If someone wants to connect to you as if you are a peer,Then you need to accept such a request.
        // You are not initiating any connection request and would be getting connection requests tied to different
        // endpoint ids. Each endpoint id would be a unique connection channel to a different peer.
        Log.d(factory.peer.manager.TAG, "Trying to accept connection from ${connectionInfo.endpointName}.")

        // Recorded before accepting so onConnectionResult and onDisconnected can look up the
        // endpoint name. A repeated peerId overwrites the earlier ConnectionInfo, and the entry is
        // kept even if the accept fails.
        factory.peer.mListOfConnectedClients[peerId] = connectionInfo

        // Every incoming request is accepted.
        val acceptTask: Task<Void> =
            factory.peer.manager.connectionClient.acceptConnection(peerId, factory.peer.mHostPayLoadCallback)

        // Each listener gets this callback, the ConnectionInfo and the peerId, so it can tell
        // which endpoint the outcome belongs to.
        acceptTask.addOnFailureListener(ConnectionInitiatedFailureListener(this, connectionInfo, peerId))

        acceptTask.addOnCanceledListener(ConnectionInitiatedCanceledListener(this, connectionInfo, peerId))

        acceptTask.addOnCompleteListener(ConnectionInitiatedCompleteListener(this, connectionInfo, peerId))

        acceptTask.addOnSuccessListener(ConnectionInitiatedSuccessListener(this, connectionInfo, peerId))
    }

    /**
     * Notifies you that a connection is either fully established, or unable to be established.
     *
     * After establishment of a the connection (when statusCode is [ConnectionsStatusCodes.STATUS_OK],
     * you're able to exchange bidirectional [Payload]s with that EndpointId.
     */
    @SuppressLint("LogNotTimber")
    override fun onConnectionResult(endpointId: String, result: ConnectionResolution) {

        Log.d(
            factory.peer.manager.TAG,
            "Updated peer's (${factory.peer.mListOfConnectedClients[endpointId]?.endpointName}) status to ${result.status}."
        )

        // Replication starts only when the connection resolved successfully; any other status is
        // only logged.
        if (result.status.isSuccess) {

            factory.peer.startPeerToPeerReplication(endpointId)
        }
    }

    /**
     * Called when an established connection is disconnected, or has failed to authenticate.
     */
    @SuppressLint("LogNotTimber")
    override fun onDisconnected(endpointId: String) {

        Log.e(
            factory.peer.manager.TAG,
            "Disconnected peer ${factory.peer.mListOfConnectedClients[endpointId]?.endpointName}."
        )

        // Listeners are notified before this peer's entries are removed from the maps below.
        factory.peer.manager.synchronisedCallbacksHandler.synchronisedOnEach(
            DisconnectedSynchronisedAction(
                endpointId
            )
        )

        // remove entry for this peer from list of peers as its disconnected...
        factory.peer.mListOfConnectedClients.remove(endpointId)
        // close the active replication connection you have with this client....
        factory.peer.mListOfClientsWithReplicationConnection[endpointId]?.close(null)
        // The entry is removed after closing, so a later disconnect for the same endpointId finds
        // nothing to close.
        factory.peer.mListOfClientsWithReplicationConnection.remove(endpointId)

        // close the active endpoint connection you have with this client....
        factory.peer.mListOfMessageEndpointConnection[endpointId]?.close(
            null
        ) {
            Log.e(
                factory.peer.manager.TAG,
                "Closed endpoint connection for this passive peer ${factory.peer.mListOfConnectedClients[endpointId]?.endpointName}."
            )
        }
    }
}
