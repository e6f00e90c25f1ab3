/*
 * Shows KeyValuePair items as checkboxes in a RecyclerView and tracks which ones are checked. The
 * checked state lives in one map keyed by the pair itself, which binding, click handling and the
 * selectedItems property all share. Each click toggles that map entry and then sends a fresh set
 * of the checked items to the registered listener. Optional style colors are applied to every
 * checkbox when it is bound.
 */
package com.torrivo.lavasa.Views.multichoice

import android.content.res.ColorStateList
import android.util.ArrayMap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.torrivo.lavasa.Models.RFStyleModel
import com.torrivo.lavasa.R
import com.torrivo.lavasa.RFUtils

class MultiSelectAdapter(private val rfStyle: RFStyleModel?) :
    ListAdapter<KeyValuePair, MultiSelectAdapter.MultiSelectViewHolder>(DIFF_CALLBACK) {
    /**
     * Keyed by data-class equality, so two pairs with the same key and value share one entry; a
     * missing entry counts as unchecked.
     */
    private val selectedValues: ArrayMap<KeyValuePair, Boolean> = ArrayMap()
    private var listener: ItemSelectionListener? = null

    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<KeyValuePair>() {
            override fun areItemsTheSame(
                oldItem: KeyValuePair,
                newItem: KeyValuePair
            ): Boolean {
                // Rows are matched by key alone, so a new value under the same key is treated as a
                // change to that row rather than a different item.
                return oldItem.key == newItem.key
            }

            override fun areContentsTheSame(
                oldItem: KeyValuePair,
                newItem: KeyValuePair
            ): Boolean {
                return oldItem == newItem
            }
        }
    }

    fun setItemSelectionListener(listener: ItemSelectionListener) {
        this.listener = listener

    }

    // Items currently marked as checked
    var selectedItems: MutableSet<KeyValuePair>
        get() = selectedValues.filterValues { it }.keys.toMutableSet()
        set(items) {
            // Only marks the given items as checked; entries already in the map keep their current
            // value.
            items.forEach { item ->
                selectedValues[item] = true
            }
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MultiSelectViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.multi_select_list_item, parent, false)
        return MultiSelectViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: MultiSelectViewHolder, position: Int) {
        holder.bindData(getItem(position))
    }


    fun isItemChecked(pos: Int): Boolean {
        // Returns false when the item at pos has never been recorded in the map.
        return selectedValues[getItem(pos)] ?: false
    }

    inner class MultiSelectViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val mCheckBox: CheckBox = view.findViewById<CheckBox>(R.id.cb)

        fun bindData(data: KeyValuePair) {
            mCheckBox.text = data.value
            val pos = adapterPosition
            if (isItemChecked(pos)) {
                mCheckBox.isChecked = true
            } else {
                mCheckBox.isChecked = false
                // Records an explicit false, so every bound row that is not checked has an entry
                // in the map.
                selectedValues[data] = false
            }

            mCheckBox.setOnClickListener{
                // Reads the position again at click time, because the row may have moved since it
                // was bound.
                if (!isItemChecked(adapterPosition)) {
                    mCheckBox.isChecked = true
                    selectedValues[data] = true
                } else {
                    mCheckBox.isChecked = false
                    selectedValues[data] = false
                }
                // The listener receives a new set built from the map, not the map itself.
                listener?.onItemsSelected(selectedItems)
            }

            // Colors are applied only when both the style and the color are present; otherwise a
            // recycled checkbox keeps whatever colors it already has.
            rfStyle?.apply {
                fontColor?.let { mCheckBox.setTextColor(RFUtils.getColor(it))}
            }
            rfStyle?.apply {
                tintColor?.let { mCheckBox.buttonTintList = ColorStateList.valueOf(RFUtils.getColor(it))  }
            }

        }
    }

    interface ItemSelectionListener {
        fun onItemsSelected(items: MutableSet<KeyValuePair>)
    }

}
