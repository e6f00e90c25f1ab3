package com.torrivo.lavasa.Models;

import org.json.JSONObject;

/**
 * Colours (as colour strings such as "#212121") and editability of a form part. Travels between
 * screens as JSON (RFUtils.convertToJson / convertToModel), so it holds plain fields only.
 */
public class RFStyleModel {

    private String fontColor = "#212121";
    private String backgroundColor = "#FFFFFF";
    private String tintColor;
    private String titleFontColor = "#212121";
    private boolean editability = true;

    /**
     * A field starts editable, with its title in its font colour.
     */
    public void setDefaultFieldStyleProperties(RFElementModel model) {
        editability = true;
        // The title takes the current fontColor, including one that an outer level's style set.
        titleFontColor = fontColor;
    }

    /**
     * Overrides the values that a definition's "style" object gives; absent keys keep their value.
     */
    public void apply(JSONObject style) {
        if (style == null) {
            return;
        }
        // This must run before the title line, which reads the new fontColor.
        fontColor = style.optString("fontColor", fontColor);
        // A style that sets fontColor without titleFontColor moves the title to the new font
        // colour. For example, {"fontColor":"#FF0000"} makes both "#FF0000". A style with neither
        // key keeps the title colour.
        titleFontColor = style.optString("titleFontColor", style.has("fontColor") ? fontColor : titleFontColor);
        backgroundColor = style.optString("backgroundColor", backgroundColor);
        // tintColor has no default and stays null until some style gives one.
        tintColor = style.optString("tintColor", tintColor);
        editability = style.optBoolean("editability", editability);
    }

    public String getFontColor() {
        return fontColor;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public String getTintColor() {
        return tintColor;
    }

    public String getTitleFontColor() {
        return titleFontColor;
    }

    public boolean isEditability() {
        return editability;
    }

    /**
     * Same as {@link #isEditability()}; Kotlin callers read it as the property editability.
     */
    public boolean getEditability() {
        return editability;
    }

    public void setEditability(boolean editability) {
        this.editability = editability;
    }
}
