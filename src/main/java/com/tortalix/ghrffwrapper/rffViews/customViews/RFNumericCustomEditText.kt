/*
 * Wraps a single-line material text box as a form field whose value travels as a StringResult. The
 * init block inflates the layout and attaches a watcher that reports getData to elementListeners
 * after every text change. It then offsets the view ids, sets the hint, hands the root to setUp
 * and applies the editability flag last. getStringResult and setStringResult read and write the
 * edit text directly, while getData and setData go through the inherited stringResult property.
 */
package com.tortalix.ghrffwrapper.rffViews.customViews

import android.content.Context
import android.content.res.ColorStateList
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater

import androidx.appcompat.widget.AppCompatEditText
import androidx.constraintlayout.widget.ConstraintLayout

import com.google.android.material.textfield.TextInputLayout
import com.tortalix.ghrffwrapper.R
import com.torrivo.lavasa.Models.RFElementModel
import com.torrivo.lavasa.Models.RFResult
import com.torrivo.lavasa.Models.RFValidationModel
import com.torrivo.lavasa.RFUtils
import com.torrivo.lavasa.Views.RFCustomField
import com.torrivo.lavasa.result.StringResult
import com.torrivo.lavasa.result.outputInterface.RFTypeString

class RFNumericCustomEditText(context: Context, private val elementModel: RFElementModel) : RFCustomField(context, elementModel), RFTypeString {

    private var mParent: ConstraintLayout? = null
    private var mInflater: LayoutInflater? = null
    private var mMaterialEditText: AppCompatEditText? = null
    private var tlTextBox: TextInputLayout? = null

    init {
        mInflater = LayoutInflater.from(context)
        mParent = mInflater?.inflate(R.layout.layout_custom_edit_text_single_line, null) as ConstraintLayout
        mMaterialEditText = mParent?.findViewById(R.id.etTextSingleLine)
        // Focusing the box selects its whole content, so typing replaces the previous number.
        mMaterialEditText?.setSelectAllOnFocus(true)
        tlTextBox = mParent?.findViewById(R.id.tilTextSingleLine)
        mMaterialEditText?.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            // Fires for user typing and also for setText, including setStringResult, so loading a
            // value notifies the listener too.
            override fun afterTextChanged(s: Editable?) {
                elementListeners.onChange(this@RFNumericCustomEditText, getData())
            }

        })
        // Offset the view ids so several instances of this field don't share ids
        if (mMaterialEditText != null) {
            // The millisecond clock, truncated to Int, is added to the layout id, so instances
            // created at different moments get different ids.
            mMaterialEditText!!.id = mMaterialEditText!!.id + System.currentTimeMillis().toInt()
        }
        if (tlTextBox != null) {
            tlTextBox!!.id = tlTextBox!!.id + System.currentTimeMillis().toInt()
        }

        setupTitle(elementModel.validation)

        setUp(mParent)

        // Applied after setUp, so the model's editability flag decides whether the box accepts
        // input.
        mMaterialEditText?.isEnabled = elementModel.style.isEditability

    }

    override fun getData(): RFResult {
        return stringResult
    }

    override fun setData(data: RFResult?) {
        // Null or empty results are ignored, as are results that are not a StringResult, so the
        // current value stays in place.
        if (data == null || data.isEmpty)
            return
        if (data is StringResult) {
            stringResult = data
        }
    }

    override fun setError(error: String?) {
        // A null error clears the message shown on the TextInputLayout.
        tlTextBox?.error = error
    }

    override fun getStringResult(): StringResult {
        return StringResult(mMaterialEditText?.text.toString())
    }

    override fun setStringResult(stringResult: StringResult?) {
        // A null result passes null text, which empties the box and still triggers the watcher.
        mMaterialEditText?.setText(stringResult?.result)
    }

    private fun setupTitle(validation: RFValidationModel?){
        val name = elementModel.name
        tlTextBox?.hint = name
        // Required fields get the formatted hint in place of the plain name set just before.
        if(validation != null && validation.isRequired){
            tlTextBox?.hint = RFUtils.getFormattedTitle(name)
        }
    }

    override fun applyStyles() {
        super.applyStyles()
        val style = elementModel.style
        mMaterialEditText?.setTextColor(RFUtils.getColor(style.fontColor))
        // The underline tint uses the font colour with alpha applied by RFUtils, while the text
        // and hint use the colour as is.
        mMaterialEditText?.backgroundTintList = ColorStateList.valueOf(RFUtils.getColorWithAlpha(style.fontColor))
        tlTextBox?.defaultHintTextColor = ColorStateList.valueOf(RFUtils.getColor(style.fontColor))
        tlTextBox?.boxBackgroundColor = RFUtils.getColor(elementModel.style.backgroundColor)
    }

    companion object {
        const val ANSWERS = "answers"
    }
}
