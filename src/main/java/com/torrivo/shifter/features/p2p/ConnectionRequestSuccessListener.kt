/*
 * Handles a successful accept of an incoming peer-connection request by logging it and storing the
 * endpoint's ConnectionInfo under its id.
 */
package com.torrivo.shifter.features.p2p

import android.util.Log
import com.google.android.gms.nearby.connection.ConnectionInfo
import com.google.android.gms.tasks.OnSuccessListener
import com.torrivo.shifter.features.p2p.P2pEndPointManager.ActivePeer

internal class ConnectionRequestSuccessListener<TResult>(
    private val callback: ActivePeer.HostConnectionRequestLifecycleCallback,
    private val endPointInfo: ConnectionInfo,
    private val endPointId: String
) : OnSuccessListener<Void> {
    override fun onSuccess(v: Void?) {
        Log.i(
            callback.provider.peer.manager.TAG,
            "Successfully accepted new peer connection."
        )
        // Later lookups by endpoint id read this entry, such as the endpoint names in the send
        // logs and in OpenPeerNotifier.
        callback.provider.peer.mListOfHostsConnectedTo.put(endPointId, endPointInfo)
    }
}
