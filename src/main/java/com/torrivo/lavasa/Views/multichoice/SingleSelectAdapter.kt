/*
 * Binds key/value pairs as radio-button rows and tracks one selection across rows that
 * RecyclerView recycles. The public selected field holds the choice: the fragment sets it before
 * submitting a list, each bind checks the row whose item equals it, and a row click replaces it.
 * selectedRB remembers the button that was last checked, so a click can uncheck it directly
 * without rebinding the list.
 */
package com.torrivo.lavasa.Views.multichoice

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.torrivo.lavasa.Models.RFStyleModel
import com.torrivo.lavasa.R
import com.torrivo.lavasa.RFUtils

class SingleSelectAdapter(private val  rfStyle: RFStyleModel?) :
    ListAdapter<KeyValuePair, SingleSelectAdapter.SingleSelectViewHolder>(
        DIFF_CALLBACK
    ) {


    companion object {
        /**
         * Rows count as the same item when their keys match, and they are redrawn only when the
         * pairs are no longer equal.
         */
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<KeyValuePair>() {
            override fun areItemsTheSame(oldItem: KeyValuePair, newItem: KeyValuePair): Boolean {
                return oldItem.key == newItem.key
            }

            override fun areContentsTheSame(oldItem: KeyValuePair, newItem: KeyValuePair): Boolean {
                return oldItem == newItem
            }
        }
    }

    inner class SingleSelectViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val mRadioButton: RadioButton = itemView.findViewById(R.id.rb)

        /**
         * Expects a non-null item. The checked state is set from selected on every bind because
         * recycled buttons keep the state of their previous row.
         */
        fun bindData(dt: KeyValuePair?) {
            mRadioButton.text = dt!!.value

            if (selected != null && selected == dt) {
                mRadioButton.isChecked = true
                selectedRB = mRadioButton
            } else {
                mRadioButton.isChecked = false
            }

            // On click, unchecks the remembered button, checks this one and reads the item at the
            // holder's current position rather than the bound dt.
            mRadioButton.setOnClickListener {
                if (selectedRB != null) selectedRB!!.isChecked = false
                mRadioButton.isChecked = true
                selected = getItem(adapterPosition)
                selectedRB = mRadioButton

            }


            // Style colours, when given, are applied again on each bind, so recycled rows always
            // show them.
            rfStyle?.let {
                it.fontColor?.let {
                    mRadioButton.setTextColor(
                        RFUtils.getColor(
                            it
                        )
                    )
                }
            }
            rfStyle?.let {
                it.tintColor?.let {
                    mRadioButton.buttonTintList = ColorStateList.valueOf(
                        RFUtils.getColor(
                            it
                        )
                    )
                }


            }
        }

    }

    var selected: KeyValuePair? = null
    var selectedRB: RadioButton?  = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SingleSelectViewHolder {
        return SingleSelectViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.single_select_list_item, parent, false)
        )
    }

    override fun onBindViewHolder(holder: SingleSelectViewHolder, position: Int) {
        holder.bindData(getItem(position))
    }
}
