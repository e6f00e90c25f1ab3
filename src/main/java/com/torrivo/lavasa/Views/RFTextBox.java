/*
 * Builds a multi-line text input form element by inflating a layout that holds a TextInputLayout
 * and its edit field, then wiring that field to the element model and the element listener. The
 * constructor inflates the layout and looks up the views. init then sets the hint, focusability,
 * text and focus listeners, touch handling and any default value, in that order. Edits report the
 * current string result through onChange, and focus changes report the start and end of editing.
 * Values go in and out as StringResult, and blank text reads back as null.
 */
package com.torrivo.lavasa.Views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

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

public class RFTextBox extends RFBaseElement implements RFTypeString {
    private Context mContext;
    /**
     * The listener is taken from the base element when the field is initialised, so every callback
     * below goes to that one instance.
     */
    private RFElementEventListener mListener = getElementListeners();
    private TextInputEditText mMaterialEditText;
    private RFElementModel mElementModel;
    private LayoutInflater mInflater;
    private ConstraintLayout mParent;
    private TextInputLayout tlTextBox;

    public RFTextBox(Context context, RFElementModel model) {
        super(context, model);
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
        setElementModel(model);
        // Inflated with no parent; init later hands this root to setUp.
        mParent = ((ConstraintLayout) mInflater.inflate(R.layout.layout_edit_text_multi_line, null));
        mMaterialEditText = mParent.findViewById(R.id.etTextMultiLine);
        mMaterialEditText = mParent.findViewById(R.id.etTextMultiLine);
        tlTextBox = ((TextInputLayout) mParent.findViewById(R.id.tilTextMultiLine));
        init();
    }

    private void init() {

        // Adds the current time in milliseconds, truncated to int, to the layout ids, so instances
        // created at different moments get ids that differ from the shared layout id.
        mMaterialEditText.setId(mMaterialEditText.getId() + (int) System.currentTimeMillis());
        tlTextBox.setId(tlTextBox.getId() + (int) System.currentTimeMillis());
        setupTitle(mElementModel.getValidation());
        // Non-editable elements cannot take focus, so the focus listener below does not report
        // onBeginEditing for them.
        if (!mElementModel.getStyle().isEditability()) {
            mMaterialEditText.setFocusable(false);
        } else {
            mMaterialEditText.setFocusable(true);
        }
        mMaterialEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }


            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires on each text change, including text set from the default value below;
                // trimmed-empty text is reported as null.
                mListener.onChange(RFTextBox.this, RFTextBox.this.getData());
            }
        });
        mMaterialEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mListener.onBeginEditing(RFTextBox.this);
                    // On focus with no stored value, the current text is copied into the model as
                    // a StringResult, so the model holds a value from then on.
                    if (mElementModel.getValue() == null && mMaterialEditText.getText() != null) {
                        mElementModel.setValue(new StringResult(mMaterialEditText.getText().toString()));
                    }
                } else {

                    mListener.onEndEditing(RFTextBox.this);
                }
            }
        });

        setUp(mParent);
        // Keep the enclosing list from stealing the touch while the field is being touched
        mMaterialEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Each touch asks the nearest RecyclerView ancestor not to intercept, so the field
                // can scroll its own lines; ACTION_UP hands interception back. Returning false
                // leaves normal touch handling to the edit field.
                findRootListView(v).requestDisallowInterceptTouchEvent(true);
                int action = event.getAction();
                switch (action & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_UP:
                        findRootListView(v).requestDisallowInterceptTouchEvent(false);
                        break;
                }
                return false;
            }
        });

        if (!mElementModel.getStyle().isEditability()) {
            mMaterialEditText.setEnabled(true);
            mMaterialEditText.setCursorVisible(false);
        }
        // A default applies only when the model has no value and the field is editable; for
        // example, default "abc" sets the text to abc and reports it.
        if (mElementModel.getValue() == null && mElementModel.getStyle().isEditability() && mElementModel.getDefaultValue() != null) {
            setData(mElementModel.getDefaultValue());
            mListener.onChange(RFTextBox.this, RFTextBox.this.getData());
        }

    }

    /**
     * Walks up the parent chain until it meets a RecyclerView, so the view must sit inside one.
     */
    private RecyclerView findRootListView(View v) {

        ViewParent viewParent = v.getParent();
        while (!(viewParent instanceof RecyclerView)) {
            viewParent = viewParent.getParent();
        }
        return (RecyclerView) viewParent;

    }

    @Override
    public RFResult getData() {
        return getStringResult();
    }

    @Override
    protected void setData(RFResult data) {
        // An empty result leaves the current text as it is; null and non-string results are
        // dropped by the type check that follows.
        if (data != null && data.isEmpty()) {
            return;
        }
        if (!(data instanceof StringResult)) return;
        setStringResult((StringResult) data);
    }


    @Override
    protected void resetFieldContent() {

    }

    @Override
    public void setError(String errorMsg) {
        if (tlTextBox != null)
            tlTextBox.setError(errorMsg);
    }


    public RFElementModel getElementModel() {
        return mElementModel;
    }

    private void setElementModel(RFElementModel model) {
        mElementModel = model;
    }

    public RFElementEventListener getEventListeners() {
        return mListener;
    }

    @Override
    public StringResult getStringResult() {
        // Whitespace-only text counts as no data: "  " returns null, while " a " returns the
        // untrimmed " a ".
        if (mMaterialEditText.getText() == null || mMaterialEditText.getText().toString().trim().isEmpty()) {
            return null;
        }
        String text = mMaterialEditText.getText().toString();
        return new StringResult(text);
    }

    @Override
    public void setStringResult(StringResult data) {
        // Null or empty data never clears the field, so the text can only be replaced by a
        // non-empty value.
        if (data == null || data.isEmpty()) {
            return;
        }
        mMaterialEditText.setText(data.getResult());

    }

    private void setupTitle(RFValidationModel control) {
        String title = mElementModel.getName();
        tlTextBox.setHint((title));

        // Required elements get the name passed through getFormattedTitle as the hint instead of
        // the plain name.
        if (control != null && control.isRequired()) {
            tlTextBox.setHint((RFUtils.getFormattedTitle(title)));
        }


    }

    @Override
    protected void applyStyles() {
        super.applyStyles();
        final RFStyleModel style = mElementModel.getStyle();


        // The style's font colour drives both the text colour and the resting hint colour, while
        // the underline tint comes from the app's accent colour resource.
        mMaterialEditText.setTextColor(RFUtils.getColor(style.getFontColor()));
        tlTextBox.setDefaultHintTextColor(ColorStateList.valueOf(RFUtils.getColor(style.getFontColor())));
        mMaterialEditText.setBackgroundTintList(ColorStateList.valueOf(mContext.getResources().getColor(R.color.colorAccent)));


    }
}
