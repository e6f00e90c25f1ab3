package com.torrivo.shifter.features.p2p

import com.couchbase.lite.DocumentReplicationListener
import com.couchbase.lite.MessageEndpointDelegate
import com.couchbase.lite.MessagingCloseCompletion
import com.couchbase.lite.MessagingCompletion
import com.couchbase.lite.ReplicationFilter
import com.couchbase.lite.ReplicatorChangeListener
import com.torrivo.shifter.features.p2p.P2pEndPointManager.ActivePeer
import com.torrivo.shifter.features.p2p.P2pEndPointManager.ActivePeer.ActivePeerConnection
import com.torrivo.shifter.features.p2p.P2pEndPointManager.PassivePeer
import com.torrivo.shifter.features.p2p.P2pEndPointManager.PassivePeer.PassivePeerEndPointConnection

/*
 * The members P2pEndPointManager's peers build their Nearby callbacks, Couchbase Lite listeners and
 * task listeners with. Each hands the peer or connection to the class of this package that does that
 * part, so the manager keeps the flow and those classes keep the work.
 */

// Passive peer (host): accepts the connections that clients request and serves its database.

internal fun PassivePeer.passivePeerMessageEndPointListener() = MessageEndpointListenerProvider(this)()

/**
 * The trailing () invokes the provider, so each call builds a new callback bound to this peer.
 */
internal fun PassivePeer.passivePeerHostPayLoadCallback() = HostPayLoadCallbackProvider(this)()

internal fun PassivePeer.passivePeerConnectionLifeCycleCallback() =
    PassivePeerLifeCycleCallbackFactory(this)()

/**
 * This returns the action run for each status listener when a client connection opens.
 */
internal fun passivePeerEndPointConnectionOpen(connection: PassivePeerEndPointConnection) =
    PassivePeerConnectedAction(connection)

/**
 * This is the matching action for when that connection closes.
 */
internal fun passivePeerEndPointConnectionClose(connection: PassivePeerEndPointConnection) =
    PassivePeerDisconnectedAction(connection)

/**
 * One listener is built per send. The completion is handed through, so a failure is reported
 * against that send only.
 */
internal fun PassivePeerEndPointConnection.passivePeerSendFailureListener(completion: MessagingCompletion) =
    PassivePeerSendFailureListener(this, completion)

internal fun PassivePeerEndPointConnection.passivePeerSendCanceledListener(completion: MessagingCompletion) =
    SendCanceledListener(this, completion)

internal fun PassivePeerEndPointConnection.passivePeerSendCompleteListener(completion: MessagingCompletion) =
    PassivePeerSendCompleteListener(this, completion)

internal fun PassivePeerEndPointConnection.passivePeerSendSuccessListener(completion: MessagingCompletion) =
    PassivePeerSendSuccessListener(this, completion)

/**
 * One shared close completion serves every host connection, rather than one per connection.
 */
internal val passivePeerResetCloseCompletion: MessagingCloseCompletion = PassivePeerResetCompletion

// Active peer (client): discovers hosts, connects and runs a replicator per host.

internal fun ActivePeer.activePeerPayLoadCallback() = PayLoadCallbackProvider(this)()

internal fun ActivePeer.activePeerHostConnectionRequestLifecycleCallback() =
    HostConnectionRequestLifecycleCallbackProvider(this)()

internal fun ActivePeer.activePeerEndPointDiscoverCallback() = EndPointDiscoverCallbackProvider(this)()

/**
 * The delegate is bound to peerId, so each host's replicator talks over its own connection.
 */
internal fun ActivePeer.activePeerMessageEndpointDelegate(peerId: String): MessageEndpointDelegate =
    PeerMessageEndpointDelegate(this, peerId)

/** Keeps the session documents out of peer-to-peer replication, in both directions. */
internal val replicationFilter: ReplicationFilter = ReplicationSessionFilter

/**
 * One document listener is built per call. It is registered against this peer.
 */
internal fun ActivePeer.activePeerDocumentReplicationListener(): DocumentReplicationListener =
    PeerToPeerDocumentReplicationListener(this)

/**
 * The change listener is keyed by peerId, so status changes are reported for the right host.
 */
internal fun ActivePeer.activePeerChangeListener(peerId: String): ReplicatorChangeListener =
    PeerToPeerReplicatorChangeListener(this, peerId)

internal fun activePeerConnectionOpen(connection: ActivePeerConnection) = OpenPeerNotifier(connection)

internal fun activePeerConnectionClose(connection: ActivePeerConnection) = ClosePeerNotifier(connection)

internal fun ActivePeerConnection.activePeerSendFailureListener(completion: MessagingCompletion) =
    SendFailureListener(this, completion)

internal fun ActivePeerConnection.activePeerSendCanceledListener(completion: MessagingCompletion) =
    SendCancelListener(this, completion)

/**
 * The Void type argument matches the Task<Void> of a payload send.
 */
internal fun ActivePeerConnection.activePeerSendCompleteListener(completion: MessagingCompletion) =
    SendCompleteListener<Void>(this, completion)

internal fun ActivePeerConnection.activePeerSendSuccessListener(completion: MessagingCompletion) =
    SendSuccessListener<Void>(this, completion)

/**
 * This is the client's single close completion, separate from the host's.
 */
internal val activePeerResetCloseCompletion: MessagingCloseCompletion = ResetCloseCompletion
