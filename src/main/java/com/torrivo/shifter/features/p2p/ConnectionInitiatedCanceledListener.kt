/*
 * Logs an error under the manager's tag, reached through the callback's factory and peer, when the
 * task accepting an incoming peer connection is canceled.
 */
package com.torrivo.shifter.features.p2p

import android.util.Log
import com.google.android.gms.nearby.connection.ConnectionInfo
import com.google.android.gms.tasks.OnCanceledListener

internal class ConnectionInitiatedCanceledListener(private val callback:PassivePeerLifeCycleCallback, private val connectionInfo: ConnectionInfo, private val peerId: String) : OnCanceledListener {
    override fun onCanceled() {
        Log.e(callback.factory.peer.manager.TAG,"Cancelled incoming peer-connection request.")
    }
}
