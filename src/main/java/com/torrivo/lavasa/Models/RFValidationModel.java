package com.torrivo.lavasa.Models;

import org.json.JSONObject;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A definition's "validation" object: "required", "onValueChange" ({functionName: "JavaScript
 * source"}, run when a value is set) and, at form level, "additionInput" (handed to those
 * functions as their second argument).
 */
public class RFValidationModel {

    private final boolean required;
    private Map<String, String> onValueChange;
    private final JSONObject additionInput;

    public RFValidationModel(JSONObject validation) {
        // A missing "required" gives false.
        required = validation.optBoolean("required");
        // Null when the object has no "additionInput".
        additionInput = validation.optJSONObject("additionInput");
        JSONObject functions = validation.optJSONObject("onValueChange");
        // A missing or empty onValueChange leaves the map null, never empty.
        if (functions != null && functions.length() > 0) {
            // A LinkedHashMap keeps the functions in the order the object's keys were iterated.
            onValueChange = new LinkedHashMap<>();
            for (Iterator<String> keys = functions.keys(); keys.hasNext(); ) {
                String key = keys.next();
                onValueChange.put(key, functions.optString(key));
            }
        }
    }

    public boolean isRequired() {
        return required;
    }

    /**
     * Null when there is no function.
     */
    public Map<String, String> getOnValueChange() {
        return onValueChange;
    }

    public JSONObject getAdditionInput() {
        return additionInput;
    }
}
