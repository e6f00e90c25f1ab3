/*
 * Shows a single-line Material text input whose text is the field's value, and reports each text
 * change, focus gain and focus loss to the form's listener. The constructor inflates the layout,
 * sets the hint and editability, then attaches the watcher and focus listener before calling
 * setUp. Because the watcher is already attached, the stored value that setUp writes through
 * setData is reported too. Subclasses override setUp to change the input type once the view is in
 * place.
 */
package com.torrivo.lavasa.Views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.torrivo.lavasa.Listeners.RFElementEventListener;
import com.torrivo.lavasa.Models.RFElementModel;
import com.torrivo.lavasa.Models.RFResult;
import com.torrivo.lavasa.Models.RFStyleModel;
import com.torrivo.lavasa.Models.RFValidationModel;
import com.torrivo.lavasa.R;
import com.torrivo.lavasa.RFUtils;
import com.torrivo.lavasa.result.StringResult;
import com.torrivo.lavasa.result.outputInterface.RFTypeString;

/**
 * Single-line text field ("text", and "sectionTitle", the title of a dynamic section's entry). Its
 * value is a StringResult; blank text is no value. Subclasses (RFNumber, RFPhone, RFEmail,
 * RFCreditCard) take the edit text in their setUp override and change its input type.
 */
public class RFEditText extends RFBaseElement implements RFTypeString {

    /**
     * Set right after the base constructor has found the form's listener, so the watcher and focus
     * listener never see it unset.
     */
    private final RFElementEventListener mListener = getElementListeners();
    private final RFElementModel mElementModel;
    private final TextInputEditText mEditText;
    private final TextInputLayout mInputLayout;
    private final TextWatcher mWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Fires for programmatic setText as well as typing; the value sent is null when the
            // text is blank.
            mListener.onChange(RFEditText.this, getData());
        }
    };

    public RFEditText(Context context, RFElementModel model) {
        super(context, model);
        mElementModel = model;
        View root = LayoutInflater.from(context).inflate(R.layout.layout_edit_text_single_line, null);
        mEditText = root.findViewById(R.id.etTextSingleLine);
        mInputLayout = root.findViewById(R.id.tilTextSingleLine);
        mEditText.setSingleLine();
        // Called from the constructor, so an override runs before its own class's fields are
        // initialised.
        setupTitle(model.getValidation());
        boolean editable = model.getStyle().isEditability();
        // A read-only field keeps its text at normal contrast but takes no focus or cursor.
        mEditText.setFocusable(editable);
        mEditText.setCursorVisible(editable);
        mEditText.addTextChangedListener(mWatcher);
        // Gaining focus reports the start of editing and losing it reports the end, in that order
        // for each visit.
        mEditText.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                mListener.onBeginEditing(this);
            } else {
                mListener.onEndEditing(this);
            }
        });
        setUp(root);
        // No explicit onChange is needed: setData calls setText, and the attached watcher reports
        // the default.
        if (model.getValue() == null && editable && model.getDefaultValue() != null) {
            setData(model.getDefaultValue());
        }
    }

    /**
     * The field's name as its hint, marked when the field is required.
     */
    protected void setupTitle(RFValidationModel validation) {
        String title = mElementModel.getName();
        // The hint doubles as the field's title, so a required field shows the formatted name in
        // it.
        mInputLayout.setHint(validation != null && validation.isRequired() ? RFUtils.getFormattedTitle(title) : title);
    }

    @Override
    public RFResult getData() {
        return getStringResult();
    }

    @Override
    protected void setData(RFResult data) {
        if (data instanceof StringResult) {
            setStringResult((StringResult) data);
        }
    }

    @Override
    public void setError(String error) {
        mInputLayout.setError(error);
    }

    @Override
    public StringResult getStringResult() {
        Editable text = mEditText.getText();
        // Only whitespace counts as empty; other text is returned untrimmed, so "  ab " stays "
        // ab " while "   " gives null.
        return text == null || text.toString().trim().isEmpty() ? null : new StringResult(text.toString());
    }

    @Override
    public void setStringResult(StringResult data) {
        // Null or empty results cannot clear the field; resetFieldContent does that.
        if (data != null && !data.isEmpty()) {
            mEditText.setText(data.getResult());
        }
    }

    /**
     * Clears the text without reporting it as a change.
     */
    @Override
    protected void resetFieldContent() {
        // The watcher is detached so clearing sends no null value. refreshView then calls
        // showModel with the watcher attached again, so the new value is reported.
        mEditText.removeTextChangedListener(mWatcher);
        mEditText.setText(null);
        mEditText.addTextChangedListener(mWatcher);
    }

    @Override
    protected void applyStyles() {
        super.applyStyles();
        RFStyleModel style = mElementModel.getStyle();
        mEditText.setTextColor(RFUtils.getColor(style.getFontColor()));
        // The hint takes the title colour because the hint acts as the field's title.
        mInputLayout.setDefaultHintTextColor(ColorStateList.valueOf(RFUtils.getColor(style.getTitleFontColor())));
    }
}
