/*
 * Decimal number field whose value is the raw edit text wrapped in a StringResult, with blank text
 * giving null. The title goes into the TextInputLayout hint, and the field is focusable only when
 * the style allows editing. Every text change sends getData to the element listener, and focus
 * changes report the start and end of editing. applyStyles colours the text, hint and box from the
 * model's style.
 */
package com.torrivo.lavasa.Views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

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

public class RFNumberDecimal extends RFBaseElement implements RFTypeString {

    private Context mContext;
    private RFElementEventListener mListener;
    private RFElementModel mElementModel;
    private LayoutInflater mInflater;
    private ConstraintLayout mParent;
    private TextView mTitle;
    private TextInputEditText mMaterialEditText;
    private TextInputLayout tlNumberDecimal;
    /**
     * Kept in a field so resetFieldContent can detach it and clear the text without sending
     * onChange.
     */
    private TextWatcher textChangeListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            mListener.onChange(RFNumberDecimal.this, getData());
        }
    };


    /**
     * The model and views must be set before init, which reads both.
     */
    public RFNumberDecimal(Context context, RFElementModel model) {
        super(context, model);

        this.mContext = context;

        this.mInflater = LayoutInflater.from(mContext);
        setElementModel(model);
        mListener = getElementListeners();

        mParent = (ConstraintLayout) mInflater.inflate(R.layout.layout_edit_text_number_decimal, null);
        mTitle = mParent.findViewById(R.id.tvTextNumberDecimalTitle);
        mMaterialEditText = mParent.findViewById(R.id.etTextNumberDecimal);
        tlNumberDecimal = mParent.findViewById(R.id.tilTextNumberDecimal);


        init();

    }

    private void init() {
        // Offset the ids so several instances on one screen don't share view ids
        mMaterialEditText.setId(mMaterialEditText.getId() + (int) System.currentTimeMillis());
        // Each call reads the clock again, so the two offsets can differ.
        tlNumberDecimal.setId(tlNumberDecimal.getId() + (int) System.currentTimeMillis());
        mMaterialEditText.setSingleLine();
        setupTitle();
        if(!(mElementModel.getStyle().isEditability())){
            mMaterialEditText.setFocusable(false);
        }else {
            mMaterialEditText.setFocusable(true);
        }
        mMaterialEditText.addTextChangedListener(textChangeListener);
        // Gaining focus reports the start of editing and, only while the model has no value,
        // stores the current text as its value. Losing focus reports the end of editing.
        mMaterialEditText.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) {
                this.mListener.onBeginEditing(RFNumberDecimal.this);
                if (mElementModel.getValue() == null) {
                    if (mMaterialEditText.getText() != null) {
                        String text = mMaterialEditText.getText().toString();
                        mElementModel.setValue(new StringResult(text));
                    }
                }
            } else {
                this.mListener.onEndEditing(RFNumberDecimal.this);
            }
        });

        // The default is applied only when there is no value, the field is editable and a default
        // exists; the listener is then told of the new value.
        if (this.mElementModel.getValue() == null && this.mElementModel.getStyle().isEditability() && this.mElementModel.getDefaultValue() != null) {
            setData(this.mElementModel.getDefaultValue());
            mListener.onChange(this, getData());
        }
        // Called last, after the listeners and any default are in place.
        setUp(mParent);
    }

    @Override
    public RFResult getData() {
        return getStringResult();
    }

    @Override
    protected void setData(RFResult data) {
        if (data == null || data.isEmpty()) {
            return;
        }
        if (data instanceof StringResult) {
            StringResult dataString = (StringResult) data;
            setStringResult(dataString);
        }
    }

    @Override
    public void setError(String errorMessage) {
        if (tlNumberDecimal != null) {
            tlNumberDecimal.setError(errorMessage);
        }
    }

    public RFElementModel getElementModel() {
        return mElementModel;
    }

    private void setElementModel(RFElementModel model) {
        this.mElementModel = model;
    }

    public RFElementEventListener getEventListeners() {
        return mListener;
    }

    @Override
    public StringResult getStringResult() {
        // Blank or whitespace-only text gives null. Other text is returned untrimmed, so " 3.5"
        // stays " 3.5".
        if (mMaterialEditText.getText() == null || mMaterialEditText.getText().toString().trim().isEmpty()) {
            return null;
        }
        return new StringResult(mMaterialEditText.getText().toString());
    }

    @Override
    public void setStringResult(StringResult data) {
        if (data == null || data.isEmpty()) {
            return;
        }
        // setText fires textChangeListener, so the listener receives onChange.
        mMaterialEditText.setText(data.getResult());
    }

    private void setupTitle() {
        String fieldTitle = mElementModel.getName();
        tlNumberDecimal.setHint("Enter " + fieldTitle);
        RFValidationModel curModel = mElementModel.getValidation();
        if (curModel != null) {
            if (curModel.isRequired()) {
                // Required fields use the formatted title, giving a hint such as "Enter " followed
                // by that title.
                tlNumberDecimal.setHint("Enter " + RFUtils.getFormattedTitle(fieldTitle));
            }
        }
    }

    @Override
    protected void resetFieldContent() {
        // Detaching first means clearing the field sends no onChange; the watcher is attached
        // again afterwards.
        mMaterialEditText.removeTextChangedListener(textChangeListener);
        mMaterialEditText.setText(null);
        mMaterialEditText.addTextChangedListener(textChangeListener);
    }

    @Override
    protected void applyStyles() {

        RFStyleModel style = mElementModel.getStyle();

        // The font colour is used for both the text and the hint; the background colour fills the
        // input box.
        mMaterialEditText.setTextColor(RFUtils.getColor(style.getFontColor()));
        tlNumberDecimal.setDefaultHintTextColor(ColorStateList.valueOf(RFUtils.getColor(style.getFontColor())));
        tlNumberDecimal.setBoxBackgroundColor(RFUtils.getColor(style.getBackgroundColor()));
    }
}
