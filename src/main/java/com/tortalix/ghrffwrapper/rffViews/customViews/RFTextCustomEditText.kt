/*
 * Wraps a single-line Material text box as a form field. The constructor inflates the layout,
 * hooks a text watcher, shifts the inner view ids by the build time, sets the hint from the
 * element's name and hands the root view to setUp. The field keeps its value only as the edit
 * text's contents: getData, setData, getStringResult and setStringResult all read or write that
 * text. Every text change, including one made through setData, is reported through
 * elementListeners.onChange along with the current data.
 */
package com.tortalix.ghrffwrapper.rffViews.customViews

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.tortalix.ghrffwrapper.R
import com.torrivo.lavasa.Models.RFElementModel
import com.torrivo.lavasa.Models.RFResult
import com.torrivo.lavasa.Models.RFValidationModel
import com.torrivo.lavasa.RFUtils
import com.torrivo.lavasa.Views.RFCustomField
import com.torrivo.lavasa.result.StringResult
import com.torrivo.lavasa.result.outputInterface.RFTypeString

/*
    This is a custom implementation of the RFCustomField class. This is used to create the text box
*/

class RFTextCustomEditText(context: Context, private val elementModel: RFElementModel): RFCustomField(context, elementModel), RFTypeString {

    private var mInflater: LayoutInflater? = null
    private var mParent: ConstraintLayout? = null
    private var mMaterialEditText: TextInputEditText? = null
    private var tlTextBox: TextInputLayout? = null

    companion object {
        const val ANSWERS = "answers"
    }

    init {
        mInflater = LayoutInflater.from(context)
        // Inflating with a null root means the root's layout_ parameters from the XML are not
        // applied here; the ConstraintLayout is later handed whole to setUp.
        mParent = mInflater?.inflate(R.layout.layout_custom_edit_text_single_line, null) as ConstraintLayout

        mMaterialEditText = mParent?.findViewById(R.id.etTextSingleLine)
        mMaterialEditText?.inputType = InputType.TYPE_CLASS_TEXT

        tlTextBox = mParent?.findViewById(R.id.tilTextSingleLine)

        mMaterialEditText?.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                // Runs after every edit, typed or set in code, and passes data, which getData
                // rebuilds from the current text.
                elementListeners.onChange(this@RFTextCustomEditText, data)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })

        mMaterialEditText?.let {
            // Adds the build time, cut down to an Int, to the layout id so fields inflated from
            // the same layout get different ids; like any Int sum it wraps on overflow.
            it.id += System.currentTimeMillis().toInt()
        }

        tlTextBox?.let {
            it.id += System.currentTimeMillis().toInt()
        }

        setupTitle(elementModel.validation)

        // The base field receives the inflated root only after the views are wired and the hint is
        // set.
        setUp(mParent as View)

        // Text, resting hint and underline are fixed to white here, not taken from the element's
        // style.
        mMaterialEditText?.setTextColor(Color.WHITE)
        tlTextBox?.setDefaultHintTextColor(ColorStateList.valueOf(Color.WHITE))
        mMaterialEditText?.setBackgroundTintList(ColorStateList.valueOf(Color.WHITE))
    }

    override fun getData(): RFResult? {
        return stringResult
    }

    override fun setData(data: RFResult?) {
        // Null or empty data leaves the current text alone, and data of any type other than
        // StringResult is ignored.
        if (data == null || data.isEmpty()) return
        when(data) {
            is StringResult -> {
                // Assigning goes through setStringResult, so the text is replaced and the watcher
                // reports the change.
                stringResult = data
            }
        }
    }

    override fun setError(error: String?) {
        tlTextBox?.error = error
    }

    override fun getStringResult(): StringResult? {
        // Builds a new StringResult from the text on each call, giving a snapshot of what is typed
        // at that moment.
        return StringResult(mMaterialEditText?.text.toString())
    }

    override fun setStringResult(stringResult: StringResult?) {
        // A null result, or one whose string is null, sets null text, which the widget shows as
        // empty.
        mMaterialEditText?.setText(stringResult?.result)
    }

    // Setup Logic For the Title

    private fun setupTitle(validation: RFValidationModel?) {
        // The plain name is the hint unless validation marks the field required, in which case
        // RFUtils.getFormattedTitle supplies it; a null validation keeps the plain name.
        val title = elementModel.name
        tlTextBox?.hint = title
        validation?.let {
            if (it.isRequired)
                tlTextBox?.hint = RFUtils.getFormattedTitle(title)
        }
    }
}
