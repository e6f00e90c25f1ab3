/*
 * Shows each string of dynamicList as a multi-line text row in a RecyclerView, and reports edits
 * and delete taps to OnModificationListener by the row's adapter position. onCreateViewHolder
 * inflates the row, and onBindViewHolder hands the position to the holder's onBind. onBind fills
 * the text and hint and, outside preview, attaches a watcher and a delete click handler. The
 * adapter never writes edits back into dynamicList; the listener gets the new text, and only
 * updateList changes the list, by refilling it and redrawing every row. The touch listener climbs
 * to the nearest enclosing RecyclerView through findRootListView.
 */
package com.torrivo.lavasa.Views.dynamicFields.longText

import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputEditText
import com.torrivo.lavasa.R

/**
 * dynamicList is held by reference, so if the caller passes its own list, updateList's clear and
 * addAll change that same object.
 */
class LongTextAdapter(
    private val isPreview: Boolean,
    private val hint: String = "",
    private val dynamicList: ArrayList<String> = ArrayList(),
    private val modificationListener: OnModificationListener
) : RecyclerView.Adapter<LongTextAdapter.LongTextViewHolder>() {

    inner class LongTextViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        private val etLongText: TextInputEditText = item.findViewById(R.id.etTextMultiLine)
        private val ivDeleteButton: ImageView = item.findViewById(R.id.ivDeleteDynamicField)
        /**
         * Stays null until a non-preview bind, and holds the watcher attached on the most recent
         * bind.
         */
        private var textWatcher: TextWatcher? = null

        fun onBind(position: Int) {
            // The watcher from an earlier bind of this view is removed before setText, and this
            // bind's watcher is added after it, so setting the text reports no edit.
            textWatcher?.let { etLongText.removeTextChangedListener(it) }
            textWatcher = null
            etLongText.setText(dynamicList[position])
            etLongText.hint = hint
            // Preview rows stay enabled but cannot take focus or show a cursor, so they cannot be
            // typed into, and they get no watcher or delete handler.
            if (isPreview) {
                etLongText.isEnabled = true
                etLongText.isFocusable = false
                etLongText.isCursorVisible = false
                ivDeleteButton.visibility = View.GONE
            } else {
                etLongText.isEnabled = true
                etLongText.isFocusable = true
                ivDeleteButton.visibility = View.VISIBLE
                // The watcher is kept so the next bind of this view can remove it, leaving one
                // watcher per view.
                val watcher = object : TextWatcher {
                    override fun beforeTextChanged(sequence: CharSequence?, p1: Int, p2: Int, p3: Int) {
                    }

                    override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
                    }

                    override fun afterTextChanged(data: Editable?) {
                        data?.let {
                            // adapterPosition is read when the edit happens rather than captured
                            // at bind, so it follows the row if it has moved since binding.
                            modificationListener.onModification(data.toString(), adapterPosition)
                        }
                    }
                }
                textWatcher = watcher
                etLongText.addTextChangedListener(watcher)
                ivDeleteButton.setOnClickListener {
                    modificationListener.onDelete(adapterPosition)
                }
            }
            // Keep the enclosing list from stealing the scroll gesture while the text field is touched
            etLongText.setOnTouchListener(View.OnTouchListener { view: View, event: MotionEvent ->
                findRootListView(view).requestDisallowInterceptTouchEvent(true)
                // Masking strips the pointer-index bits from the action, so only the action code
                // is compared; only ACTION_UP hands interception back to the list.
                when (event.action and MotionEvent.ACTION_MASK) {
                    MotionEvent.ACTION_UP -> findRootListView(view).requestDisallowInterceptTouchEvent(false)
                }
                // Returning false leaves the event unconsumed, so the text field still handles the
                // touch for cursor, selection and its own scrolling.
                false
            })
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): LongTextViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(
                R.layout.item_edit_text_multi_line_dynamic,
                parent,
                false
            )
        return LongTextViewHolder(view)
    }

    override fun getItemCount(): Int {
        return dynamicList.size
    }

    override fun onBindViewHolder(holder: LongTextViewHolder, position: Int) {
        holder.onBind(position)
    }

    fun updateList(newList: ArrayList<String>) {
        dynamicList.clear()
        dynamicList.addAll(newList)
        notifyDataSetChanged()
    }

    /**
     * Walks up from the view's parent and returns the first RecyclerView ancestor. The view must
     * sit inside one, because the loop has no other exit and a null parent fails at !!.
     */
    internal fun findRootListView(view: View): RecyclerView {
        var current: ViewParent? = view.parent
        do {
            if (current is RecyclerView) return current
            current = current!!.parent
        } while (true)
    }

    /**
     * Positions passed here are adapter positions, and onModification fires after every text
     * change in a non-preview row, including each keystroke.
     */
    interface OnModificationListener {
        fun onDelete(position: Int)
        fun onModification(data: String, position: Int)
    }
}
