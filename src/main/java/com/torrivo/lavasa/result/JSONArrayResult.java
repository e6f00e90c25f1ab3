/*
 * Wraps a JSONArray as a result value; it is empty when the array has no elements.
 */
package com.torrivo.lavasa.result;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.torrivo.lavasa.Models.RFResult;

import org.json.JSONArray;

public final class JSONArrayResult extends RFResult {

    private JSONArray result;

    public JSONArrayResult(JSONArray jsonArray) {
        this.result = jsonArray;
    }

    @Override
    public JSONArray getResult() {
        return this.result;
    }

    @Override
    public boolean isEmpty() {
        return result.length() > 0 ? false : true;
    }

    @Override
    public boolean equals(Object o) {
        // Any other type, including JSONResult, compares false.
        if (!(o instanceof JSONArrayResult)){
            return false;
        }
        // Both arrays are serialized and reparsed with Gson, so content decides equality:
        // [{"a":1}] built twice compares true although the JSONArray instances differ.
        String response = ((JSONArrayResult)o).getResult().toString();
        String response2 = getResult().toString();
        Gson gson = new Gson();
        JsonElement element1 = gson.fromJson(response, JsonElement.class);
        JsonElement element2 = gson.fromJson(response2, JsonElement.class);
        return element1 == null ? element2 == null : element1.equals(element2);
    }
}
