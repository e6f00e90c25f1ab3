/*
 * Holds one parsed option of a deficiency list: its label as a key/value pair, whether choosing it
 * needs a deficiency form, that form's definition, and the form response saved for it. Plain
 * getters and setters with no checks.
 */
package com.torrivo.lavasa.Views.deficiencyView;

import androidx.core.util.Pair;

import org.json.JSONObject;

public class DeficiencyModel {
    private boolean isDeficiency=false;
    private Pair<String,String> keyValue;
    /**
     * innerForm comes from the option's "form" entry; response stays null until a filled form is
     * stored, and JSON output adds the form only when response is non-null.
     */
    private JSONObject innerForm,response;

    public Pair<String, String> getKeyValue() {
        return keyValue;
    }

    public void setKeyValue(Pair<String, String> keyValueList) {
        this.keyValue = keyValueList;
    }

    public boolean isDeficiency() {
        return isDeficiency;
    }

    public void setDeficiency(boolean deficiency) {
        isDeficiency = deficiency;
    }

    public JSONObject getInnerForm() {
        return innerForm;
    }

    public void setInnerForm(JSONObject innerForm) {
        this.innerForm = innerForm;
    }

    public JSONObject getResponse() {
        return response;
    }

    public void setResponse(JSONObject response) {
        this.response = response;
    }
}
