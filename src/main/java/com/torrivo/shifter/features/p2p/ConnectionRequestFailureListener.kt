/*
 * Logs an error with the exception message when accepting an incoming peer-connection request
 * fails. The endpoint is not added to the connected-hosts map that the success listener fills.
 */
package com.torrivo.shifter.features.p2p

import android.util.Log
import com.google.android.gms.nearby.connection.ConnectionInfo
import com.google.android.gms.tasks.OnFailureListener
import com.torrivo.shifter.features.p2p.P2pEndPointManager.ActivePeer

internal class ConnectionRequestFailureListener(
    private val callback: ActivePeer.HostConnectionRequestLifecycleCallback,
    private val endPointInfo: ConnectionInfo,
    private val endPointId: String
) : OnFailureListener {
    override fun onFailure(it: Exception) {
        Log.e(
            callback.provider.peer.manager.TAG,
            "Failed to accept incoming peer-connection request ${it.message}"
        )
    }
}
