/*
 * Collects a variable-length list of single-line text entries for one form element: a main input,
 * an add button, and a RecyclerView of extra entries driven by ShortTextAdapter. mDynamicData
 * keeps the extra entries and mActualFieldData mirrors the main input. getJSONArrayResult joins
 * them into one JSONArray with the main text last, and setJSONArrayResult splits an incoming array
 * back along the same boundary. Main-input typing, add-button presses, and row edits or deletions
 * reported by the adapter each pass the merged result to the listener's onChange. A non-editable
 * style makes the input unfocusable and hides the add button.
 */
package com.torrivo.lavasa.Views.dynamicFields.shortText;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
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

public class RFDynamicEditText extends RFBaseElement implements RFTypeJSONArray, ShortTextAdapter.OnModificationListener {
    private RFElementEventListener mListener;
    private RFElementModel mElementModel;
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Extra entries in row order; the adapter reports edits and deletions by positions in this
     * list, and blank strings are rows added with an empty main input.
     */
    private ArrayList<String> mDynamicData;
    private ConstraintLayout mParent;
    private TextView mTitle;
    private TextInputEditText mMaterialEditText;
    private TextInputLayout tlEditText;
    private ImageView mAddDynamicDataButton;
    private RecyclerView mDynamicList;
    private ShortTextAdapter mShortTextAdapter;
    /**
     * True when the style disallows editing; sent to the adapter and applied again after every
     * setJSONArrayResult.
     */
    private boolean isPreview;
    /**
     * Current main input text, kept by the text watcher and by setJSONArrayResult; null before
     * either runs.
     */
    private String mActualFieldData;
    private String mHint;

    public RFDynamicEditText(Context context, RFElementModel elementModel) {
        super(context, elementModel);
        this.mListener = getElementListeners();
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);

        mDynamicData = new ArrayList<>();

        setElementModel(elementModel);
        mParent = (ConstraintLayout) mInflater.inflate(R.layout.layout_edit_text_single_line_dynamic, null);
        mTitle = (TextView) mParent.findViewById(R.id.tvTextSingleLineTitle);
        mMaterialEditText = (TextInputEditText) mParent.findViewById(R.id.etTextSingleLine);
        tlEditText = (TextInputLayout) mParent.findViewById(R.id.tilTextSingleLine);
        mAddDynamicDataButton = (ImageView) mParent.findViewById(R.id.ivAddDynamicField);
        mDynamicList = (RecyclerView) mParent.findViewById(R.id.rvDynamicSingleTextList);

