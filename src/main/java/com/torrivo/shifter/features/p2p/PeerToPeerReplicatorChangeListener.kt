/*
 * Logs each replicator status change for one peer. It then forwards the activity level and the
 * completed and total progress to every registered status callback, using the host's endpoint name
 * or "N/A" if none is recorded.
 */
package com.torrivo.shifter.features.p2p

import android.util.Log
import com.couchbase.lite.ReplicatorChange
import com.couchbase.lite.ReplicatorChangeListener
import com.torrivo.shifter.features.p2p.P2pEndPointManager.ActivePeer

internal class PeerToPeerReplicatorChangeListener(private val peer: ActivePeer, private val peerId: String) : ReplicatorChangeListener{
    override fun changed(replicationChange: ReplicatorChange) {
        Log.v(peer.manager.TAG, "Replicating, " + replicationChange.status.toString() + " -> " + replicationChange.status.progress.completed + "/" + replicationChange.status.progress.total)

        // The update runs through synchronisedOnEach, so each registered callback receives the
        // same values from this single change.
        peer.manager.synchronisedCallbacksHandler.synchronisedOnEach {
            it.onReplicationChanged(peerId, peer.mListOfHostsConnectedTo[peerId]?.endpointName ?: "N/A", replicationChange.status.activityLevel.toString(), replicationChange.status.progress.completed, replicationChange.status.progress.total)
        }
    }
}
