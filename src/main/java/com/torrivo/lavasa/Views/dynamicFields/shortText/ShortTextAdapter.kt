/*
 * Shows a list of strings as single-line text fields in a RecyclerView, each row with a delete
 * icon. In preview mode the fields take no focus and the delete icon is hidden; otherwise each
 * edit is reported to the listener with the full text and the row's position, and delete taps are
 * reported by position. The adapter never writes edits back into dynamicList, so the stored values
 * change only through updateList.
 */
package com.torrivo.lavasa.Views.dynamicFields.shortText

import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.textfield.TextInputEditText
import com.torrivo.lavasa.R

class ShortTextAdapter (
    private val isPreview: Boolean,
    private val hint: String = "",
    private val dynamicList: ArrayList<String> = ArrayList(),
    private val modificationListener: OnModificationListener
): RecyclerView.Adapter<ShortTextAdapter.ShortTextViewHolder>() {

    inner class ShortTextViewHolder(item: View): RecyclerView.ViewHolder(item) {

        private val etShortText: TextInputEditText = item.findViewById(R.id.etTextSingleLine)
        private val ivDeleteButton: ImageView = item.findViewById(R.id.ivDeleteDynamicField)
        private var textWatcher: TextWatcher? = null

        fun onBind(position: Int) {

            // The old watcher is removed before setText, so filling the field with the stored
            // value is not reported as a user edit.
            textWatcher?.let { etShortText.removeTextChangedListener(it) }
            textWatcher = null
            etShortText.setText(dynamicList[position])
            etShortText.hint = hint

            // isPreview is fixed for the adapter, so every row of one adapter takes the same
            // branch.
            if (isPreview) {

                etShortText.isFocusable = false
                etShortText.isClickable = false

                ivDeleteButton.visibility = View.GONE
            }
            else {

                etShortText.isEnabled = true
                etShortText.isFocusable = true

                ivDeleteButton.visibility = View.VISIBLE

                // Each non-preview bind replaces the holder's previous watcher, so a recycled
                // view keeps a single watcher.
                val watcher = object : TextWatcher {
                    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

                    }

                    override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

                    }

                    override fun afterTextChanged(data: Editable?) {
                        data?.let {
                            // adapterPosition is read when the text changes, not taken from the
                            // bind, so the report follows the row's current place in the list.
                            modificationListener.onModification(data.toString(), adapterPosition)
                        }
                    }

                }
                textWatcher = watcher
                etShortText.addTextChangedListener(watcher)

                ivDeleteButton.setOnClickListener(object : View.OnClickListener{
                    override fun onClick(view: View) {
                        modificationListener.onDelete(adapterPosition)
                    }
                })
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShortTextViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_edit_text_single_line_dynamic, parent, false)
        return ShortTextViewHolder(view)
    }

    override fun onBindViewHolder(holder: ShortTextViewHolder, position: Int) {
        holder.onBind(position)
    }

    override fun getItemCount(): Int {
        return dynamicList.size;
    }

    /**
     * The items are copied into the adapter's own list, so later changes to newList do not reach
     * the adapter. notifyDataSetChanged rebinds every visible row, and each bind swaps in a fresh
     * watcher.
     */
    fun updateList(newList: ArrayList<String>) {

        dynamicList.clear()
        dynamicList.addAll(newList)

        notifyDataSetChanged()
    }

    /**
     * onModification receives the whole current text of the field, not just the change.
     */
    interface OnModificationListener{
        fun onModification(data: String, position: Int)
        fun onDelete(position: Int)
    }
}
