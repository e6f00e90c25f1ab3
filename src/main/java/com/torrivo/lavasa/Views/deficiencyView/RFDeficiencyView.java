/*
 * A form element that shows a titled list of options in a DeficiencyRadioGroup, where some options
 * carry an inner form that must be filled in when chosen. init parses the element's JSON array
 * into DeficiencyModel entries, builds one row per entry with its position as view id, and hooks
 * the group's change callback. Choosing a deficiency option starts DeficiencyActivity, whose
 * outcome arrives as a local broadcast on an action equal to the element id. mSelectedID indexes
 * mDeficiencyModels and mValueList; results are read and written as one JSON object or a
 * one-element array.
 */
package com.torrivo.lavasa.Views.deficiencyView;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.util.Pair;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.torrivo.lavasa.IntentResultSingleton;
import com.torrivo.lavasa.Listeners.RFElementEventListener;
import com.torrivo.lavasa.Models.RFElementModel;
import com.torrivo.lavasa.Models.RFResult;
import com.torrivo.lavasa.Models.RFValidationModel;
import com.torrivo.lavasa.R;
import com.torrivo.lavasa.RFDialogUtils;
import com.torrivo.lavasa.RFUtils;
import com.torrivo.lavasa.Views.RFBaseElement;
import com.torrivo.lavasa.result.JSONArrayResult;
import com.torrivo.lavasa.result.JSONResult;
import com.torrivo.lavasa.result.outputInterface.RFTypeJSONArray;
import com.torrivo.lavasa.result.outputInterface.RFTypeJSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RFDeficiencyView extends RFBaseElement implements RFTypeJSONObject, RFTypeJSONArray {
    private RFElementModel mElementModel;
    private RFElementEventListener mListener;
    private final Context mContext;
    private ConstraintLayout mParent;
    private List<String> mValueList;
    private LayoutInflater mInflater;
    private TextView mTitle;
    private DeficiencyRadioGroup mDeficiencyContainer;
    /**
     * Position of the chosen option, or -1 for none. It can lag behind the group's selection while
     * a dialog or an inner form is pending.
     */
    private int mSelectedID=-1;
    /**
     * Set to the element id and used as the broadcast action that the inner form answers on.
     */
    private String mIntentFilterKey;
    private List<DeficiencyModel> mDeficiencyModels =new ArrayList<>();
    private DeficiencyReceiver mReceiver =new DeficiencyReceiver();
    /**
     * Picks object or array output in getData.
     */
    private boolean isSingleSelect=false;

    public RFDeficiencyView(Context context,RFElementModel basicElementModel) {
        super(context, basicElementModel);
        mContext=context;
        mListener=getElementListeners();
        setElementModel(basicElementModel);
        mInflater= LayoutInflater.from(context);
        // Inflated without a parent and later handed to setUp in init.
        mParent= (ConstraintLayout) mInflater.inflate(R.layout.layout_deficiency,null);
        mTitle=mParent.findViewById(R.id.tvDeficiencyTitle);
        mDeficiencyContainer=mParent.findViewById(R.id.llDeficiency);
        init();

    }

    private void init(){
        mIntentFilterKey=mElementModel.getId();
        setupTitle();
        mValueList=new ArrayList<>();
        if(mElementModel.getJsonArrayData()!=null) {
            try {
                JSONArray deficiencyArray=mElementModel.getJsonArrayData();
                for (int i = 0; i < deficiencyArray.length(); i++) {
                    JSONObject tempObject = deficiencyArray.getJSONObject(i);
                    // Keys other than "deficiency" and "form" form the label. The key becomes the
                    // output key and the value becomes the displayed text, which is also appended
                    // to mValueList so setJSONResult can map a saved value back to a position.
                    Iterator<?> keys = tempObject.keys();
                    DeficiencyModel model =new DeficiencyModel();
                    while (keys.hasNext()) {
                        String key = (String) keys.next();
                        if (key.equals("deficiency"))
                        {
                            model.setDeficiency(tempObject.getBoolean("deficiency"));
                        }
                        else if (key.equals("form")){
                            model.setInnerForm(tempObject.getJSONObject("form"));
                        }
                        else {
                            model.setKeyValue(new Pair<>(key, tempObject.getString(key)));
                            mValueList.add(tempObject.getString(key));
                        }
                    }
                    mDeficiencyModels.add(model);
                }

            } catch (Exception e) {
                // A parse failure ends parsing: entries added before it are kept, and the entry
                // being read and all later ones are skipped.
                e.printStackTrace();
            }
        }
        if (!mDeficiencyModels.isEmpty()) {
            for(int i = 0; i< mDeficiencyModels.size(); i+=1) {
                DeficiencyModel deficiencyModel = mDeficiencyModels.get(i);
                DeficiencyRadioButton rb = (DeficiencyRadioButton) mInflater.inflate(R.layout.deficiency_single_select, null);
                // The position doubles as view id, so the group, get and mDeficiencyModels all use
                // the same number.
                rb.setId(i);
                rb.setText(deficiencyModel.getKeyValue().second);
                rb.setDeficiency(deficiencyModel.isDeficiency());
                //To Disable the view
                if (!mElementModel.getStyle().isEditability()) {
                    rb.setFocusable(false);
                } else {
                    rb.setFocusable(true);
                }
                if (mSelectedID == i) {
                    rb.setChecked(true);
                }
                rb.setTypeFace(ResourcesCompat.getFont(mContext, R.font.inter_ui_regular));
                // The group's addView installs the checked callback and the layout params for this
                // row.
                mDeficiencyContainer.addView(rb);
            }
        }
        //Set_listeners
        mDeficiencyContainer.setCheckedChangeListener((id,childView,isChecked,lastCheckedId) -> {
            // lastCheckedId is the group's previous selection, still recorded when this runs.
            // Leaving a deficiency row first asks for confirmation. Cancel restores the previous
            // row through revert. Change applies the new selection, hides the old row's chip and
            // drops its saved form response.
            if (lastCheckedId !=-1){
                DeficiencyRadioButton rb=mDeficiencyContainer.get(lastCheckedId);
                if (rb.isDeficiency() && lastCheckedId!=id){
                    RFDialogUtils.showCustomDialog(mContext, R.layout.deficiency_dialog, R.id.btCancel, R.id.btChange, null, (dialog, which) -> {
                        dialog.dismiss();
                        switch (which)
                        {
                            case NEGATIVE:
                                mDeficiencyContainer.revert();
                                break;
                            case POSITIVE:
                                evaluateCurrentSelection(id,childView);
                                rb.hideDeficiency();
                                mDeficiencyModels.get(lastCheckedId).setResponse(null);
                                break;
                        }
                    });
                }
                else{
                    evaluateCurrentSelection(id,childView);
                }
            }
            else {
                evaluateCurrentSelection(id,childView);
            }
        });
        setUp(mParent);
        // Only deficiency rows get a chip listener, so tapping the chip reopens that row's inner
        // form together with any saved response.
        for (int i=0;i<mDeficiencyContainer.getChildCount();i++){
            DeficiencyRadioButton deficiencyRadioButton=mDeficiencyContainer.get(i);
            if (deficiencyRadioButton.isDeficiency()){
                deficiencyRadioButton.setDeficiencyListener(id->{
                    openInnerForm(id);
                });
            }
        }
    }

    private void evaluateCurrentSelection(int id,DeficiencyRadioButton radioButton){
        // A newly chosen deficiency row is recorded and opens its form, and the change is reported
        // later, when the save broadcast arrives. Choosing the current deficiency row again does
        // nothing. A plain row is recorded and reported at once.
        if (radioButton.isDeficiency() && mSelectedID != id) {
            mSelectedID = id;
            openInnerForm(id);

        } else if (!radioButton.isDeficiency()) {
            mSelectedID = id;
            mListener.onChange(this, getJSONResult());
        }
    }

    @Override
    public RFResult getData() {
        // Both branches build the same object; the array form wraps it as the single element.
        if (isSingleSelect){
            return getJSONResult();
        }
        else return getJSONArrayResult();
    }

    @Override
    public void setError(String error) {
        //do nothing
    }

    @Override
    protected void setData(final RFResult result) {
        // Null or empty results leave the view unchanged; results are dispatched by runtime class,
        // and other types are ignored.
        if (result == null || result.isEmpty())
            return;
        if (result instanceof JSONResult)
            setJSONResult((JSONResult) result);
        else if (result instanceof JSONArrayResult)
            setJSONArrayResult((JSONArrayResult) result);

    }
    private void setElementModel(RFElementModel elementModel) {
        mElementModel = elementModel;
    }

    @Override
    public JSONResult getJSONResult() {
        JSONObject object=new JSONObject();
        // Returns null when nothing is selected.
        if (mSelectedID ==-1)
            return null;
        try {
            DeficiencyModel deficiencyModel= mDeficiencyModels.get(mSelectedID);
            // Example: the option {"opt":"Yes","deficiency":true} with saved response R gives
            // {"opt":"Yes","deficiency":true,"form":R}; without a response only {"opt":"Yes"} is
            // written.
            object.put(deficiencyModel.getKeyValue().first, deficiencyModel.getKeyValue().second);
            if (deficiencyModel.getResponse()!=null) {
                object.put("deficiency", deficiencyModel.isDeficiency());
                object.put("form", deficiencyModel.getResponse());
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return new JSONResult(object);
    }

    @Override
    public void setJSONResult(JSONResult object) {
        if (object!=null && !object.isEmpty()) {
            try {
                JSONObject element = object.getResult();
                Iterator<?> keys = element.keys();
                // Any key other than "form" or "deficiency" is read as the chosen option's value;
                // a result without such a key is ignored.
                String key, value = null;
                JSONObject innerForm = null;
                while (keys.hasNext()) {
                    key = (String) keys.next();
                    if (key.equals("form")) {
                        innerForm = element.getJSONObject("form");
                    } else if (key.equals("deficiency")) {
                        // the flag is taken from the model, not from the result
                    } else {
                        value = element.getString(key);
                    }
                }
                if (value == null)  return;

                // Without a form only the selection is restored. indexOf gives -1 for an unknown
                // value, and check ignores -1.
                if (innerForm == null || innerForm.toString().trim().isEmpty() || innerForm.toString().equals("{\"data\":{}, \"errors\":{}}")) {
                    mSelectedID =mValueList.indexOf(value);
                    mDeficiencyContainer.check(mSelectedID);
                } else {
                    mSelectedID =mValueList.indexOf(value);
                    // With a form, the response is stored and the chip shown only when the matched
                    // option is a deficiency; otherwise the chip is hidden and the form is not
                    // kept.
                    if (mSelectedID !=-1) {
                        mDeficiencyContainer.check(mSelectedID);
                        if(mDeficiencyModels.get(mSelectedID).isDeficiency()) {
                            mDeficiencyContainer.showDeficiency(mSelectedID);
                            mDeficiencyModels.get(mSelectedID).setResponse(innerForm);
                        }
                        else mDeficiencyContainer.hideDeficiency(mSelectedID);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void openInnerForm(int id) {
        // The receiver is registered only when editable, so a read-only form gets no callback.
        if (mElementModel.getStyle().isEditability()) {
            LocalBroadcastManager.getInstance(mContext).registerReceiver(mReceiver,new IntentFilter(mIntentFilterKey));
        }
        DeficiencyModel deficiencyModel= mDeficiencyModels.get(id);
        Intent intent = new Intent(mContext, DeficiencyActivity.class);
        intent.putExtra("deficiency_view_form",deficiencyModel.getInnerForm().toString());
        // A saved response is passed through IntentResultSingleton under key 465, and the same
        // number is put into the intent so the activity can look the response up.
        if (deficiencyModel.getResponse()!=null) {
            IntentResultSingleton<JSONObject> jsonObjectIntentResultSingleton= (IntentResultSingleton<JSONObject>) IntentResultSingleton.getInstance();
            jsonObjectIntentResultSingleton.setData(465,deficiencyModel.getResponse());
            intent.putExtra("deficiency_view_resp",465);
        }
        intent.putExtra("deficiency_view_intent_filter", mIntentFilterKey);
        // The activity receives true for read-only mode.
        intent.putExtra("deficiency_view_mode",!mElementModel.getStyle().isEditability());
        mContext.startActivity(intent);

    }

    @Override
    public JSONArrayResult getJSONArrayResult() {
        JSONObject object=new JSONObject();
        JSONArray array=new JSONArray();
        if (mSelectedID ==-1)
            return null;
        try {
            DeficiencyModel deficiencyModel= mDeficiencyModels.get(mSelectedID);
            object.put(deficiencyModel.getKeyValue().first, deficiencyModel.getKeyValue().second);
            if (deficiencyModel.getResponse()!=null) {
                object.put("deficiency", deficiencyModel.isDeficiency());
                object.put("form", deficiencyModel.getResponse());
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        array.put(object);
        return new JSONArrayResult(array);
    }

    @Override
    public void setJSONArrayResult(JSONArrayResult object) {
        try {
            // Only the first array element is restored; an empty array throws JSONException, which
            // is caught and printed.
            setJSONResult(new JSONResult(object.getResult().getJSONObject(0)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A one-shot receiver for the inner form's outcome; onReceive ends by unregistering it.
     */
    class DeficiencyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A save that carries a response key reads the string from the singleton, clears the
            // singleton, and applies the string through updateView. With no selection it returns
            // before the unregister call.
            if (intent!=null && intent.getBooleanExtra("deficiency_view_saved",false)) {
                String data;
                if (intent.hasExtra("deficiency_view_resp")) {
                    IntentResultSingleton<String> resultSingleton = (IntentResultSingleton<String>) IntentResultSingleton.getInstance();
                    data = resultSingleton.getData(intent.getIntExtra("deficiency_view_resp", -1));
                    resultSingleton.destroy();
                    if (mSelectedID ==-1)
                        return;
                    updateView(data);
                }

            }else if (intent !=null && !intent.hasExtra("deficiency_view_resp")) {
                mDeficiencyContainer.revert();
                mSelectedID =mDeficiencyContainer.getSelectedId();

            }
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(this);
        }
    }

    /**
     * Rebuilds the selected option's result with the new form and passes it through setJSONResult,
     * which stores the response and shows the chip, then reports the change.
     */
    private void updateView(String response) {
        if (response==null)
            return;
        try {
            DeficiencyModel deficiencyModel= mDeficiencyModels.get(mSelectedID);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(deficiencyModel.getKeyValue().first, deficiencyModel.getKeyValue().second);
            jsonObject.put("deficiency", deficiencyModel.isDeficiency());
            jsonObject.put("form", new JSONObject(response));
            setJSONResult(new JSONResult(jsonObject));
            mListener.onChange(this,getJSONResult());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    private void setupTitle() {
        // A required field gets a title formatted by RFUtils; otherwise the plain name is shown.
        String title=mElementModel.getName();
        mTitle.setText(title);
        RFValidationModel validationModel = mElementModel.getValidation();
        if (validationModel!=null) {
            if (validationModel.isRequired()) {
                mTitle.setText(RFUtils.getFormattedTitle(title));
            }
        }
    }


}
