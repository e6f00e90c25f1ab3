/*
 * Keeps the current choice in selected, which show() replaces and writes into the field as
 * comma-joined labels. When the field is editable, a tap opens RFMultiChoiceActivity with every
 * option, the current choice and the style, after registering a receiver whose callback calls
 * show() and then notifies the listener. getJSONResult turns the choice into a key-to-label
 * object, and setJSONResult turns such an object back into pairs through RFUtils.toKeyValList.
 * resetFieldContent clears the choice without notifying.
 */
package com.torrivo.lavasa.Views.multichoice;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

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

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Form element for picking several options ("multiSelectionList", "userList") from the model's JSON
 * array data, the multiple-choice twin of RFSingleSelectList: the choice is made in
 * RFMultiChoiceActivity and comes back on "intent_filter_multichoice". Its value is {key: label, …}.
 */
public class RFMultiSelectList extends RFBaseElement implements RFTypeJSONObject {

    /** Extra of RFMultiChoiceActivity holding the options picked so far. */
    public static final String BUN_SELECTED_ITEMS = "bun_selected_items";

    private final Context mContext;
    private final RFElementModel mElementModel;
    private final RFElementEventListener mListener;
    private final TextView tvTitle;
    private final TextInputLayout tlDropdown;
    private final TextInputEditText etDropdown;
    /**
     * Starts empty, so getJSONResult is null until something is picked.
     */
    private ArrayList<KeyValuePair> selected = new ArrayList<>();

    public RFMultiSelectList(Context context, RFElementModel model) {
        super(context, model);
        mContext = context;
        mElementModel = model;
        // Read once here and used by every later selection callback.
        mListener = getElementListeners();
        View parent = LayoutInflater.from(context).inflate(R.layout.layout_dropdown, null);
        etDropdown = parent.findViewById(R.id.et_dropdown);
        tlDropdown = parent.findViewById(R.id.tl);
        tvTitle = parent.findViewById(R.id.tv_dropdown_title);
        String title = model.getName();
        RFValidationModel validation = model.getValidation();
        // Required fields get the formatted title.
        tvTitle.setText(validation != null && validation.isRequired() ? RFUtils.getFormattedTitle(title) : title);
        // Not focusable, so a tap opens the list screen instead of a keyboard.
        etDropdown.setFocusable(false);
        etDropdown.setHint(R.string.lavasa_select_options);
        // A non-editable field gets no click listener, so the choice cannot change.
        if (model.getStyle().isEditability()) {
            etDropdown.setOnClickListener(v -> openListScreen());
        }
        setUp(parent);
    }

    private void openListScreen() {
        Intent i = new Intent(mContext, RFMultiChoiceActivity.class);
        // The options are rebuilt from the model's data on each opening.
        i.putParcelableArrayListExtra("bun_key_value_list", RFUtils.toKeyValList(mElementModel.getJsonArrayData()));
        i.putExtra("bun_is_single_select", false);
        // The current choice goes along, so RFMultiChoiceActivity starts its MultiSelectState from
        // it.
        i.putParcelableArrayListExtra(BUN_SELECTED_ITEMS, selected);
        i.putExtra("bun_styles", RFUtils.convertToJson(mElementModel.getStyle()));
        // Each opening registers a new receiver.
        MultiChoiceReceiver receiver = new MultiChoiceReceiver(mContext, new SelectionCallback() {
            @Override
            public void onItemsSelected(ArrayList<KeyValuePair> items) {
                show(items);
                // getData() runs after show(), so listeners get the value that includes the new
                // choice.
                mListener.onChange(RFMultiSelectList.this, getData());
            }
        });
        // Registered before the activity starts, so the broadcast sent when it closes is not
        // missed.
        LocalBroadcastManager.getInstance(mContext).registerReceiver(receiver, new IntentFilter("intent_filter_multichoice"));
        mContext.startActivity(i);
    }

    private void show(ArrayList<KeyValuePair> items) {
        // The given list itself is kept, not a copy.
        selected = items;
        ArrayList<String> labels = new ArrayList<>();
        for (KeyValuePair item : items) {
            labels.add(item.getValue());
        }
        // For example, "Red" and "Blue" show as "Red, Blue"; an empty choice shows "", and the
        // hint returns.
        etDropdown.setText(TextUtils.join(", ", labels));
    }

    @Override
    public RFResult getData() {
        return getJSONResult();
    }

    @Override
    protected void setData(RFResult data) {
        if (data instanceof JSONResult) {
            setJSONResult((JSONResult) data);
        }
    }

    @Override
    public void setError(String msg) {
        tlDropdown.setError(msg);
    }

    /**
     * Null when nothing is picked.
     */
    @Override
    public JSONResult getJSONResult() {
        // An empty choice gives null, not an empty object.
        if (selected.isEmpty()) {
            return null;
        }
        JSONObject result = new JSONObject();
        try {
            for (KeyValuePair item : selected) {
                // Items with the same key collapse: the later put overwrites the earlier label.
                result.put(item.getKey(), item.getValue());
            }
        } catch (JSONException e) {
            // A JSONException from put is rethrown unchecked.
            throw new IllegalStateException(e);
        }
        return new JSONResult(result);
    }

    @Override
    public void setJSONResult(JSONResult data) {
        // A null or empty result keeps the current choice.
        if (data != null && !data.isEmpty()) {
            show(RFUtils.toKeyValList(data.getResult()));
        }
    }

    @Override
    protected void resetFieldContent() {
        // Clears the field text too, without calling onChange.
        show(new ArrayList<>());
    }

    @Override
    protected void applyStyles() {
        // The font colour is used as the text colour here and, through getColorWithAlpha, as the
        // hint colour.
        int textColor = RFUtils.getColor(mElementModel.getStyle().getFontColor());
        tvTitle.setTextColor(RFUtils.getColor(mElementModel.getStyle().getTitleFontColor()));
        etDropdown.setTextColor(textColor);
        etDropdown.setHintTextColor(RFUtils.getColorWithAlpha(mElementModel.getStyle().getFontColor()));
        // Colours the box behind the text, not the title.
        tlDropdown.setBoxBackgroundColor(RFUtils.getColor(mElementModel.getStyle().getBackgroundColor()));
    }
}
