/*
 * Password field built in code on a MaterialEditText from an external library rather than from a
 * layout, with its value reported as a StringResult. Input is masked, and editing follows the
 * model's style. Every text change sends getData to the element listener, and focus changes report
 * the start and end of editing.
 */
package com.torrivo.lavasa.Views;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;

import com.torrivo.lavasa.Listeners.RFElementEventListener;
import com.torrivo.lavasa.Models.RFElementModel;
import com.torrivo.lavasa.Models.RFResult;
import com.torrivo.lavasa.result.StringResult;
import com.torrivo.lavasa.result.outputInterface.RFTypeString;
import com.garvorio.ui.MaterialEditText;

public class RFPassword extends RFBaseElement implements RFTypeString {

    private RFElementEventListener mListener;
    private RFElementModel mElementModel;
    private MaterialEditText mMaterialEditText;


    public RFPassword(Context context, RFElementModel model) {
        super(context, model);
        mListener = getElementListeners();
        setElementModel(model);
        // The editor must exist before init, which configures it.
        setRFEditText(new MaterialEditText(context));
        init();

    }

    private void init() {
        mMaterialEditText.setSingleLine();
        mMaterialEditText.setHint(mElementModel.getName());
        if(!(mElementModel.getStyle().isEditability())){
            mMaterialEditText.setFocusable(false);
        }else {
            mMaterialEditText.setFocusable(true);
        }
        // The password variation masks the typed characters.
        mMaterialEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        mMaterialEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                mListener.onChange(RFPassword.this, getData());
            }
        });
        mMaterialEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mListener.onBeginEditing(RFPassword.this);
                    // Only the first focus while the model has no value stores the current text as
                    // its value.
                    if (mElementModel.getValue() == null) {
                        if (mMaterialEditText.getText() != null) {
                            String text = mMaterialEditText.getText().toString();
                            mElementModel.setValue(new StringResult(text));
                        }
                    }
                } else {
                    mListener.onEndEditing(RFPassword.this);
                }
            }
        });
        // The same three floating-label calls are made again in setStringResult before its text is
        // set.
        setUp(mMaterialEditText);
        mMaterialEditText.setFloatingLabelText(null);
        mMaterialEditText.setFloatingLabel(2);
        mMaterialEditText.setFloatingLabelAnimating(true);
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
        if (mMaterialEditText != null) {
            mMaterialEditText.setError(errorMessage);
        }
    }

    public RFElementModel getElementModel() {
        return mElementModel;
    }

    private void setElementModel(RFElementModel model) {
        this.mElementModel = model;
    }

    private void setRFEditText(MaterialEditText editText) {
        this.mMaterialEditText = editText;
    }

    public RFElementEventListener getEventListeners() {
        return mListener;
    }

    @Override
    public StringResult getStringResult() {
        // Never returns null: empty text gives a StringResult of "", and getText is assumed
        // non-null.
        String text = mMaterialEditText.getText().toString();
        return new StringResult(text);
    }

    @Override
    public void setStringResult(StringResult data) {
        if (data == null || data.isEmpty()) {
            return;
        }
        mMaterialEditText.setFloatingLabelText(null);
        mMaterialEditText.setFloatingLabel(2);
        mMaterialEditText.setFloatingLabelAnimating(true);
        // setText fires the watcher, so the listener receives onChange.
        mMaterialEditText.setText(data.getResult());
    }

    @Override
    protected void resetFieldContent() {
        // The watcher stays attached, so clearing the field sends onChange with an empty result.
        mMaterialEditText.setText(null);
    }
}
