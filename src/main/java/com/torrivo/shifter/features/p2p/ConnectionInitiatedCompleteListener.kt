/*
 * Logs a debug line under the manager's tag once the task accepting an incoming peer connection
 * finishes, whatever its outcome: success, failure or cancellation.
 */
package com.torrivo.shifter.features.p2p

import android.util.Log
import com.google.android.gms.nearby.connection.ConnectionInfo
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

internal class ConnectionInitiatedCompleteListener(private val callback:PassivePeerLifeCycleCallback, private val connectionInfo: ConnectionInfo, private val peerId: String) : OnCompleteListener<Void> {
    override fun onComplete(it: Task<Void>) {
        Log.d(callback.factory.peer.manager.TAG,"On connection complete.")
    }
}
