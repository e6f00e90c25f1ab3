package com.torrivo.lavasa.Validations;

import com.torrivo.lavasa.ParseAndRender.RFRegister;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <h1>
 * Different Method to perform different Json data validations
 * </h1>
 */
@SuppressWarnings("unused")
public final class RFJsonValidations {

    /**
     * <h1>checks if the value for key type is valid or not</h1>
     * It checks if the value for key type of an input json is among the built-in types
     * or among the ones you have registered
     *
     * @param type - value for key type of the input json
     * @return true if the value for key type is valid type otherwise returns false
     */
    public static boolean isValidType(String type, RFRegister register) {
        // The first seventeen names must match case exactly, while the last eight ignore case, so
        // "URL" passes but "Email" does not. A null type throws a NullPointerException.
        boolean result = !(!type.equals("text")
                && !type.equals("label")
                && !type.equals("textBox")
                && !type.equals("email")
                && !type.equals("password")
                && !type.equals("number")
                && !type.equals("phone")
                && !type.equals("date")
                && !type.equals("time")
                && !type.equals("creditCard")
                && !type.equals("title")
                && !type.equals("singleSelection")
                && !type.equals("multiSelection")
                && !type.equals("signature")
                && !type.equals("staticImage")
                && !type.equals("imagePicker")
                && !type.equals("gps")
                && !type.equalsIgnoreCase("singleSelectionList")
                && !type.equalsIgnoreCase("multiSelectionList")
                && !type.equalsIgnoreCase("deficiency")
                && !type.equalsIgnoreCase("userList")
                && !type.equalsIgnoreCase("sectionTitle")
                && !type.equalsIgnoreCase("url")
                && !type.equalsIgnoreCase("pdf")
                && !type.equalsIgnoreCase("quiz"));

        if (result) {
            return true;
        } else {
            // The register is only consulted for types outside the built-in list, so it may be
            // null when only built-in types are checked.
            return register.checkForRegisteredElement(type);
        }
    }

    public static boolean isValidData(Object data) {
        try {
            // A null value passes the cast, so null counts as valid data; any other type fails the
            // cast and returns false.
            JSONArray jsonArray = (JSONArray) data;
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isValidBoolean(JSONObject current, String key) {
        try {
            // The value only has to exist as a string; parseBoolean never throws, so "abc" still
            // counts as valid. Only a missing key fails.
            Boolean.parseBoolean(current.getString(key));
            return true;
        } catch (JSONException jsonException) {
            return false;
        }
    }

    public static boolean isJSON(Object continuation_jump) {
        try {
            // True for a JSONObject or for null, since casting null always succeeds.
            JSONObject jsonObject = (JSONObject) continuation_jump;
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isJSONArray(Object continuationWhileLoop) {
        try {
            // True for a JSONArray or for null, since casting null always succeeds.
            JSONArray jsonArray = (JSONArray) continuationWhileLoop;
            return true;
        } catch (Exception e) {
            return false;
        }
    }

}
