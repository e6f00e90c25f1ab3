/*
 * Logs an error carrying the exception's message under the manager's tag when the task accepting
 * an incoming peer connection fails; no peer state changes here.
 */
package com.torrivo.shifter.features.p2p

import android.util.Log
import com.google.android.gms.nearby.connection.ConnectionInfo
import com.google.android.gms.tasks.OnFailureListener

internal class ConnectionInitiatedFailureListener(private val callback:PassivePeerLifeCycleCallback, private val connectionInfo: ConnectionInfo, private val peerId: String) : OnFailureListener {
    override fun onFailure(it: Exception) {
        Log.e(callback.factory.peer.manager.TAG,"Failed to accept incoming peer-connection request ${it.message}")
    }
}
