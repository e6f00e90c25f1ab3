/*
 * Logs an error when the task that accepts an incoming peer-connection request is cancelled. It
 * changes no peer state and notifies no callback.
 */
package com.torrivo.shifter.features.p2p

import android.util.Log
import com.google.android.gms.nearby.connection.ConnectionInfo
import com.google.android.gms.tasks.OnCanceledListener
import com.torrivo.shifter.features.p2p.P2pEndPointManager.ActivePeer

internal class ConnectionRequestCancelListener(
    private val callback: ActivePeer.HostConnectionRequestLifecycleCallback,
    private val endPointInfo: ConnectionInfo,
    private val endPointId: String
) : OnCanceledListener {
    override fun onCanceled() {
        // The log tag is reached through the callback's provider, its peer and then the manager.
        Log.e(
            callback.provider.peer.manager.TAG,
            "Cancelled incoming peer-connection request."
        )
    }
}
