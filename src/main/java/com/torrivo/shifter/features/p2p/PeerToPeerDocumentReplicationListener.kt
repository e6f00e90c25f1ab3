/*
 * Logs replicator progress and the local database's document count each time a document
 * replication event arrives; it changes no state.
 */
package com.torrivo.shifter.features.p2p

import android.util.Log
import com.couchbase.lite.DocumentReplication
import com.couchbase.lite.DocumentReplicationListener
import com.torrivo.shifter.features.p2p.P2pEndPointManager.ActivePeer

internal class PeerToPeerDocumentReplicationListener(private val peer: ActivePeer) : DocumentReplicationListener {
    override fun replication(replication: DocumentReplication) {
        Log.d(peer.manager.TAG, "DocumentReplication -> ${replication.replicator.status.progress.completed} / ${replication.replicator.status.progress.total}. Total documents in DB = ${peer.manager.dataBase.count}.")
    }
}
