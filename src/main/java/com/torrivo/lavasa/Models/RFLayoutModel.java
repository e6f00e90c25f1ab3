package com.torrivo.lavasa.Models;

import com.torrivo.lavasa.Validations.RFLayoutValidations;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Placement of a field in its section: "weight" in the section's row, "alignment" (left, right,
 * top, bottom, center) and "padding" ({left_padding, right_padding, top_padding, bottom_padding},
 * in dp).
 */
public class RFLayoutModel {

    /**
     * 0 when the definition gives none.
     */
    private float weight;
    private String alignment;
    /**
     * Left, right, top, bottom.
     */
    private final int[] padding = new int[4];

    /**
     * Fields get a small gap around them.
     */
    public void setDefaultFieldLayoutProperties(RFElementModel model) {
        // Left and right 8 dp, top and bottom 4 dp.
        padding[0] = padding[1] = 8;
        padding[2] = padding[3] = 4;
    }

    /**
     * Takes the values of a definition's "layout" object; an invalid value makes the definition
     * invalid.
     */
    public void apply(JSONObject layout) throws JSONException {
        // A missing layout keeps the current values.
        if (layout == null) {
            return;
        }
        if (layout.has("weight")) {
            // getString also returns a number as text, so 1 and "1" are both accepted.
            if (!RFLayoutValidations.isValidFloat(layout.getString("weight"))) {
                throw new JSONException("Invalid layout weight " + layout.get("weight"));
            }
            weight = Float.parseFloat(layout.getString("weight"));
        }
        if (layout.has("alignment")) {
            if (!RFLayoutValidations.isValidAlignment(layout.getString("alignment"))) {
                throw new JSONException("Invalid layout alignment " + layout.get("alignment"));
            }
            // Lower-cased: "Center" is stored as "center".
            alignment = layout.getString("alignment").toLowerCase();
        }
        // A padding that is not an object is ignored.
        JSONObject pad = layout.optJSONObject("padding");
        if (pad != null) {
            if (!RFLayoutValidations.isValidPadding(pad.toString())) {
                throw new JSONException("Invalid layout padding " + pad);
            }
            String[] sides = {"left_padding", "right_padding", "top_padding", "bottom_padding"};
            for (int i = 0; i < 4; i++) {
                // A missing side keeps its value; fractions are cut off, so 7.9 becomes 7.
                padding[i] = (int) pad.optDouble(sides[i], padding[i]);
            }
        }
    }

    /**
     * 0 when the definition gives none.
     */
    public float getWeight() {
        return weight;
    }

    public String getAlignment() {
        return alignment;
    }

    /**
     * Left, right, top and bottom, in dp.
     */
    public int[] getPadding() {
        // The array itself: changes made through it change the model.
        return padding;
    }
}
