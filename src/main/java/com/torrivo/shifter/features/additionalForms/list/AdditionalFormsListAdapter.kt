/*
 * Shows CbUtilForms rows in a RecyclerView and passes a tapped row to the OnItemClicked callback.
 * ListAdapter diffs each submitted list using mDiffCallback, which matches rows by _id and rebinds
 * matched rows that are unequal. Each holder fills its row through the binding's setData.
 */
package com.torrivo.shifter.features.additionalForms.list

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.torrivo.data.models.CbUtilForms
import com.torrivo.shifter.databinding.ItemAdditionalFormBinding

class AdditionalFormsListAdapter(
	 val callback: OnItemClicked
) : ListAdapter<CbUtilForms, AdditionalFormsListAdapter.AdditionalFormViewHolder>(mDiffCallback) {

	override fun onCreateViewHolder(
		parent: ViewGroup,
		viewType: Int
	): AdditionalFormViewHolder {
		val inflater = LayoutInflater.from(parent.context)
		val binding =
			ItemAdditionalFormBinding.inflate(inflater, parent, false)
		return AdditionalFormViewHolder(binding)
	}

	override fun onBindViewHolder(
		holder: AdditionalFormViewHolder,
		position: Int
	) {
		holder.bind(getItem(position))
	}

	inner class AdditionalFormViewHolder(
		private val item: ItemAdditionalFormBinding
	) : RecyclerView.ViewHolder(item.root) {

		/**
		 * The listener is set once, when the holder is created, rather than in bind, so rebinding
		 * never stacks extra listeners. The item is looked up by position at tap time, so the
		 * current item is reported.
		 */
		init {
			item.clRoot.setOnClickListener {
				// adapterPosition is -1 while the holder is being removed or waiting for layout,
				// so taps at that moment are ignored.
				if (adapterPosition >= 0) {
					callback.onAdditionalFormSelected(getItem(adapterPosition))
				}
			}
		}

		fun bind(data: CbUtilForms) {
			this.item.setData(data)
		}
	}

	companion object {
		private val mDiffCallback = object : DiffUtil.ItemCallback<CbUtilForms>() {
			override fun areItemsTheSame(
				oldItem: CbUtilForms,
				newItem: CbUtilForms
			): Boolean {
				// Rows with equal _id values are treated as the same item, which may have moved or
				// changed.
				return oldItem._id == newItem._id
			}

			override fun areContentsTheSame(
				oldItem: CbUtilForms,
				newItem: CbUtilForms
			): Boolean {
				// Full equality decides whether a matched row is rebound.
				return oldItem == newItem
			}
		}
	}


	interface OnItemClicked {
		fun onAdditionalFormSelected (form: CbUtilForms)
	}
}
