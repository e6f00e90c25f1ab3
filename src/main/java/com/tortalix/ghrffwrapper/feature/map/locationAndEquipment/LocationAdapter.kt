/*
 * Shows a list of MineMapData as one-line location rows and reports a tapped row to mListener.
 * Lists submitted to the ListAdapter are diffed with DIFF_CALLBACK. onCreateViewHolder inflates
 * item_string, and onBindViewHolder passes the item to Holder.bind, which sets the name, icon and
 * click handler. The tapped item is looked up from the row's position when the click happens, not
 * taken from the data it was bound with.
 */
package com.tortalix.ghrffwrapper.feature.map.locationAndEquipment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.tortalix.ghrffwrapper.R
import com.tortalix.ghrffwrapper.feature.map.MineMapData

class LocationAdapter(
    private val mListener: EquipmentOrLocationSelectListener
) : ListAdapter<MineMapData, LocationAdapter.Holder>(DIFF_CALLBACK) {

    /* ****************************************************************
        Static members and helper functions
     *************************************************************** */

    companion object {
         val TAG = LocationAdapter::class.java.simpleName

         /**
          * Identity is MineMapData equality. An item that no longer equals its old entry is
          * handled as a removal plus an insertion. An equal item is never rebound, because
          * areContentsTheSame always returns true.
          */
         val DIFF_CALLBACK: DiffUtil.ItemCallback<MineMapData> =
            object : DiffUtil.ItemCallback<MineMapData>() {
                override fun areItemsTheSame(
                    oldItem: MineMapData,
                    newItem: MineMapData
                ): Boolean {
                    return oldItem == newItem
                    /*
                     * Updates on these models are not considered,
                     * so contents are never compared.
                     * */
                }
                override fun areContentsTheSame(
                    oldItem: MineMapData,
                    newItem: MineMapData
                ): Boolean {
                    return true
                }
            }
    }

    /* ****************************************************************
    Override and Dispatch functions
 *************************************************************** */

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): Holder {
        val view =
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_string,
                parent,
                false
            )
        return Holder(view)
    }

    override fun onBindViewHolder(
        holder: Holder,
        position: Int
    ) {
        // getItem reads from the list snapshot the ListAdapter is currently showing.
        holder.bind(getItem(position))
    }

    /* ****************************************************************
      Inner classes
   *************************************************************** */
    inner class Holder(private val root: View) : RecyclerView.ViewHolder(root) {
        fun bind(
            data: MineMapData
        ) {
            // A null cbLocation or locationName sets null text, which a TextView shows as empty.
            root.findViewById<TextView>(R.id.tvString).text = data.cbLocation?.locationName
            // Puts the location icon at the left at its intrinsic size. The zeros leave the other
            // three sides without a drawable.
            root.findViewById<TextView>(R.id.tvString).setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_location_drawable, 0, 0, 0)
            root.setOnClickListener {
                // The position is read at click time because rows can move after binding.
                // NO_POSITION, returned while the holder is being removed or laid out, makes the
                // click do nothing. The listener gets whatever item is at that position now.
                adapterPosition.takeIf { it != RecyclerView.NO_POSITION }?.let { mListener.onSelected(selected = getItem(it)) }
            }
        }
    }
}