        init();
    }

    private void init() {
        mMaterialEditText.setSingleLine();
        // Overwritten right away by setupTitle, which adds the plural suffix and any required
        // marker.
        mTitle.setText(mElementModel.getName());
        setupTitle(mElementModel.getValidation());
        mHint = mContext.getString(R.string.dynamic_field_hint, mElementModel.getName().toLowerCase());
        // Unlike the number field, the hint goes on the TextInputLayout; the same string is given
        // to the adapter.
        tlEditText.setHint(mHint);

        if (mElementModel.getStyle().isEditability() == false) {
            mMaterialEditText.setFocusable(false);
            mAddDynamicDataButton.setVisibility(View.GONE);
            isPreview = true;

        } else {
            mMaterialEditText.setFocusable(true);
            mAddDynamicDataButton.setVisibility(View.VISIBLE);
            isPreview = false;
        }

        mMaterialEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Also fires for the clear in the add handler and for setText during a load, so
                // getData always sees the cached text first.
                mActualFieldData = editable.toString();
                mListener.onChange(RFDynamicEditText.this, getData());
            }
        });

        mMaterialEditText.setOnFocusChangeListener((view, hasFocus) -> {

            if (hasFocus) {
                mListener.onBeginEditing(RFDynamicEditText.this);
                // Stores the text as a StringResult only while the model still has no value.
                if (mElementModel.getValue() == null && mMaterialEditText.getText() != null) {
                    mElementModel.setValue(new StringResult(mMaterialEditText.getText().toString()));
                }
            } else {
                mListener.onEndEditing(RFDynamicEditText.this);
            }
        });

        mAddDynamicDataButton.setOnClickListener(view -> {

            // At 1000 extra entries the limit dialog appears instead of a new row; the main input
            // is not counted.
            if (mDynamicData.size() == 1000) {
                RFDialogUtils.showSingleButtonDialog(mContext, mContext.getString(R.string.dynamic_field_max_limit_title), mContext.getString(R.string.dynamic_field_max_limit_reached_msg), null, mContext.getString(R.string.okay));
            } else {
                if (mShortTextAdapter == null) {
                    mShortTextAdapter = new ShortTextAdapter(isPreview, mHint, mDynamicData, RFDynamicEditText.this);
                    mDynamicList.setLayoutManager(new LinearLayoutManager(mContext));
                    mDynamicList.setAdapter(mShortTextAdapter);
                }

                // Non-empty main text is moved into the list before the input is cleared, so the
                // change the clear reports already includes it. Example: list [] and input "a"
                // become list ["a"] and an empty input, and the result stays ["a"].
                if (mMaterialEditText.getText() != null && !mMaterialEditText.getText().toString().isEmpty()) {
                    mDynamicData.add(mMaterialEditText.getText().toString());
                    mMaterialEditText.getText().clear();
                } else {
                    mDynamicData.add("");
                    // A blank row is reported too, though the result is unchanged because
                    // getJSONArrayResult drops blanks.
                    mListener.onChange(this, getData());
                }

                mShortTextAdapter.updateList((ArrayList<String>) mDynamicData.clone());
            }
        });

        setUp(mParent);
    }

    @Override
    public RFResult getData() {
        return getJSONArrayResult();
    }

    @Override
    protected void setData(RFResult result) {

        if (result == null || result.isEmpty()) {
            return;

        } else if (!(result instanceof JSONArrayResult)) {
            return;
        }

        setJSONArrayResult((JSONArrayResult) result);
    }

    @Override
    public void setError(String message) {
        if (tlEditText != null) {
            tlEditText.setError(message);
        }
    }

    @Override
    public void onDelete(int i) {

        // An index outside the list, such as one from a row no longer laid out, is ignored.
        if (i >= 0 && i < mDynamicData.size()) {
            mDynamicData.remove(i);
            mShortTextAdapter.updateList((ArrayList<String>) mDynamicData.clone());
            mListener.onChange(this, getData());
        }
    }

    @Override
    public void onModification(String s, int i) {
        // Indexes at or beyond the list size are ignored; a valid one is overwritten in place and
        // reported.
        if (mDynamicData.size() > i) {
            mDynamicData.set(i, s);
            mListener.onChange(this, getData());
        }
    }

    /**
     * Copies the list shallowly, appends non-empty main text at the end, and keeps only non-empty
     * strings. Example: list ["x","","y"] with input "z" gives ["x","y","z"]; with an empty input,
     * ["x","y"].
     */
    @Override
    public JSONArrayResult getJSONArrayResult() {
        JSONArray mJsonArray = new JSONArray();
        ArrayList<String> mDuplicateData = (ArrayList<String>) mDynamicData.clone();

        if (mActualFieldData != null && !mActualFieldData.isEmpty()) {
            mDuplicateData.add(mDuplicateData.size(), mActualFieldData);

        } else {
            try {
                mDuplicateData.remove(mDuplicateData.size());
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
                Log.e("Bound Exception", e.getMessage());
            }
        }

        for (int i = 0; i < mDuplicateData.size(); i++) {
            if (!mDuplicateData.get(i).isEmpty()) {
                mJsonArray.put(mDuplicateData.get(i));
            }
        }

        return new JSONArrayResult(mJsonArray);
    }

    /**
     * Example: ["x","y"] gives list ["x"] and main input "y". An empty array empties the list and
     * keeps the old cached main text.
     */
    @Override
    public void setJSONArrayResult(JSONArrayResult array) {

        if (array == null || array.getResult() == null) {
            return;
        }

        mDynamicData.clear();
        JSONArray mJsonArray = array.getResult();
        // The last entry belongs to the main input field, the rest fill the dynamic list
        for (int i = 0; i < mJsonArray.length(); i++) {
            try {
                if (i == mJsonArray.length() - 1) {
                    mActualFieldData = mJsonArray.getString(i);
                } else {
                    mDynamicData.add(mJsonArray.getString(i));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        // The first load wraps mDynamicData itself in a new adapter, while later loads pass a copy
        // through updateList. Either way setText triggers the text watcher, which recaches and
        // reports.
        if (mShortTextAdapter == null) {
            mShortTextAdapter = new ShortTextAdapter(isPreview, mHint, mDynamicData, RFDynamicEditText.this);
            mDynamicList.setLayoutManager(new LinearLayoutManager(mContext));
            mDynamicList.setAdapter(mShortTextAdapter);
            mMaterialEditText.setText(mActualFieldData);
        } else {
            mShortTextAdapter.updateList((ArrayList<String>) mDynamicData.clone());
            mMaterialEditText.setText(mActualFieldData);
        }

        // Reapplies editability from isPreview after every load.
        if (isPreview) {
            mAddDynamicDataButton.setVisibility(View.GONE);
            mMaterialEditText.setFocusable(false);
        } else {
            mAddDynamicDataButton.setVisibility(View.VISIBLE);
            mMaterialEditText.setFocusable(true);
        }
    }

    public RFElementModel getElementModel() {
        return mElementModel;
    }

    public RFElementEventListener getEventListeners() {
        return mListener;
    }

    /**
     * Adds the plural string to the trimmed name unless the name already contains it. When the
     * given validation marks the field required, the title is replaced with
     * RFUtils.getFormattedTitle of it.
     */
    protected void setupTitle(RFValidationModel validation) {
        String title;
        if (mElementModel.getName().contains(mContext.getString(R.string.plural))) {
            title = mElementModel.getName();
        } else {
            title = mElementModel.getName().trim() + mContext.getString(R.string.plural);
        }

        mTitle.setText(title);

        if (validation != null && validation.isRequired()) {
            mTitle.setText(RFUtils.getFormattedTitle(title));
        }
    }

    private void setElementModel(RFElementModel elementModel) {
        this.mElementModel = elementModel;
    }
}
