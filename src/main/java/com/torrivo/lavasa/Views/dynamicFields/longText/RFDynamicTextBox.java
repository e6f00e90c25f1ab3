/*
 * Renders a multi-line text field that can hold several entries: the main box is typed into, and
 * an add button moves its text into a scrolling list of extra rows below it. Each edit of the main
 * box updates mActualFieldData and reports the whole value to the element listener; row edits and
 * deletions do the same. getJSONArrayResult emits the non-empty rows followed by the main text as
 * one JSON array. setJSONArrayResult reads the last item back into the main box and the earlier
 * ones into the list.
 */
package com.torrivo.lavasa.Views.dynamicFields.longText;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.torrivo.lavasa.Listeners.RFElementEventListener;
import com.torrivo.lavasa.Models.RFElementModel;
import com.torrivo.lavasa.Models.RFResult;
import com.torrivo.lavasa.Models.RFValidationModel;
import com.torrivo.lavasa.R;
import com.torrivo.lavasa.RFDialogUtils;
import com.torrivo.lavasa.RFUtils;
import com.torrivo.lavasa.Views.RFBaseElement;
import com.torrivo.lavasa.result.JSONArrayResult;
import com.torrivo.lavasa.result.StringResult;
import com.torrivo.lavasa.result.outputInterface.RFTypeJSONArray;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class RFDynamicTextBox extends RFBaseElement implements RFTypeJSONArray, LongTextAdapter.OnModificationListener {

    private Context mContext;
    private String mHint;
    private LayoutInflater mInflater;
    private RFElementModel mElementModel;
    private ConstraintLayout mParent;
    private TextView mTitle;
    private TextInputEditText mMaterialEditText;
    private TextInputLayout tlTextBox;

    private RecyclerView mDynamicList;
    private LongTextAdapter mLongTextAdapter;
    private ImageView mAddDynamicDataButton;
    /**
     * Text of each extra row, in order; the adapter is built over this list and later refreshed
     * with clones of it.
     */
    private ArrayList<String> mDynamicData;
    /**
     * Current text of the main box, kept up to date by the TextWatcher below.
     */
    private String mActualFieldData;

    /**
     * True when the style is not editable; it is read when the adapter is built and when a result
     * is set.
     */
    private boolean isPreview;

    private RFElementEventListener mListener = getElementListeners();

    public RFDynamicTextBox(Context context, RFElementModel elementModel) {
        super(context, elementModel);
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mDynamicData = new ArrayList<>();

        setElementModel(elementModel);

        mParent = (ConstraintLayout) mInflater.inflate(R.layout.layout_edit_text_multi_line_dynamic, null);
        mTitle = mParent.findViewById(R.id.tvTextMultiLineTitle);
        mMaterialEditText = mParent.findViewById(R.id.etTextMultiLine);
        tlTextBox = mParent.findViewById(R.id.tilTextMultiLine);
        mAddDynamicDataButton = mParent.findViewById(R.id.ivAddDynamicField);
        mDynamicList = mParent.findViewById(R.id.rvDynamicLongTextList);

        init();

    }

    private void init() {
        setupTitle();
        // The hint is built from the lower-cased field name and is also handed to the adapter for
        // every row.
        mHint = mContext.getString(R.string.dynamic_field_hint, mElementModel.getName().toLowerCase());
        tlTextBox.setHint(mHint);

        if(!mElementModel.getStyle().isEditability()) {
            mMaterialEditText.setFocusable(false);
            mAddDynamicDataButton.setVisibility(View.GONE);
            isPreview = true;
        } else {
            mMaterialEditText.setFocusable(true);
            mAddDynamicDataButton.setVisibility(View.VISIBLE);
            isPreview = false;
        }

        // Only afterTextChanged does work: every change, including the box being cleared after an
        // add or refilled by setJSONArrayResult, stores the main text and reports the value.
        mMaterialEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                mActualFieldData = editable.toString();
                mListener.onChange(RFDynamicTextBox.this, getData());
            }
        });

        // On gaining focus, a model with no value yet is given the box's current text as a
        // StringResult.
        mMaterialEditText.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) {
                mListener.onBeginEditing(RFDynamicTextBox.this);
                if (mElementModel.getValue() == null && mMaterialEditText.getText() != null) {
                    mElementModel.setValue(new StringResult(mMaterialEditText.getText().toString()));
                }
            } else {
                mListener.onEndEditing(RFDynamicTextBox.this);
            }
        });

        mAddDynamicDataButton.setOnClickListener(v -> {

            // The list is capped at 1000 rows; at that size a dialog is shown and nothing is
            // added.
            if (mDynamicData.size() == 1000) {
                RFDialogUtils.showSingleButtonDialog(mContext,
                        mContext.getString(R.string.dynamic_field_max_limit_title),
                        mContext.getString(R.string.dynamic_field_max_limit_reached_msg), null, mContext.getString(R.string.okay));
                return;
            }

            if (mLongTextAdapter == null) {
                mLongTextAdapter = new LongTextAdapter(isPreview, mHint, mDynamicData, this);
                mDynamicList.setLayoutManager(new LinearLayoutManager(mContext));
                mDynamicList.setAdapter(mLongTextAdapter);
            }

            // Non-empty main text moves to a new row and the box is cleared, which fires the
            // TextWatcher and so reports the change. An empty box adds a blank row and reports
            // directly, because no text change happens.
            if (mMaterialEditText.getText() != null && !mMaterialEditText.getText().toString().isEmpty()) {
                mDynamicData.add(mMaterialEditText.getText().toString());
                mMaterialEditText.setText("");
            } else {
                mDynamicData.add("");
                mListener.onChange(this, getData());
            }

            mLongTextAdapter.updateList((ArrayList<String>) mDynamicData.clone());

        });

        setUp(mParent);


        // Keep the enclosing list from stealing scroll gestures while the text is touched
        mMaterialEditText.setOnTouchListener((v, event) -> {

            // On every touch event the nearest RecyclerView ancestor is told not to intercept, and
            // ACTION_UP lifts that; masking the action drops the pointer-index bits. Returning
            // false lets the text box still handle the event itself.
            findRootListView(v).requestDisallowInterceptTouchEvent(true);

            if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                findRootListView(v).requestDisallowInterceptTouchEvent(false);
            }
            return false;
        });

        // A read-only box is left enabled, with the cursor hidden.
        if (!mElementModel.getStyle().isEditability()) {
            mMaterialEditText.setEnabled(true);
            mMaterialEditText.setCursorVisible(false);
        }

    }

    /**
     * Climbs the parent chain until it reaches a RecyclerView and returns it.
     */
    private RecyclerView findRootListView(View view) {
        ViewParent parent = view.getParent();
        while (!(parent instanceof RecyclerView)) {
            parent = parent.getParent();
        }

        return (RecyclerView) parent;
    }

    @Override public RFResult getData() {
        return getJSONArrayResult();
    }

    /**
     * Null, empty or non-array results are ignored, leaving the current text as it is.
     */
    @Override protected void setData(RFResult rfResult) {
        if (rfResult == null || rfResult.isEmpty()) {
            return;
        }

        if (!(rfResult instanceof JSONArrayResult)) {
            return;
        }
        setJSONArrayResult((JSONArrayResult) rfResult);
    }

    /**
     * Works on a copy of mDynamicData and appends the main text when it is non-empty, then drops
     * empty strings. For example, rows "a", "" and "b" with main text "c" give ["a","b","c"].
     */
    @Override public JSONArrayResult getJSONArrayResult() {
        JSONArray data = new JSONArray();
        ArrayList<String> tempList = (ArrayList<String>) mDynamicData.clone();

        if (mActualFieldData != null && !mActualFieldData.isEmpty()) {
            tempList.add(tempList.size(), mActualFieldData);
        } else {
            try {
                tempList.remove(tempList.size());
            } catch (IndexOutOfBoundsException indexOutOfBoundsException) {
                indexOutOfBoundsException.printStackTrace();
                Log.e("Bound Exception", indexOutOfBoundsException.getMessage());
            }
        }

        for (int i = 0; i < tempList.size(); i++) {
            if (!tempList.get(i).isEmpty()) {
                data.put(tempList.get(i));
            }
        }

        return new JSONArrayResult(data);
    }

    /**
     * The last array item becomes the main text and the earlier items become rows; for example,
     * ["a","b","c"] gives rows a and b and main text c.
     */
    @Override public void setJSONArrayResult(JSONArrayResult jsonArrayResult) {
        if (jsonArrayResult == null || jsonArrayResult.getResult() == null) {
            return;
        }

        mDynamicData.clear();
        JSONArray inputData = jsonArrayResult.getResult();

        // The last entry belongs to the main field, the others to the dynamic list
        for (int i = 0; i < inputData.length(); i++) {
            try {
                if (i == inputData.length() - 1) {
                    mActualFieldData = inputData.getString(i);
                } else {
                    mDynamicData.add(inputData.getString(i));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // The adapter is created here if no add has happened yet. Setting the main text in either
        // branch fires the TextWatcher, which reports the restored value.
        if (mLongTextAdapter == null) {
            mLongTextAdapter = new LongTextAdapter(isPreview, mHint, mDynamicData, this);
            mDynamicList.setLayoutManager(new LinearLayoutManager(mContext));
            mDynamicList.setAdapter(mLongTextAdapter);
            mMaterialEditText.setText(mActualFieldData);

        } else {
            mLongTextAdapter.updateList((ArrayList<String>) mDynamicData.clone());
            mMaterialEditText.setText(mActualFieldData);
        }

        // Applies the read-only state again to the add button and the main box's focusability.
        if (isPreview) {
            mAddDynamicDataButton.setVisibility(View.GONE);
            mMaterialEditText.setFocusable(false);
        } else {
            mAddDynamicDataButton.setVisibility(View.VISIBLE);
            mMaterialEditText.setFocusable(true);
        }

    }

    /**
     * Removes the row, hands the adapter a fresh clone and reports the new value.
     */
    @Override public void onDelete(int position) {
        // An index outside the list, such as one from a row no longer laid out, is ignored.
        if (position >= 0 && position < mDynamicData.size()) {
            mDynamicData.remove(position);
            mLongTextAdapter.updateList((ArrayList<String>) mDynamicData.clone());
            mListener.onChange(RFDynamicTextBox.this, getData());
        }
    }

    /**
     * Stores a row edit coming from the adapter and reports it; positions at or past the end are
     * ignored, and the adapter is not refreshed here.
     */
    @Override public void onModification(String newValue, int position) {
        if (mDynamicData.size() > position) {
            mDynamicData.set(position, newValue);
            mListener.onChange(RFDynamicTextBox.this, getData());
        }
    }

    @Override public void setError(String message) {
        if (tlTextBox != null) {
            tlTextBox.setError(message);
        }
    }

    public RFElementModel getElementModel() {
        return mElementModel;
    }

    private void setElementModel(RFElementModel mElementModel) {
        this.mElementModel = mElementModel;
    }

    public RFElementEventListener getEventListeners() {
        return mListener;
    }

    /**
     * Adds the plural suffix resource to the name unless the name already contains it. When
     * validation marks the field required, the title is shown through RFUtils.getFormattedTitle.
     */
    private void setupTitle() {
        String title = mElementModel.getName();

        if (title.contains(mContext.getString(R.string.plural))) {
            title = mElementModel.getName();
        } else {
            title = mElementModel.getName().trim() + mContext.getString(R.string.plural);
        }

        mTitle.setText(title);

        RFValidationModel validation = mElementModel.getValidation();

        if (validation != null && validation.isRequired()) {
            mTitle.setText(RFUtils.getFormattedTitle(title));
        }

    }

}
