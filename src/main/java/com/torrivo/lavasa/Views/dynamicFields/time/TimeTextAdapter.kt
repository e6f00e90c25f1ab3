/*
 * Shows a list of time strings as read-only fields in a RecyclerView, each with a delete icon.
 * Outside preview mode a tap on a field reports only the row's position, with no value, and a tap
 * on the icon reports a delete. The adapter never changes its list on its own, so a new value has
 * to come back through updateList. In preview mode taps are turned off and the delete icon is
 * hidden.
 */
package com.torrivo.lavasa.Views.dynamicFields.time

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.textfield.TextInputEditText
import com.torrivo.lavasa.R

class TimeTextAdapter (
    private val isPreview: Boolean,
    private val hint: String = "",
    private val dynamicList: ArrayList<String> = ArrayList(),
    private val modificationListener: OnModificationListener
): RecyclerView.Adapter<TimeTextAdapter.TimeTextViewHolder>() {

    inner class TimeTextViewHolder (item: View): RecyclerView.ViewHolder(item) {

        private val etTimeText: TextInputEditText = item.findViewById(R.id.etTimePicker)
        private val ivDeleteButton: ImageView = item.findViewById(R.id.ivDeleteDynamicField)

        fun onBind(position: Int) {

            // No text watcher is attached here, so setText produces no reports.
            etTimeText.setText(dynamicList[position])
            etTimeText.hint = hint

            if (isPreview) {
                etTimeText.isClickable = false
                etTimeText.isFocusable = false

                ivDeleteButton.visibility = View.GONE
            }
            else {

                etTimeText.isClickable = true
                // The field stays non-focusable even when editable, so no keyboard opens and a tap
                // reaches the click listener instead.
                etTimeText.isFocusable = false
                etTimeText.setSingleLine()

                // Long press, cursor and selection are turned off so the field behaves like a
                // button that shows a value.
                etTimeText.isLongClickable = false
                etTimeText.setCursorVisible(false)
                etTimeText.setTextIsSelectable(false);

                ivDeleteButton.visibility = View.VISIBLE

                // setOnClickListener replaces any listener set by an earlier bind, so recycled
                // rows do not build up listeners.
                etTimeText.setOnClickListener(object : View.OnClickListener{
                    override fun onClick(view: View) {
                        modificationListener.onModification(adapterPosition)
                    }
                })

                ivDeleteButton.setOnClickListener(object : View.OnClickListener{
                    override fun onClick(view: View) {
                        modificationListener.onDelete(adapterPosition)
                    }
                })
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TimeTextViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_time_picker_dynamic, parent, false)
        return TimeTextViewHolder(view)
    }

    override fun onBindViewHolder(holder: TimeTextViewHolder, position: Int) {
        holder.onBind(position)
    }

    override fun getItemCount(): Int {
        return dynamicList.size
    }

    fun updateList(newList: ArrayList<String>) {

        dynamicList.clear()
        dynamicList.addAll(newList)

        notifyDataSetChanged()
    }

    interface OnModificationListener{
        fun onModification(position: Int)
        fun onDelete(position: Int)
    }
}
