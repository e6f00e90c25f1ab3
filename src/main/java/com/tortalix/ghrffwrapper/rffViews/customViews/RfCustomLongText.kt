/*
 * Wraps a multi-line Material text box as a form field, built the same way as the single-line box.
 * It inflates the layout, finds the views, watches for text changes, shifts the view ids by the
 * build time, sets the hint and passes the root to setUp. Its text, hint and underline colors are
 * not fixed in the constructor; applyStyles sets them from the element's style and the library's
 * accent color. refreshView recomputes the hint. The edit text holds the only stored value, and
 * getData and setData reach it through the getStringResult and setStringResult pair.
 */
package com.tortalix.ghrffwrapper.rffViews.customViews

import android.content.Context
import android.content.res.ColorStateList
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.torrivo.lavasa.Models.RFElementModel
import com.torrivo.lavasa.Models.RFResult
import com.torrivo.lavasa.Models.RFValidationModel
import com.torrivo.lavasa.R
import com.torrivo.lavasa.RFUtils
import com.torrivo.lavasa.Views.RFCustomField
import com.torrivo.lavasa.result.StringResult
import com.torrivo.lavasa.result.outputInterface.RFTypeString

/*
    Custom View for the Long Text.
*/

class RfCustomLongText(private val context: Context, private val elementModel: RFElementModel): RFCustomField(context, elementModel), RFTypeString {

    private var mInflater: LayoutInflater? = null
    private var mParent: ConstraintLayout? = null
    private var mMaterialEditText: TextInputEditText? = null
    private var tlTextBox: TextInputLayout? = null

    companion object {
        const val ANSWERS = "answers"
    }

    init {
        mInflater = LayoutInflater.from(context)
        // The layout and view ids come from the library's R class, which is imported here in place
        // of the app module's.
        mParent = mInflater?.inflate(R.layout.layout_edit_text_multi_line, null) as ConstraintLayout

        mMaterialEditText = mParent?.findViewById(R.id.etTextMultiLine)

        mMaterialEditText = mParent?.findViewById(R.id.etTextMultiLine)

        tlTextBox = mParent?.findViewById(R.id.tilTextMultiLine)

        mMaterialEditText?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Reports every change, including text set through setData, with data rebuilt from
                // the current text.
                elementListeners.onChange(this@RfCustomLongText, data)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })

        mMaterialEditText?.let {
            // Shifts the layout id by the build time, cut down to an Int, so separate long-text
            // fields get different ids; the sum wraps on overflow.
            it.id += System.currentTimeMillis().toInt()
        }

        tlTextBox?.let {
            it.id += System.currentTimeMillis().toInt()
        }

        setupTitle(elementModel.validation)

        // setUp receives the root only after the title has been set.
        setUp(mParent as View)
    }

    override fun getData(): RFResult? {
        return stringResult
    }

    override fun applyStyles() {
        // The base styling runs first, so the color settings below are the ones left on the views.
        super.applyStyles()

        val style = elementModel.style

        // Text and resting hint use the element's font color, while the underline tint uses the
        // accent color resource whatever the style says.
        mMaterialEditText?.setTextColor(RFUtils.getColor(style.fontColor))
        tlTextBox?.setDefaultHintTextColor(ColorStateList.valueOf(RFUtils.getColor(style.fontColor)))
        mMaterialEditText?.setBackgroundTintList(ColorStateList.valueOf(context.resources.getColor(R.color.colorAccent)))
    }

    override fun setData(data: RFResult?) {
        // Null, empty or non-StringResult data leaves the text as it is.
        if (data == null || data.isEmpty()) return
        when(data) {
            is StringResult -> {
                // Assigning calls setStringResult, which replaces the text and so triggers the
                // watcher.
                stringResult = data
            }
        }
    }

    override fun setError(error: String?) {
        tlTextBox?.error = error
    }

    override fun getStringResult(): StringResult? {
        // Returns a fresh StringResult holding the text at the time of the call.
        return StringResult(mMaterialEditText?.text.toString())
    }

    override fun setStringResult(stringResult: StringResult?) {
        // A null result clears the box.
        mMaterialEditText?.setText(stringResult?.result)
    }

    // Setup Logic For the Title

    private fun setupTitle(validation: RFValidationModel?) {
        // Required fields show RFUtils.getFormattedTitle(name) as the hint, while other fields,
        // and fields with no validation, show the name itself.
        val title = elementModel.name
        tlTextBox?.hint = title
        validation?.let {
            if (it.isRequired)
                tlTextBox?.hint = RFUtils.getFormattedTitle(title)
        }
    }

    override fun refreshView() {
        super.refreshView()
        // Runs after the base refresh so that a changed name or required flag shows up in the
        // hint.
        setupTitle(elementModel.validation)
    }
}
