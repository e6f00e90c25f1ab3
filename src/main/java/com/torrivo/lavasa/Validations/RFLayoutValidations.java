/*
 * Checks string values taken from layout JSON: a weight must parse as a float, an alignment must
 * be one of five direction words ignoring case, and padding must be a JSON object whose recognised
 * side keys hold float-parsable values. The padding check reuses the float check for each side it
 * recognises, and no state is shared between calls.
 */
package com.torrivo.lavasa.Validations;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * <h1>Validations for layout related json data</h1>
 */
@SuppressWarnings("unused")
public final class RFLayoutValidations {

    /**
     * Accepts anything Float.parseFloat parses, such as "1.5" or "NaN"; any exception, including
     * the one from a null argument, gives false.
     */
    public static boolean isValidFloat(String weight) {
        try {
            Float.parseFloat(weight);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isValidAlignment(String alignment) {
        // Lower-casing lets "Center" match; a null argument throws here instead of returning
        // false.
        alignment = alignment.toLowerCase();
        boolean isValid;
        switch (alignment) {
            case "left":
            case "right":
            case "top":
            case "bottom":
            case "center":
                isValid = true;
                break;
            default:
                isValid = false;
                break;
        }

        return isValid;
    }

    public static boolean isValidPadding(String padding) {
        boolean result = true;
        try {
            JSONObject json = new JSONObject(padding);
            // For an empty object such as "{}", names() gives null, so the length call throws and
            // the result is false.
            JSONArray paddingTypes = json.names();

            for (int i = 0; i < paddingTypes.length(); i++) {
                String paddingType = paddingTypes.getString(i);

                int side = -1;

                // Keys are matched ignoring case; a key other than the four sides leaves side at
                // -1 and is skipped rather than rejected.
                switch (paddingType.toLowerCase()) {

                    case "left_padding":
                        side = 0;
                        break;

                    case "right_padding":
                        side = 1;
                        break;

                    case "top_padding":
                        side = 2;
                        break;

                    case "bottom_padding":
                        side = 3;
                        break;
                }

                if ((side == 0)
                        || (side == 1)
                        || (side == 2)
                        || (side == 3)) {
                    // The first side value that fails float parsing ends the scan with false, e.g.
                    // {"left_padding":"abc"}.
                    if (!RFLayoutValidations.isValidFloat(json.getString(paddingType))) {
                        result = false;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            result = false;
        }
        return result;
    }

}
