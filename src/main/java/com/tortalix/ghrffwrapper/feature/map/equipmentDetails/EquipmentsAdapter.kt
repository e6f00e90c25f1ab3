/*
 * Shows EquipmentData rows in a RecyclerView as heading rows or selectable equipment rows.
 * getItemViewType returns each row's type. onCreateViewHolder picks a layout from that type, and
 * Holder.bind branches on the same type, so the two must agree. Child rows show the equipment name
 * and tint a circular left drawable with the state color. When tapped, they pass their MineMapData
 * to the listener.
 */
package com.tortalix.ghrffwrapper.feature.map.equipmentDetails

import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.tortalix.ghrffwrapper.R
import com.tortalix.ghrffwrapper.feature.map.locationAndEquipment.EquipmentOrLocationSelectListener
import com.tortalix.ghrffwrapper.feature.map.locationAndEquipment.LocationAdapter

class EquipmentsAdapter(private val mListener: EquipmentOrLocationSelectListener) :
    ListAdapter<EquipmentData, EquipmentsAdapter.Holder>(DIFF_CALLBACK) {

    companion object {
        val TAG: String = LocationAdapter::class.java.simpleName

        /**
         * Both checks use data-class equality. A row with any changed field is therefore seen as a
         * different item and animated as removed and re-added, not updated in place.
         */
        val DIFF_CALLBACK: DiffUtil.ItemCallback<EquipmentData> = object : DiffUtil.ItemCallback<EquipmentData>() {
            override fun areItemsTheSame(old: EquipmentData, new: EquipmentData): Boolean {
                return old == new
            }

            override fun areContentsTheSame(
                old: EquipmentData,
                new: EquipmentData
            ): Boolean {
                return old == new
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        // Every type other than CHILD, PARENT included, gets the heading layout.
        return if (viewType == EquipmentData.CHILD) {
            Holder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_string, parent, false)
            )
        } else {
            Holder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_map_heading, parent, false)
            )
        }
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.bind(getItem(position))
    }

    override fun getItemViewType(position: Int): Int {
        return getItem(position).type
    }

    inner class Holder(private val root: View) : RecyclerView.ViewHolder(root) {
        fun bind(data: EquipmentData) {
            if (data.type == EquipmentData.CHILD) {
                root.findViewById<TextView>(R.id.tvString).text = data.data?.cbEquDefinition?.equipment?.equipment
                val color = data.data?.cbEquDefinition?.state?.color
                color?.let {
                    root.findViewById<TextView>(R.id.tvString)
                        .setCompoundDrawablesWithIntrinsicBounds(R.drawable.circular, 0, 0, 0)
                    val drawables = root.findViewById<TextView>(R.id.tvString).compoundDrawables
                    for (drawable in drawables) {
                        if (drawable != null) {
                            // Color.parseColor throws IllegalArgumentException on a string it
                            // can't parse. SRC_IN keeps the drawable's shape and replaces its
                            // pixels with the state color.
                            drawable.colorFilter =
                                PorterDuffColorFilter(
                                    Color.parseColor(it),
                                    PorterDuff.Mode.SRC_IN
                                )
                        }
                    }
                }

                // Looks up the item at click time, not the one bound here, so a row that has moved
                // reports its current item. NO_POSITION and rows without data are ignored.
                root.setOnClickListener {
                    adapterPosition.takeIf { it != RecyclerView.NO_POSITION }
                        ?.let { getItem(it).data }?.let { data -> mListener.onSelected(data) }
                }

            } else {
                // Heading rows show only the group name, and they have no click handler.
                root.findViewById<TextView>(R.id.tvHeading).text = data.equipmentType
            }
        }
    }

}
