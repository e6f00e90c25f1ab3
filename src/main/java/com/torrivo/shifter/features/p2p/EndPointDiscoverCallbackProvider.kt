/*
 * Builds the EndpointDiscoveryCallback used during Nearby discovery. Each endpoint found gets a
 * connection request under the manager's peer name, with the peer's host connection-request
 * lifecycle callback attached. A lost endpoint is only logged, and each invoke returns a new
 * callback object.
 */
package com.torrivo.shifter.features.p2p

import android.util.Log
import com.google.android.gms.nearby.connection.DiscoveredEndpointInfo
import com.google.android.gms.nearby.connection.EndpointDiscoveryCallback
import com.torrivo.shifter.features.p2p.P2pEndPointManager.ActivePeer

internal class EndPointDiscoverCallbackProvider(private val peer: ActivePeer) :
    Function0<EndpointDiscoveryCallback> {
    override fun invoke(): EndpointDiscoveryCallback {
        return object : EndpointDiscoveryCallback() {
            override fun onEndpointFound(endPointId: String, endPointInfo: DiscoveredEndpointInfo) {
                Log.d(
                    peer.manager.TAG,
                    "Endpoint found : ${endPointInfo.endpointName}, requesting connection."
                )
                // The outcome of the request arrives through
                // mHostConnectionRequestLifecycleCallback; the task returned by requestConnection
                // is not observed here.
                peer.manager.connectionClient
                    .requestConnection(
                        peer.manager.peerName,
                        endPointId,
                        peer.mHostConnectionRequestLifecycleCallback
                    )
            }

            override fun onEndpointLost(endPointId: String) {
                // The name is read from the connected-hosts map, so an endpoint that was never
                // accepted logs as null.
                Log.e(
                    peer.manager.TAG,
                    "Endpoint lost : ${peer.mListOfHostsConnectedTo[endPointId]?.endpointName}."
                )
            }
        }
    }

}
