/*
 * Shows each string in dynamicList as a decimal-number text row in a RecyclerView, and reports
 * edits and delete taps to OnModificationListener by adapter position. onCreateViewHolder inflates
 * the row layout, and onBindViewHolder passes the position to the holder's onBind. onBind sets the
 * text and hint and, outside preview, attaches a fresh watcher and a delete handler. Edits go only
 * to the listener; dynamicList changes only through updateList, which refills it and redraws all
 * rows.
 */
package com.torrivo.lavasa.Views.dynamicFields.number

import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputEditText
import com.torrivo.lavasa.R

class NumberTextAdapter(
    private val isPreview: Boolean,
    private val hint: String = "",
    private val dynamicList: ArrayList<String> = ArrayList(),
    private val modificationListener: OnModificationListener
) : RecyclerView.Adapter<NumberTextAdapter.NumberTextViewHolder>() {

    inner class NumberTextViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        private val etNumberText: TextInputEditText = item.findViewById(R.id.etTextNumberDecimal_item)
        private val ivDeleteButton: ImageView = item.findViewById(R.id.ivDeleteDynamicField_item)
        private var textWatcher: TextWatcher? = null

        fun onBind(position: Int) {
            // Detaching the old watcher before setText keeps this row's new text from being
            // reported through a watcher left by an earlier bind of this recycled view.
            textWatcher?.let { etNumberText.removeTextChangedListener(it) }
            textWatcher = null
            etNumberText.setText(dynamicList[position])
            etNumberText.hint = hint
            // Preview rows are made non-clickable and non-focusable. With the old watcher already
            // removed, they report no edits and hide the delete button.
            if (isPreview) {
                etNumberText.isClickable = false
                etNumberText.isFocusable = false
                ivDeleteButton.visibility = View.GONE
            } else {
                etNumberText.isEnabled = true
                etNumberText.isFocusable = true
                ivDeleteButton.visibility = View.VISIBLE
                // Each non-preview bind replaces the holder's previous watcher, so a recycled
                // view keeps a single watcher.
                val watcher = object : TextWatcher {
                    override fun beforeTextChanged(
                        sequence: CharSequence?,
                        p1: Int,
                        p2: Int,
                        p3: Int
                    ) {
                    }

                    override fun onTextChanged(
                        sequence: CharSequence?,
                        start: Int,
                        before: Int,
                        count: Int
                    ) {
                    }

                    override fun afterTextChanged(data: Editable?) {
                        data?.let {
                            // Sends the whole current text, not a change range, with the position
                            // read at the moment of the edit.
                            modificationListener.onModification(data.toString(), adapterPosition)
                        }
                    }
                }
                textWatcher = watcher
                etNumberText.addTextChangedListener(watcher)
                ivDeleteButton.setOnClickListener {
                    // Reports the delete with the position read at tap time; removing the item and
                    // calling updateList is up to the listener.
                    modificationListener.onDelete(adapterPosition)
                }
            }
        }
    }

    /**
     * onModification can fire on every keystroke, so a receiver that stores the text per position
     * gets many calls per edit.
     */
    interface OnModificationListener {
        fun onModification(data: String, position: Int)
        fun onDelete(position: Int)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NumberTextViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(
                R.layout.item_edit_text_number_decimal_dynamic,
                parent,
                false
            )
        return NumberTextViewHolder(view)
    }

    override fun getItemCount(): Int {
        return dynamicList.size
    }

    override fun onBindViewHolder(holder: NumberTextViewHolder, position: Int) {
        holder.onBind(position)
    }

    /**
     * Refills the existing list object instead of replacing it, then redraws every row because no
     * finer change notice is given.
     */
    fun updateList(newList: ArrayList<String>) {
        dynamicList.clear()
        dynamicList.addAll(newList)
        notifyDataSetChanged()
    }
}
