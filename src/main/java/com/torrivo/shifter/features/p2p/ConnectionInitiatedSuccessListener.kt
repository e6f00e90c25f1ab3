/*
 * Handles a successful accept of an incoming peer connection by logging the remote endpoint's
 * name, then telling the manager that this peer id is connected.
 */
package com.torrivo.shifter.features.p2p

import android.util.Log
import com.google.android.gms.nearby.connection.ConnectionInfo
import com.google.android.gms.tasks.OnSuccessListener

internal class ConnectionInitiatedSuccessListener(private val callback:PassivePeerLifeCycleCallback, private val connectionInfo: ConnectionInfo, private val peerId: String) : OnSuccessListener<Void> {
    override fun onSuccess(v: Void?) {
        Log.i(callback.factory.peer.manager.TAG,"Successfully accepted new peer connection with ${connectionInfo.endpointName}.")
        // Only this success path tells the manager, so failed or canceled accepts never report a
        // connection.
        callback.factory.peer.manager.onConnectionToPeerSuccessful(peerId)
    }
}
