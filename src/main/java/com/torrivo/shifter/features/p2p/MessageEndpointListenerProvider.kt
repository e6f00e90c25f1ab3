/*
 * Creates the Couchbase Lite listener that serves message-stream replication of the manager's
 * database and forwards its progress to status callbacks. A change that comes from a passive peer
 * connection is logged, then passed through the manager's synchronised handler to each callback,
 * together with the peer id, display name, activity level and completed and total counts.
 */
package com.torrivo.shifter.features.p2p

import android.util.Log
import com.couchbase.lite.MessageEndpointListener
import com.couchbase.lite.MessageEndpointListenerChange
import com.couchbase.lite.MessageEndpointListenerChangeListener
import com.couchbase.lite.MessageEndpointListenerConfiguration
import com.couchbase.lite.ProtocolType

class MessageEndpointListenerProvider(val peer: P2pEndPointManager.PassivePeer) : (() -> MessageEndpointListener) {
    override fun invoke(): MessageEndpointListener {
        var listener= MessageEndpointListener(MessageEndpointListenerConfiguration(peer.manager.dataBase,ProtocolType.MESSAGE_STREAM))

        listener.addChangeListener(object: MessageEndpointListenerChangeListener{
            override fun changed(replicationChange: MessageEndpointListenerChange) {
               // Other connection types are skipped because the peer id can only be read from the
               // passive connection class.
               if(replicationChange.connection is P2pEndPointManager.PassivePeer.PassivePeerEndPointConnection){
                   Log.v(peer.manager.TAG,"Replicating, ${replicationChange.status.toString()} -> ${replicationChange.status.progress.completed}/${replicationChange.status.progress.total}")
                   var peerId = (replicationChange.connection  as P2pEndPointManager.PassivePeer.PassivePeerEndPointConnection).peerId
                   // A peer missing from the connected-clients map is reported with the name N/A.
                   var peerName = peer.mListOfConnectedClients[peerId]?.endpointName
                   peer.manager.synchronisedCallbacksHandler.synchronisedOnEach{
                        it.onReplicationChanged(peerId,peerName?:"N/A",replicationChange.status.activityLevel.toString(),replicationChange.status.progress.completed,replicationChange.status.progress.total)
                   }
               }
            }
        })
        return listener
    }
}
