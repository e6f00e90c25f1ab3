/*
 * Lists the peers known to the peer-to-peer endpoint that ActionActivity holds, and lets the user
 * switch that endpoint between advertising and discovering. Observer setup gives the view model
 * the activity's aggregated peer data, then registers this fragment as a status listener. Each
 * peer callback is passed unchanged to the view model, whose peer-list LiveData drives the adapter
 * and the empty-state views. The listener is removed only in onDestroy, so callbacks that arrive
 * while the fragment has no view still reach the view model.
 */
package com.torrivo.shifter.features.p2p.frag

import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.torrivo.shifter.R
import com.torrivo.shifter.common.base.BaseAbstractFragment
import com.torrivo.shifter.common.base.ViewModelFactory
import com.torrivo.shifter.common.ui.toggleVisibility
import com.torrivo.shifter.common.utils.isBuildTypeDevOrQA
import com.torrivo.shifter.databinding.FragmentPeerInformationBinding
import com.torrivo.shifter.features.ActionActivity
import com.torrivo.shifter.features.p2p.P2pEndPointManager.Companion.CONNECTION_MODE
import com.torrivo.shifter.features.p2p.PeerStatusUpdatesCallback
import kotlinx.coroutines.launch
import java.util.HashMap

class PeerInformationFragment :
    BaseAbstractFragment<PeerInformationViewModel, FragmentPeerInformationBinding>(R.layout.fragment_peer_information),
    PeerStatusUpdatesCallback {

    /**
     * Resolved lazily on first use, which has to happen while the fragment is attached, because
     * requireActivity throws otherwise; the cast assumes the host is ActionActivity.
     */
    private val p2pEndPointManager by lazy {
        val actionActivity = requireActivity() as ActionActivity
        actionActivity.p2pEndPointManager
    }
    private val mPeerListAdapter by lazy {
        PeerListAdapter()
    }

    override fun setViewModel(): PeerInformationViewModel {
        return ViewModelProvider(this, ViewModelFactory {
            PeerInformationViewModel(requireActivity().application)
        })[PeerInformationViewModel::class.java]
    }

    /**
     * The switch is set from the current state before its listener is attached, so this first
     * setting does not restart the endpoint; checked means advertising.
     */
    override fun setupViews(): FragmentPeerInformationBinding.() -> Unit = {
        val isCurrentEndPointAdvertising =
            p2pEndPointManager.connectionState == (CONNECTION_MODE.ADVERTISING)
        mBinding.sMode.isChecked = isCurrentEndPointAdvertising

        mBinding.tvModeTitle.text = if (isCurrentEndPointAdvertising)
            requireActivity().resources.getString(R.string.become_receiver)
        else requireActivity().resources.getString(R.string.become_sender)
        sMode.setOnCheckedChangeListener { _, isChecked ->
            handlePeerModeSwitch(isChecked)
        }

        tvTotalDocumentsCount.toggleVisibility(isBuildTypeDevOrQA())

        rvPeerList.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = mPeerListAdapter
        }
        ivBack.setOnClickListener {
            findNavController().popBackStack()
        }
    }

    override fun setupObservers(): PeerInformationViewModel.() -> Unit =
        {
            listenForPeerToPeerUpdates()
            obsPeerInformationList.observe(viewLifecycleOwner, {
                // A copy is submitted rather than the LiveData's own list, and a null list is
                // passed on as null.
                mPeerListAdapter.submitList(it?.toMutableList())
                // Null and empty lists both show the no-peers message and hide the list and its
                // headers.
                mBinding.tvNoPeersMessage.toggleVisibility(it.isNullOrEmpty())
                mBinding.rvPeerList.toggleVisibility(!it.isNullOrEmpty())
                mBinding.clHeaders.toggleVisibility(!it.isNullOrEmpty())
            })
        }

    private fun listenForPeerToPeerUpdates() {
        val actionActivity = requireActivity() as ActionActivity
        // Seeding before registering means live updates apply on top of the aggregated snapshot
        // instead of being overwritten by it.
        mViewModel.initPeerData(actionActivity.p2pEndPointInfoAggregator.aggregatedData)
        actionActivity.p2pEndPointManager.addPeerStatusUpdatesListener(this)
    }

    private fun handlePeerModeSwitch(isChecked: Boolean) {
        mBinding.tvModeTitle.text = if (isChecked)
            requireActivity().resources.getString(R.string.become_receiver)
        else requireActivity().resources.getString(R.string.become_sender)

        // Restart the endpoint only when it is currently running in the opposite mode
        ioScope.launch {
            val connectionState = p2pEndPointManager.connectionState

            // For example, checking the switch while discovering resets the endpoint and starts
            // advertising; checking it while already advertising, or in any other state, does
            // nothing.
            if (isChecked && connectionState == CONNECTION_MODE.DISCOVERING) {
                p2pEndPointManager.reset()
                p2pEndPointManager.startAdvertising()
            } else if (!isChecked && connectionState == CONNECTION_MODE.ADVERTISING) {
                p2pEndPointManager.reset()
                p2pEndPointManager.startDiscovering()
            }
        }
    }

    /**
     * These callbacks touch no views, only the view model, so they keep working while the view is
     * destroyed.
     */
    override fun onPeerConnected(peerId: String, peerName: String) {
        mViewModel.onPeerConnected(peerId, peerName)
    }

    override fun onPeerDisconnected(peerId: String) {
        mViewModel.onPeerDisconnected(peerId)
    }

    override fun onExtraInfoReceived(peerId: String, extraInfo: HashMap<String, String>) {
        mViewModel.onExtraInfoReceived(peerId, extraInfo)
    }

    override fun onReplicationChanged(
        peerId: String,
        peerName: String,
        replicationStatus: String,
        completedRC: Long,
        totalRC: Long
    ) {
        mViewModel.onReplicationChanged(
            peerId,
            peerName,
            replicationStatus,
            completedRC,
            totalRC
        )
    }

    /**
     * Unregisters so that the manager stops calling back into a fragment that is being destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        p2pEndPointManager.removePeerStatusUpdatesListener(this)
    }
}
