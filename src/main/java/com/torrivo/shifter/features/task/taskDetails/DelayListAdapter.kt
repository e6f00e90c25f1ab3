package com.torrivo.shifter.features.task.taskDetails

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.torrivo.shifter.databinding.ItemDelayBinding

/**
 * Lists a task's delays and reports a tapped row by its equipment state id, so the delay can be
 * opened for ending.
 */
class DelayListAdapter(private val callback: OnItemSelected) :
    ListAdapter<DelayData, DelayListAdapter.DelayViewHolder>(mDiffCallback) {

    companion object {
        private val mDiffCallback = object : DiffUtil.ItemCallback<DelayData>() {
            // Rows are matched by id, so an edited delay updates in place instead of being removed
            // and reinserted.
            override fun areItemsTheSame(oldItem: DelayData, newItem: DelayData): Boolean =
                oldItem.id == newItem.id

            // This relies on DelayData.equals. Any field that differs rebinds the row.
            override fun areContentsTheSame(oldItem: DelayData, newItem: DelayData): Boolean =
                oldItem == newItem
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DelayViewHolder =
        DelayViewHolder(ItemDelayBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: DelayViewHolder, position: Int) {
        holder.item.data = getItem(position)
        // Binding at once shows the new data in this layout pass, so a recycled row never shows
        // the old delay for a frame.
        holder.item.executePendingBindings()
    }

    inner class DelayViewHolder(val item: ItemDelayBinding) : RecyclerView.ViewHolder(item.root) {
        init {
            // The listener is set once per holder. It reads the position at tap time, so it stays
            // right after the list moves.
            item.clRoot.setOnClickListener {
                // NO_POSITION while the row is being removed, so such taps are ignored.
                val position = adapterPosition
                if (position >= 0) callback.onDelayItemSelected(getItem(position).id)
            }
        }
    }

    interface OnItemSelected {
        fun onDelayItemSelected(id: String)
    }
}
