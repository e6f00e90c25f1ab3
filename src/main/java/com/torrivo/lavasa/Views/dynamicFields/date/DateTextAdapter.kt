/*
 * Lists date strings in read-only text fields, each row with a delete icon. Rows never change
 * their own text: taps on the field or the icon report the row's position to
 * OnModificationListener, and the displayed list changes only through updateList, which copies the
 * new entries into dynamicList and rebinds every row. In preview mode the rows only show dates,
 * with no click handlers and the delete icon hidden.
 */
package com.torrivo.lavasa.Views.dynamicFields.date

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.textfield.TextInputEditText
import com.torrivo.lavasa.R

class DateTextAdapter(
    private val isPreview: Boolean,
    private val hint: String = "",
    private val dynamicList: ArrayList<String> = arrayListOf(),
    private val modificationListener: OnModificationListener
): RecyclerView.Adapter<DateTextAdapter.DateTextViewHolder>() {

    inner class DateTextViewHolder(item: View): RecyclerView.ViewHolder(item) {

        private val etDateText: TextInputEditText = item.findViewById(R.id.etDatePicker)
        private val ivDeleteButton: ImageView = item.findViewById(R.id.ivDeleteDynamicField)

        fun onBind(position: Int) {
            etDateText.setText(dynamicList[position])
            etDateText.hint = hint
            // Focus is off in both modes, so a tap never opens a keyboard; in edit mode the tap
            // reaches the click listener instead of starting text input.
            if (isPreview) {
                etDateText.isClickable = false
                etDateText.isFocusable = false
                ivDeleteButton.visibility = View.GONE
            } else {
                etDateText.isClickable = true
                etDateText.isFocusable = false
                etDateText.isLongClickable = false
                etDateText.isCursorVisible = false
                etDateText.setTextIsSelectable(false)
                etDateText.setSingleLine()
                ivDeleteButton.visibility = View.VISIBLE

                etDateText.setOnClickListener {
                    // adapterPosition is read at click time, so it stays correct after rows above
                    // it have been removed.
                    modificationListener.onModification(adapterPosition)
                }

                ivDeleteButton.setOnClickListener {
                    modificationListener.onDelete(adapterPosition)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DateTextViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_date_picker_dynamic, parent, false)
        return DateTextViewHolder(view)
    }

    override fun onBindViewHolder(holder: DateTextViewHolder, position: Int) {
        holder.onBind(position)
    }

    override fun getItemCount(): Int = dynamicList.size

    /**
     * Clears and refills the adapter's own list instead of keeping newList, so later changes to
     * the caller's list are not shown until the next call.
     */
    fun updateList(newList: ArrayList<String>) {
        dynamicList.clear()
        dynamicList.addAll(newList)
        notifyDataSetChanged()
    }

    interface OnModificationListener {
        fun onModification(position: Int)
        fun onDelete(position: Int)
    }
}
