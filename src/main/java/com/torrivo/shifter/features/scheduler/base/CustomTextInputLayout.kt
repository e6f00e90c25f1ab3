/*
 * Wraps an AppCompatEditText so that one stored callback receives the current text when the IME
 * Done action fires, when focus changes either way, or when a key is released before the IME sees
 * it. Each constructor installs the same two listeners, onTextSubmit stores the callback, and
 * submitText passes the text to it; before a callback is set, every submission does nothing.
 */
package com.torrivo.shifter.features.scheduler.base

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import androidx.appcompat.widget.AppCompatEditText

/** Edit text that reports its text when editing is done, a key is released or the focus changes */
class CustomTextInputLayout: AppCompatEditText {

    constructor(context: Context): super(context) {

        setOnEditorActionListener { _, actionId, _->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                submitText()
            }
            // Returning false leaves the action unconsumed, so the default Done handling still
            // runs after the text is submitted.
            return@setOnEditorActionListener false
        }

        // Runs on focus gain as well as loss, so a single edit session can submit its text twice.
        setOnFocusChangeListener { _, _ ->
            submitText()
        }
    }///constructor

    constructor(context: Context, attributeSet: AttributeSet?): super(context, attributeSet) {

        setOnEditorActionListener { _, actionId, _->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                submitText()
            }
            return@setOnEditorActionListener false
        }

        setOnFocusChangeListener { _, _ ->
            submitText()
        }
    }///constructor

    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int): super(context, attributeSet, defStyleAttr) {

        setOnEditorActionListener { _, actionId, _->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                submitText()
            }
            return@setOnEditorActionListener false
        }

        setOnFocusChangeListener { _, _ ->
            submitText()
        }
    }///constructor


    private var callBack: ((text: String?) -> Unit)? = null

    /**
     * Only one callback is held; a later call replaces the earlier one.
     */
    fun onTextSubmit(logic: (String?) -> Unit) {
        this.callBack = logic
    }

    override fun dispatchKeyEventPreIme(event: KeyEvent?): Boolean {
        // Only ACTION_UP submits, so each key press reports once rather than on both down and up;
        // returning false lets the event go on to the IME and the view.
        if (event?.action == KeyEvent.ACTION_UP) submitText()
        return false
    }

    internal fun submitText() {
        this.callBack?.invoke(text?.toString())
    }
}
