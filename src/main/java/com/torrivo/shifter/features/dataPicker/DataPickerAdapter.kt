/*
 * Shows a list of ItemData rows in a RecyclerView and forwards taps to an ItemSelectionCallback.
 * Each holder registers one click listener when it is created. At tap time, that listener looks up
 * the row's current item and skips disabled ones. In multi-select mode every row shows a toggle
 * icon whose activated state follows the item's isChecked flag. List updates are diffed by plain
 * equality.
 */
package com.torrivo.shifter.features.dataPicker

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.torrivo.shifter.common.ui.show
import com.torrivo.shifter.databinding.ItemDataSelectionBinding

class DataPickerAdapter(
    private val callback: ItemSelectionCallback,
    private val isMultiSelect: Boolean
) : ListAdapter<ItemData, DataPickerAdapter.ItemViewHolder>(mItemDiffCallback) {

    interface ItemSelectionCallback {
        fun onItemSelected(item: ItemData)
    }

    inner class ItemViewHolder(
        private val item: ItemDataSelectionBinding
    ) : RecyclerView.ViewHolder(item.root) {

        /**
         * isMultiSelect is fixed per adapter, so the toggle's visibility is set once here and bind
         * never changes it.
         */
        init {
            if (isMultiSelect)
                item.ivToggle.show()
            item.clRoot.setOnClickListener {
                // adapterPosition is negative while the holder is being removed or awaiting
                // layout, so such taps are dropped instead of indexing out of range.
                adapterPosition.takeIf { position ->
                    position >= 0
                }?.let {
                    getItem(adapterPosition).takeIf { data ->
                        !data.isDisabled
                    }?.let { data ->
                        callback.onItemSelected(data)
                    }
                }
            }
        }

        fun bind(data: ItemData) {
            item.data = data
            // Rebinding with a changed isChecked flips the icon's activated state.
            item.ivToggle.isActivated = data.isChecked
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val binding = ItemDataSelectionBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ItemViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        getItem(position).let { data ->
            holder.bind(data)
        }
    }

    companion object {
        private val mItemDiffCallback = object : DiffUtil.ItemCallback<ItemData>() {
            override fun areItemsTheSame(oldItem: ItemData, newItem: ItemData): Boolean {
                // Both checks use equality, so an item whose isChecked changes counts as a
                // different item and is diffed as a removal plus an insertion.
                return oldItem == newItem
            }

            override fun areContentsTheSame(oldItem: ItemData, newItem: ItemData): Boolean {
                return oldItem == newItem
            }
        }
    }
}
