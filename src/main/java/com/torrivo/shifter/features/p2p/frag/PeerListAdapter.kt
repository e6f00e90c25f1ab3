/*
 * Renders the peer list: PeerInformation items are submitted to this ListAdapter, DiffUtil matches
 * rows by peerId, and each row's binding gets the item plus a status line chosen from its
 * replicationStatus. Progress text comes from getProgressMessage, and colours are resolved through
 * the application context.
 */
package com.torrivo.shifter.features.p2p.frag

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.torrivo.shifter.R
import com.torrivo.shifter.ShifterApplication
import com.torrivo.shifter.databinding.ItemPeerInformationBinding
import com.torrivo.shifter.features.p2p.PeerInformation

/**
 * List Adapter class for displaying the list of Nearby Peers and information such as
 * Peer Device Name, Owner Name, Sync Status
 */
class PeerListAdapter : ListAdapter<PeerInformation, PeerListAdapter.PeerViewHolder>(
    mDiffCallback
) {

    companion object {

        private const val STATUS_BUSY = "BUSY"
        private const val STATUS_IDLE = "IDLE"
        private const val STATUS_CONNECTING = "CONNECTING"

        private const val MESSAGE_CONNECTING = "Connecting"
        private const val MESSAGE_SYNCING = "Syncing in progress"
        private const val MESSAGE_ERROR = "Sync failed"
        private const val MESSAGE_SUCCESS = "Sync successful"

        val TAG: String = PeerListAdapter::class.java.name

        /**
         * Items count as the same when their peerIds match, so a peer keeps its row across updates
         * instead of being removed and re-added.
         */
        private val mDiffCallback = object : DiffUtil.ItemCallback<PeerInformation>() {
            override fun areItemsTheSame(
                old: PeerInformation,
                information: PeerInformation
            ): Boolean {
                return old.peerId == information.peerId
            }

            override fun areContentsTheSame(
                old: PeerInformation,
                information: PeerInformation
            ): Boolean {
                // Always treated as changed so the row is rebound
                return false
            }
        }
    }

    inner class PeerViewHolder(val item: ItemPeerInformationBinding) :
        RecyclerView.ViewHolder(item.root) {

        @SuppressLint("ResourceAsColor", "SetTextI18n")
        fun bind(data: PeerInformation) {
            // Binding the data to the item
            item.data = data
            // Statuses are matched as exact strings, so anything other than BUSY, IDLE or
            // CONNECTING, including a differently cased value, is shown as a failed sync in red.
            when (data.replicationStatus) {
                STATUS_BUSY -> {
                    // For example, completedRC 3 and totalRC 8 give "Syncing in progress 37%.";
                    // with totalRC 0 the percentage part is empty.
                    item.tvSyncStatus.text = "$MESSAGE_SYNCING ${
                        getProgressMessage(
                            data.completedRC, data.totalRC
                        )
                    }."

                    item.tvSyncStatus.setTextColor(getColor(R.color.white))
                }

                // IDLE is read as a finished sync and shown as success in green.
                STATUS_IDLE -> {
                    item.tvSyncStatus.text = MESSAGE_SUCCESS
                    item.tvSyncStatus.setTextColor(getColor(R.color.green))


                }
                STATUS_CONNECTING -> {
                    item.tvSyncStatus.text = MESSAGE_CONNECTING
                    item.tvSyncStatus.setTextColor(getColor(R.color.white))

                }
                else -> {
                    item.tvSyncStatus.text = MESSAGE_ERROR
                    item.tvSyncStatus.setTextColor(getColor(R.color.red))
                }
            }
        }
    }

    /**
     * returns progress percentage value in String format
     */
    private fun getProgressMessage(completedValue: Long, totalValue: Long): String {
        // A zero total returns an empty string, so there is no division by zero. Otherwise the
        // multiplication happens before the integer division, so 3 of 8 gives 300 / 8 = 37 and the
        // fraction is truncated, not rounded.
        return if (totalValue == 0L) {
            ""
        } else "${(100 * completedValue / totalValue)}%"
    }

    private fun getColor(colorId: Int): Int {
        // Resolves the colour through the application context, so the adapter holds no reference
        // to a view or an activity.
        return ContextCompat.getColor(ShifterApplication.application, colorId)
    }

    /**
     * Inflated with attachToRoot false because RecyclerView attaches the row itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PeerViewHolder {
        // Extracting the Binding View
        return PeerViewHolder(
            ItemPeerInformationBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )
    }

    override fun onBindViewHolder(holder: PeerViewHolder, position: Int) {
        // binding the data to ViewHolder
        holder.bind(getItem(position)!!)
    }
}
