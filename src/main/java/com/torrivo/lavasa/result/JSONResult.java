/*
 * Wraps a JSONObject as a result value; a null object or one without keys counts as empty.
 */
package com.torrivo.lavasa.result;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.torrivo.lavasa.Models.RFResult;

import org.json.JSONObject;

public final class JSONResult extends RFResult {

    private JSONObject result;

    public JSONResult(JSONObject jsonObject) {
        this.result = jsonObject;
    }

    @Override
    public JSONObject getResult() {
        return this.result;
    }

    @Override
    public boolean isEmpty() {
        return result == null || !result.keys().hasNext() ? true : false;
    }

    @Override
    public boolean equals(Object o) {
        // Any other result type compares false.
        if (!(o instanceof JSONResult)){
            return false;
        }
        // Both objects are serialized and reparsed with Gson, which compares object members
        // without regard to order, so {"a":1,"b":2} equals {"b":2,"a":1}.
        String response = ((JSONResult)o).getResult().toString();
        String response2 = getResult().toString();
        Gson gson = new Gson();
        JsonElement element1 = gson.fromJson(response, JsonElement.class);
        JsonElement element2 = gson.fromJson(response2, JsonElement.class);
        return element1 == null ? element2 == null : element1.equals(element2);
    }
}
