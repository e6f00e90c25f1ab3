/*
 * A form element for picking one key/value pair from a list. It shows the choice in a read-only
 * text field, and tapping that field opens RFMultiChoiceActivity in single-select mode. The
 * choices come from the element model's JSON array and are turned into a KeyValuePair list in
 * init. The callback given to a MultiChoiceReceiver stores the picked pair in selectedVal, shows
 * its value and reports the change to the element listener. getData and getJSONResult return the
 * selection as a one-entry JSON object. setJSONResult and refreshView restore or clear the
 * selection from the model's stored value.
 */
package com.torrivo.lavasa.Views.multichoice;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.torrivo.lavasa.Listeners.RFElementEventListener;
import com.torrivo.lavasa.Models.RFElementModel;
import com.torrivo.lavasa.Models.RFResult;
import com.torrivo.lavasa.Models.RFValidationModel;
import com.torrivo.lavasa.R;
import com.torrivo.lavasa.RFUtils;
import com.torrivo.lavasa.Views.RFBaseElement;
import com.torrivo.lavasa.result.JSONResult;
import com.torrivo.lavasa.result.outputInterface.RFTypeJSONObject;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RFSingleSelectList extends RFBaseElement implements RFTypeJSONObject {

    /**
     * The current choice, or null when nothing is picked; null makes getJSONResult return null.
     * The list screen also receives it as the preselected item.
     */
    private KeyValuePair selectedVal = null;
    private final Context mContext;
    private final LayoutInflater inflater;
    private ConstraintLayout mParent;
    private TextView tvTitle;
    private TextInputLayout tlDropdown;
    private TextInputEditText etDropdown;
    private RFElementModel mElementModel;
    private RFElementEventListener mListener;
    private ArrayList<KeyValuePair> dataPairs;
    /**
     * The array the choices were built from; refreshView compares it by reference with the model's
     * current array to find out whether the options were replaced.
     */
    private JSONArray dataMap;

    public RFSingleSelectList(Context context, RFElementModel model) {
        super(context, model);
        setElementModel(model);
        mListener = getElementListeners();
        this.mContext = context;
        inflater = LayoutInflater.from(context);

        // The layout is inflated without a parent and handed to the base element by setUp at the
        // end. setElementModel has to run before init, because init reads mElementModel, and the
        // views have to be looked up before init uses them.
        mParent = (ConstraintLayout) inflater.inflate(R.layout.layout_dropdown, null);
        etDropdown = mParent.findViewById(R.id.et_dropdown);
        tlDropdown = mParent.findViewById(R.id.tl);
        tvTitle = mParent.findViewById(R.id.tv_dropdown_title);
        init();

        setUp(mParent);
    }

    private void init() {
        setupTitle();
        // Without focus the field never opens the keyboard, so a tap only reaches the click
        // listener that opens the list screen.
        etDropdown.setFocusable(false);
        etDropdown.setFocusableInTouchMode(false);
        etDropdown.setClickable(true);
        etDropdown.setTextIsSelectable(false);
        etDropdown.setSingleLine();
        etDropdown.setHint("Select One");
        dataMap = mElementModel.getJsonArrayData();
        dataPairs = RFUtils.toKeyValList(dataMap);
        etDropdown.setOnClickListener(v -> openListScreen());
    }

    private void openListScreen() {
        Intent i = new Intent(mContext, RFMultiChoiceActivity.class);
        i.putParcelableArrayListExtra("bun_key_value_list", dataPairs);
        i.putExtra("bun_is_single_select", true);
        i.putExtra("bunSelectedItem", selectedVal);
        i.putExtra("bun_styles", RFUtils.convertToJson(mElementModel.getStyle()));
        // Each tap registers another receiver for the "intent_filter_multichoice" action, and its
        // callback is the only place in this class where a pick made on the list screen is
        // applied.
        MultiChoiceReceiver receiver = new MultiChoiceReceiver(mContext, new SelectionCallback() {
            @Override
            public void onItemSelected(KeyValuePair item) {
                selectedVal = item;
                etDropdown.setText(selectedVal.getValue());
                mListener.onChange(RFSingleSelectList.this, getData());
            }
        });
        LocalBroadcastManager.getInstance(mContext).registerReceiver(receiver, new IntentFilter("intent_filter_multichoice"));
        mContext.startActivity(i);
    }

    @Override
    public RFResult getData() {
        return getJSONResult();
    }

    @Override
    protected void setData(RFResult data) {
        // Empty results, or results that are not a JSONResult, are ignored and the current
        // selection stays as it is.
        if (data != null && !data.isEmpty()) {
            if (data instanceof JSONResult) {
                JSONResult jsonResult = (JSONResult) data;
                setJSONResult(jsonResult);
            }
        }
    }

    @Override
    public void setError(String msg) {
        if (tlDropdown != null) {
            // The error is shown only when the element's style marks it as editable.
            if (mElementModel.getStyle().isEditability())
                tlDropdown.setError(msg);
        }
    }

    public void setElementModel(RFElementModel element) {
        mElementModel = element;
    }


    @Override
    public JSONResult getJSONResult() {
        if (selectedVal == null) {
            return null;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            // For example, picking key "2" with value "Blue" gives {"2":"Blue"}. If put throws,
            // the trace is printed and null is returned, the same as having no selection.
            jsonObject.put(selectedVal.getKey(), selectedVal.getValue());
            return new JSONResult(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void setJSONResult(JSONResult data) {
        if (data == null || data.isEmpty())
            return;
        // If the list is empty, the loop does not run and selectedVal keeps whatever value it held
        // before this call.
        ArrayList<KeyValuePair> list = RFUtils.toKeyValList(data.getResult());
        // the last pair in the result becomes the selection
        for (KeyValuePair p : list) {
            selectedVal = p;
        }
        etDropdown.setText(selectedVal.getValue());
    }

    private void setupTitle() {
        String title = mElementModel.getName();
        tvTitle.setText(title);
        RFValidationModel validationModel = mElementModel.getValidation();
        // Required fields get their title through RFUtils.getFormattedTitle in place of the plain
        // name.
        if (validationModel != null && validationModel.isRequired()) {
            tvTitle.setText(RFUtils.getFormattedTitle(title));
        }
    }


    @Override
    public void refreshView() {
        mElementModel = (RFElementModel) getModel();
        RFResult data = mElementModel.getValue();
        if (data == null || data.isEmpty()) {
            resetFieldContent();
        } else {
            // This is an identity comparison, so an array with the same content but a different
            // object still drops the stored value and clears the field. Only the same array object
            // keeps the value, which setData then restores.
            if (dataMap != mElementModel.getJsonArrayData()) {
                mElementModel.setValue(null);
                selectedVal = null;
                resetFieldContent();
            } else {
                init();
                setData(data);
            }
        }

        // init runs here on every path, so the pairs list and click listener are always rebuilt
        // from the current model before styling and layout are applied.
        init();
        applyStyling(this);
        applyLayout(this);
    }

    @Override
    protected void resetFieldContent() {
        selectedVal = null;
        etDropdown.setText(null);
    }

    @Override
    protected void applyStyles() {
        int textColor = RFUtils.getColor(mElementModel.getStyle().getFontColor());
        // The hint uses the font color passed through getColorWithAlpha rather than a separate
        // style color.
        int hintColor = RFUtils.getColorWithAlpha(mElementModel.getStyle().getFontColor());
        tvTitle.setTextColor(textColor);
        etDropdown.setTextColor(textColor);
        etDropdown.setHintTextColor(hintColor);
        tlDropdown.setBoxBackgroundColor(RFUtils.getColor(mElementModel.getStyle().getBackgroundColor()));
    }
}
