/*
 * Keeps the peers shown on the list screen in a map keyed by peer id, and republishes that map as
 * LiveData after every change. initPeerData seeds the map. The connect, extra-info, replication
 * and disconnect callbacks each add, update or remove one entry, then call reloadData, which posts
 * the map's values as a new list along with the database document count.
 */
package com.torrivo.shifter.features.p2p.frag

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.torrivo.data.DatabaseManager
import com.torrivo.shifter.common.base.BaseViewModel
import com.torrivo.shifter.features.p2p.PeerInformation

/**
 * ViewModel class for the Peers List Screen
 */
class PeerInformationViewModel(context: Application) : BaseViewModel(context) {

    companion object {
        private const val STATUS_CONNECTING = "CONNECTING"
    }

    private val _obsTotalDocumentCount = MutableLiveData<String>()
    val obsTotalDocumentCount: LiveData<String> get() = _obsTotalDocumentCount

    private val _obsPeerInformationList = MutableLiveData<List<PeerInformation>>()
    val obsPeerInformationList get() : LiveData<List<PeerInformation>> = _obsPeerInformationList

    /**
     * Keyed by peerId, so there is one row per peer; a repeated onPeerConnected for the same id
     * replaces the entry and resets it to CONNECTING.
     */
    private var mMapOfPeerInformation: MutableMap<String, PeerInformation> = mutableMapOf()

    init {
        reloadData() // load initial data
    }

    /**
     * Uses postValue, so callers may run off the main thread; if several posts land before the
     * main thread runs, observers see only the latest one.
     */
    private fun reloadData() {
        //Broadcasting the current count against list data on UI
        _obsTotalDocumentCount.postValue(
            DatabaseManager.cbHelper.totalNumberOfDocs.toString()
        )

        _obsPeerInformationList.postValue(mMapOfPeerInformation.values.toList())
    }

    fun initPeerData(data: Map<String, PeerInformation>) {
        // toMutableMap builds a new map, so later updates here do not alter the caller's map.
        mMapOfPeerInformation = data.toMutableMap()
        reloadData() // load the new data
    }

    fun onPeerConnected(peerId: String, peerName: String) {
        // A new peer starts as CONNECTING; its progress is updated later via the replication callbacks
        mMapOfPeerInformation[peerId] = PeerInformation(
            peerId,
            peerName,
            replicationStatus = STATUS_CONNECTING
        )
        reloadData()
    }

    fun onExtraInfoReceived(peerId: String, extraInfo: HashMap<String, String>) {
        // Updates for a peer id not in the map are ignored, so info that arrives before
        // onPeerConnected or after onPeerDisconnected is dropped.
        mMapOfPeerInformation[peerId]?.let {
            // The entry is replaced by the object returned from PeerInformation.clone, modified,
            // instead of being changed in place.
            mMapOfPeerInformation[peerId] = PeerInformation.clone(it).apply {
                operatorName = extraInfo["PEER_INFO_USER_NAME"]
            }
            reloadData()
        }
    }

    fun onReplicationChanged(
        peerId: String,
        peerName: String,
        replicationStatus: String,
        completedRC: Long,
        totalRC: Long
    ) {
        mMapOfPeerInformation[peerId]?.let {
            mMapOfPeerInformation[peerId] = PeerInformation.clone(it).apply {
                //Replication is IDLE (STOPPED) or BUSY (RUNNING) or CONNECTING
                this.replicationStatus = replicationStatus
                this.completedRC = completedRC
                this.totalRC = totalRC
            }
            reloadData()
        }
    }

    fun onPeerDisconnected(peerId: String) {
        mMapOfPeerInformation.remove(peerId)
        reloadData()
    }
}
