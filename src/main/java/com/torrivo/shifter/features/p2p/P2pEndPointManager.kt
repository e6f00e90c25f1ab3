package com.torrivo.shifter.features.p2p

import android.util.Log
import androidx.fragment.app.FragmentActivity
import com.couchbase.lite.Database
import com.couchbase.lite.Message
import com.couchbase.lite.MessageEndpoint
import com.couchbase.lite.MessageEndpointConnection
import com.couchbase.lite.MessagingCloseCompletion
import com.couchbase.lite.MessagingCompletion
import com.couchbase.lite.ProtocolType
import com.couchbase.lite.ReplicationFilter
import com.couchbase.lite.Replicator
import com.couchbase.lite.ReplicatorConfiguration
import com.couchbase.lite.ReplicatorConnection
import com.google.android.gms.nearby.Nearby
import com.google.android.gms.nearby.connection.AdvertisingOptions
import com.google.android.gms.nearby.connection.ConnectionInfo
import com.google.android.gms.nearby.connection.ConnectionLifecycleCallback
import com.google.android.gms.nearby.connection.ConnectionsClient
import com.google.android.gms.nearby.connection.DiscoveryOptions
import com.google.android.gms.nearby.connection.Payload
import com.google.android.gms.nearby.connection.Strategy
import com.torrivo.data_engine.utilites.ReplicationTypeHelper

/**
 * Subclasses supply the mode, strategy, name and service id. Both peers must use the same service
 * identifier and strategy to find each other.
 */
