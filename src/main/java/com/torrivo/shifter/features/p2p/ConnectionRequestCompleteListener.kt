/*
 * Logs at debug level when the task that accepts an incoming peer-connection request finishes. It
 * runs after success, failure or cancellation alike, and changes no state.
 */
package com.torrivo.shifter.features.p2p

import android.util.Log
import com.google.android.gms.nearby.connection.ConnectionInfo
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.torrivo.shifter.features.p2p.P2pEndPointManager.ActivePeer

internal class ConnectionRequestCompleteListener<TResult>(
    private val callback: ActivePeer.HostConnectionRequestLifecycleCallback,
    private val endPointInfo: ConnectionInfo,
    private val endPointId: String
) : OnCompleteListener<Void> {
    /**
     * The task result is not inspected, so a failed accept logs the same message as a successful
     * one.
     */
    override fun onComplete(it: Task<Void>) {
        Log.d(
            callback.provider.peer.manager.TAG,
            "On connection complete."
        )
    }
}