@Suppress("PrivatePropertyName")
abstract class P2pEndPointManager(
    val context: FragmentActivity,
    internal val dataBase: Database
) {

    companion object {

        private const val N_A = "N/A"

        enum class CONNECTION_MODE { ADVERTISING, DISCOVERING }

    }

    //tag used for logging purposes

    internal val TAG: String = P2pEndPointManager::class.java.simpleName

    //handler object for sync callback operations

    internal val synchronisedCallbacksHandler by lazy { SynchronisedCallbacksHandler() }

    //connection client for the app
    // using the context of the fragment activity

    internal val connectionClient: ConnectionsClient by lazy {
        // The Nearby client is created on first use, from the activity passed in.
        Nearby.getConnectionsClient(context)
    }

    //passive peer for the app

    private val mPassivePeer by lazy { PassivePeer() }

    //active peer for the app

    private val mActivePeer by lazy { ActivePeer() }

    //method to start advertising when the app acts as a host

    fun startAdvertising(){

        // Advertising and discovering each run reset on their own peer first, so calling either
        // one twice restarts it cleanly.
        mPassivePeer.startAdvertising()

    }

    //method to start discovering when the app acts as a client

    fun startDiscovering(){

        mActivePeer.startDiscovering()

    }

    fun addPeerStatusUpdatesListener(callback: PeerStatusUpdatesCallback){

        synchronisedCallbacksHandler.addPeerStatusUpdatesListener(callback)

    }

    fun removePeerStatusUpdatesListener(callback: PeerStatusUpdatesCallback){

        synchronisedCallbacksHandler.removePeerStatusUpdatesListener(callback)

    }

    //method to reset the state of the app
    //while it is trying to connect to any peers

    fun reset(){

        // The reset is dispatched on the mode last set by startAdvertising or startDiscovering.
        // Any other value does nothing, so only one side is torn down per call.
        when(connectionState){

            CONNECTION_MODE.ADVERTISING -> {

                mPassivePeer.reset()

            }

            CONNECTION_MODE.DISCOVERING -> {

                mActivePeer.reset()

            }

            else -> {}

        }

    }

    /**
     * This is the host side. It is keyed by Nearby endpoint id, and it accepts replicator
     * connections from clients rather than starting replicators itself.
     */
    inner class PassivePeer {

        //the manager this peer belongs to, for the callbacks and listeners made for it

        val manager: P2pEndPointManager get() = this@P2pEndPointManager

        //a list of all the endpoints connected to the current host implementing passive peer

        var mListOfConnectedClients = mutableMapOf<String, ConnectionInfo>()

        //ListOfClientsWithReplicationConnection

        var mListOfClientsWithReplicationConnection = mutableMapOf<String, ReplicatorConnection>()

        //List of MessageEndPointConnection

        var mListOfMessageEndpointConnection = mutableMapOf<String, PassivePeerEndPointConnection>()

        //MessageEndPointListener implemented by the passive peer

        private val mMessageEndPointListener by lazy {
            passivePeerMessageEndPointListener()
        }

        //PayLoadCallback for the passive peer

        val mHostPayLoadCallback by lazy { passivePeerHostPayLoadCallback() }

        //Connection life cycle callbacks for the passive peers

        private val mPassivePeerConnectionLifeCycleCallback by lazy {
            passivePeerConnectionLifeCycleCallback()
        }

        /**
         * Each call creates a new connection for peerId and replaces any earlier entry under that
         * key. The listener's accept then drives open() on it.
         */
        fun startPeerToPeerReplication(peerId: String){

            Log.e(TAG, "Starting replication with ${mListOfConnectedClients[peerId]?.endpointName}")

            val endpointConnection = PassivePeerEndPointConnection(peerId)

            mListOfMessageEndpointConnection[peerId] = endpointConnection

            mMessageEndPointListener.accept(endpointConnection)

        }

        inner class PassivePeerEndPointConnection(val peerId: String): MessageEndpointConnection {

            val peer: PassivePeer get() = this@PassivePeer

            override fun open(connection: ReplicatorConnection, completion: MessagingCompletion) {

                // The connection is stored before completing, so reset() can close it even if the
                // replicator starts using it right away.
                mListOfClientsWithReplicationConnection[peerId] = connection

                // signal that the connection is now open
                completion.complete(true, null)

                Log.d(TAG, "MessageEndpointConnection opened for ${mListOfConnectedClients[peerId]?.endpointName}.")

                synchronisedCallbacksHandler.synchronisedOnEach(
                    passivePeerEndPointConnectionOpen(this))

            }

            /**
             * Each Couchbase message is sent as one Nearby byte payload to this peer. The same
             * completion is handed to the failure, cancel, complete and success listeners of the
             * task.
             */
            override fun send(message: Message, completion: MessagingCompletion) {

                //sends a data message to the remote endpoint

                val sendOperation = connectionClient
                    .sendPayload(peerId, Payload.fromBytes(message.toData()))

                sendOperation.addOnFailureListener(passivePeerSendFailureListener(completion))
                sendOperation
                    .addOnCanceledListener(passivePeerSendCanceledListener(completion))
                sendOperation.addOnCompleteListener(passivePeerSendCompleteListener(completion))
                sendOperation.addOnSuccessListener(passivePeerSendSuccessListener(completion))

            }

            /**
             * Listeners are notified before completion.complete(), so they observe the connection
             * before close is acknowledged.
             */
            override fun close(error: Exception?, completion: MessagingCloseCompletion) {

                Log.e(
                    TAG, "Connection with ${
                        mListOfConnectedClients[peerId]
                            ?.endpointName
                    } got closed, ${error?.message}."
                )

                synchronisedCallbacksHandler.synchronisedOnEach(
                    passivePeerEndPointConnectionClose(this))

                completion.complete()

            }

        }

        fun startAdvertising(){

            // This call resolves to PassivePeer.reset(), not the outer reset(), so it always tears
            // down passive-peer state, whatever connectionState was before. Only after that
            // teardown is the mode switched to ADVERTISING.
            reset()

            this@P2pEndPointManager.connectionState = CONNECTION_MODE.ADVERTISING

            connectionClient.startAdvertising(
                peerName,
                peerServiceIdentifier,
                mPassivePeerConnectionLifeCycleCallback,
                AdvertisingOptions.Builder().setStrategy(connectionStrategy).build()
            )

            Log.d(
                TAG,
                "Started advertising with name $peerName and serviceIdentifier $peerServiceIdentifier."
            )

        }

        /**
         * Order matters here. The replicator connections are closed first, then the message
         * endpoint connections, and only then are the Nearby endpoints stopped.
         * mListOfConnectedClients is cleared last, so the close callbacks fired above can still
         * look up endpoint names for their logs.
         */
        fun reset(){

            //gracefully close any open endpoint connections

            mListOfClientsWithReplicationConnection.forEach { (_, value) ->

                value.close(null)

            }

            mListOfMessageEndpointConnection.forEach { (_, value) ->

                value.close(Exception("Connection reset by user"), passivePeerResetCloseCompletion)

            }

            //stop all endpoints and advertising

            connectionClient.stopAllEndpoints()

            // Stopping endpoints disconnects every peer, and only then does the device stop
            // advertising.
            connectionClient.stopAdvertising()

            //clear temp data for connection

            mListOfClientsWithReplicationConnection.clear()
            // Besides clearing, a fresh map is assigned, so anything still holding the old map
            // sees it emptied and later entries go to a new one.
            mListOfClientsWithReplicationConnection = mutableMapOf()

            mListOfMessageEndpointConnection.clear()
            mListOfMessageEndpointConnection = mutableMapOf()

            mListOfConnectedClients.clear()
            mListOfConnectedClients = mutableMapOf()

        }

    }

    /**
     * This is the client side. It is keyed by the host endpoint id, and it owns one continuous
     * Replicator per host.
     */
    inner class ActivePeer {

        //the manager this peer belongs to, for the callbacks and listeners made for it

        val manager: P2pEndPointManager get() = this@P2pEndPointManager

        //a list of all the endpoints connected to the current host implementing active peer

        var mListOfHostsConnectedTo = mutableMapOf<String, ConnectionInfo>()

        //ListOfHostsReplicatingWith

        var mListOfHostsReplicatingWith = mutableMapOf<String, Replicator>()

        //ReplicatorConnections opened with the hosts

        var mListOfHostConnections = mutableMapOf<String, ReplicatorConnection>()

        //MessageEndPointConnection for messaging to host
        var mListOfMessageEndPointConnections = mutableMapOf<String, ActivePeerConnection>()

        //PayLoadCallback for the active peer

        val mPayLoadCallback by lazy { activePeerPayLoadCallback() }

        //ConnectionRequest for the active peer

        val mHostConnectionRequestLifecycleCallback by lazy {
            activePeerHostConnectionRequestLifecycleCallback()
        }

        //EndPointDiscoveryCallbacks for the active peer

        private val mEndPointDiscoverCallback by lazy { activePeerEndPointDiscoverCallback() }

        /**
         * The connection lifecycle callback made by [provider] for connections to hosts; the
         * listeners of its accept task reach this peer through the provider.
         */
        internal abstract inner class HostConnectionRequestLifecycleCallback(
            val provider: HostConnectionRequestLifecycleCallbackProvider
        ) : ConnectionLifecycleCallback()

        fun startDiscovering(){

            // This resolves to ActivePeer.reset(), so discovery state is cleared even if the
            // previous mode was ADVERTISING. The passive side is not touched here.
            reset()

            this@P2pEndPointManager.connectionState = CONNECTION_MODE.DISCOVERING

            connectionClient.startDiscovery(
                peerServiceIdentifier,
                mEndPointDiscoverCallback,
                DiscoveryOptions.Builder().setStrategy(connectionStrategy).build()
            )

            Log.d(TAG, "Started discovering peers with serviceIdentifier $peerServiceIdentifier.")

        }

        /**
         * Replicators are stopped before their message endpoint connections and replicator
         * connections are closed, and every map is emptied only after the Nearby endpoints and
         * discovery are stopped.
         */
        fun reset(){

            //gracefully close any open endpoint connections

            mListOfHostsReplicatingWith.forEach { (_, value) ->

                value.stop()

            }

            mListOfMessageEndPointConnections.forEach { (_, value) ->

                value.close(Exception("Connection reset by user"), activePeerResetCloseCompletion)

            }

            mListOfHostConnections.forEach { (_, value) ->

                value.close(null)

            }

            //stop all endpoints and discovery

            connectionClient.stopAllEndpoints()

            // All peers are disconnected first, and then discovery stops.
            connectionClient.stopDiscovery()

            //clear any temp data for connection to other peers

            mListOfHostsReplicatingWith.clear()
            mListOfHostsReplicatingWith = mutableMapOf()

            mListOfHostConnections.clear()
            mListOfHostConnections = mutableMapOf()

            mListOfMessageEndPointConnections.clear()
            mListOfMessageEndPointConnections = mutableMapOf()

            mListOfHostsConnectedTo.clear()
            mListOfHostsConnectedTo = mutableMapOf()

        }

        fun startPeerToPeerReplication(peerId: String){

            Log.e(TAG,
                "Starting replication with ${mListOfHostsConnectedTo[peerId]?.endpointName}")

            val delegate = activePeerMessageEndpointDelegate(peerId)

            // The endpoint uid is the Nearby endpoint id, and MESSAGE_STREAM matches the
            // byte-payload transport used in send().
            val endPoint = MessageEndpoint(peerId, "active", ProtocolType.MESSAGE_STREAM, delegate)

            val config: ReplicatorConfiguration =
                ReplicationTypeHelper.setReplicationType(ReplicatorConfiguration(dataBase, endPoint))

            // The replication is continuous, so it keeps running until reset() stops the
            // replicator.
            config.isContinuous = true

            val filter: ReplicationFilter = replicationFilter

            // The same filter is used for pull and push, so both directions replicate the same set
            // of documents.
            config.setPullFilter(filter)
            config.setPushFilter(filter)

            val replicator = Replicator(config)

            replicator.addDocumentReplicationListener(activePeerDocumentReplicationListener())
            replicator.addChangeListener(activePeerChangeListener(peerId))

            replicator.start()

            // The replicator is stored only after start(), and that stored entry is what reset()
            // stops.
            mListOfHostsReplicatingWith[peerId] = replicator

        }

        inner class ActivePeerConnection(val peerId: String): MessageEndpointConnection {

            val peer: ActivePeer get() = this@ActivePeer

            override fun open(connection: ReplicatorConnection, completion: MessagingCompletion) {

                Log.d(TAG, "MessageEndpointConnection opened for ${mListOfHostsConnectedTo[peerId]?.endpointName}.")

                // The connection is recorded before completion, and listeners and
                // onConnectionToPeerSuccessful run only after the connection is reported open.
                mListOfHostConnections[peerId] = connection

                // signal that the connection is now open
                completion.complete(true, null)

                synchronisedCallbacksHandler
                    .synchronisedOnEach(activePeerConnectionOpen(this))
                onConnectionToPeerSuccessful(peerId)

            }

            /**
             * As on the passive side, a message maps to one byte payload, and all four task
             * listeners share the completion.
             */
            override fun send(message: Message, completion: MessagingCompletion) {

                val sendOperation = connectionClient
                    .sendPayload(peerId, Payload.fromBytes(message.toData()))

                sendOperation.addOnFailureListener(activePeerSendFailureListener(completion))
                sendOperation.addOnCanceledListener(activePeerSendCanceledListener(completion))
                sendOperation.addOnCompleteListener(activePeerSendCompleteListener(completion))
                sendOperation.addOnSuccessListener(activePeerSendSuccessListener(completion))

            }

            /**
             * Listeners run before completion.complete() acknowledges the close.
             */
            override fun close(error: Exception?, completion: MessagingCloseCompletion) {

                Log.e(TAG,
                    "Connection with ${
                        mListOfHostsConnectedTo[peerId]?.endpointName
                    } got closed, ${error?.message}.")

                synchronisedCallbacksHandler.synchronisedOnEach(
                    activePeerConnectionClose(this))

                completion.complete()

            }
        }

    }

    //method to get the connection state of the app for ads and discoveries

    abstract var connectionState: CONNECTION_MODE

    //method to get the strategy for the peer to peer connection

    abstract val connectionStrategy: Strategy

    //method to get the name of the peer

    abstract val peerName: String

    //method to get the peer service identifier

    abstract val peerServiceIdentifier: String

    abstract fun onConnectionToPeerSuccessful(connectedPeerId: String)

    abstract fun onExtraInformationReceived(endpointId: String, payload: Payload)

    /**
     * Every listener access goes through one lock on the list, so the methods here may be called
     * from Nearby and replicator threads.
     */
    internal inner class SynchronisedCallbacksHandler {

        //list of syn call backs
        private val mListOfPeerStatusUpdatesCallbacks =
            mutableListOf<PeerStatusUpdatesCallback>()

        fun addPeerStatusUpdatesListener(callback: PeerStatusUpdatesCallback){

            synchronized(mListOfPeerStatusUpdatesCallbacks){

                // A callback that is already registered is ignored, so a listener is notified at
                // most once per event.
                if (!mListOfPeerStatusUpdatesCallbacks.contains(callback)) {

                    mListOfPeerStatusUpdatesCallbacks.add(callback)

                }

            }

        }

        fun removePeerStatusUpdatesListener(callback: PeerStatusUpdatesCallback){

            synchronized(mListOfPeerStatusUpdatesCallbacks){

                // Removing a callback that was never added is a no-op.
                if (mListOfPeerStatusUpdatesCallbacks.contains(callback)) {

                    mListOfPeerStatusUpdatesCallbacks.remove(callback)

                }

            }

        }

        // The lock is held while every callback runs. A callback must not add or remove listeners
        // on this handler, because that changes the list during iteration. Slow callbacks also
        // block add and remove on other threads.
        fun synchronisedOnEach(synchronisedOperation: ((PeerStatusUpdatesCallback) -> Unit)){

            synchronized(mListOfPeerStatusUpdatesCallbacks){

                for (callback in mListOfPeerStatusUpdatesCallbacks) synchronisedOperation(callback)

            }

        }

    }

}
