/*
 * Holds one element of a section: its normalized type string, current and default result, optional
 * JSON array or object data, error message, version and display flags, plus the id, name,
 * validation, style and layout it uses from the base class. Every constructor runs the incoming
 * type through getType before applying the base class's default layout and style, so recognized
 * type names are stored in their canonical spelling. clone builds a new element through the
 * five-argument constructor and then copies the remaining fields across.
 */
package com.torrivo.lavasa.Models;

import org.json.JSONArray;
import org.json.JSONObject;

public final class RFElementModel extends RFBaseModel implements Cloneable {

    private String type;
    private RFResult value;
    private RFResult defaultValue;
    private boolean dynamic;
    /**
     * Null for elements built with the name-and-type constructors, which never set a section.
     */
    private RFSectionModel section;
    private String errorMessage;
    private JSONArray jsonArrayData;
    private JSONObject jsonObjectData;
    private String version;
    private boolean showHeaders;
    private boolean addInfo;

    /**
     * Shallow copy: the copy goes through the five-argument constructor, which re-normalizes the
     * type and applies default layout and style, then the remaining fields are assigned by
     * reference, so value, defaultValue and the JSON data objects are shared with the original
     * rather than duplicated.
     */
    @Override
    public RFElementModel clone() {
        RFElementModel copy = new RFElementModel(this.section, this.id, this.name, this.type, this.dynamic);
        copy.jsonArrayData = this.jsonArrayData;
        copy.jsonObjectData = this.jsonObjectData;
        copy.errorMessage = this.errorMessage;
        copy.version = this.version;
        copy.value = this.value;
        copy.defaultValue = this.defaultValue;
        copy.showHeaders = this.showHeaders;
        copy.addInfo = this.addInfo;
        // validation and style overwrite what the constructor set, while layout keeps the defaults
        // the constructor applied.
        copy.validation = this.validation;
        copy.style = this.style;
        return copy;
    }

    public RFSectionModel getSection() {
        return section;
    }

    public void setSection(RFSectionModel section) {
        this.section = section;
    }

    /**
     * Sets section, id, name and dynamic flag, and stores the type after mapping it through
     * getType; a null type throws NullPointerException there.
     */
    public RFElementModel(RFSectionModel section, String id, String name, String type, boolean isDynamic) {
        setSection(section);
        setId(id);
        setName(name);
        setType(getType(type));
        this.setDynamic(isDynamic);
        // Defaults are applied last, once id, name, type and section are already on this object,
        // since both calls receive the element itself.
        layout.setDefaultFieldLayoutProperties(this);
        style.setDefaultFieldStyleProperties(this);
    }

    /**
     * Leaves section null, dynamic false and id unset by this class.
     */
    public RFElementModel(final String elementName, final String elementType) {
        this.setName(elementName);
        this.setType(getType(elementType));
        layout.setDefaultFieldLayoutProperties(this);
        style.setDefaultFieldStyleProperties(this);
    }

    public RFElementModel(final String elementName, final String elementType, String id) {
        this.setName(elementName);
        this.setType(getType(elementType));
        this.setId(id);
        layout.setDefaultFieldLayoutProperties(this);
        style.setDefaultFieldStyleProperties(this);
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(final String message) {
        errorMessage = message;
    }

    public RFResult getValue() {
        return value;
    }

    public void setValue(final RFResult value) {
        this.value = value;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(final String version) {
        this.version = version;
    }



    public String getType() {
        return type;
    }

    public void setType(final String type) {
        this.type = type;
    }

    public JSONArray getJsonArrayData() {
        return jsonArrayData;
    }

    public void setJsonArrayData(final JSONArray jsonArrayData) {
        this.jsonArrayData = jsonArrayData;
    }

    /**
     * Delegates all base setup to the five-argument constructor, then attaches the array data.
     */
    public RFElementModel(RFSectionModel section, String id, String name, String type, boolean isDynamic, JSONArray jsonArrayData) {
        this(section, id, name, type, isDynamic);
        this.setJsonArrayData(jsonArrayData);

    }

    public boolean getDyanmic() {
        return this.dynamic;
    }

    public void setDynamic(boolean dynamic) {
        this.dynamic = dynamic;
    }

    public boolean getAddInfo() {
        return addInfo;
    }

    public void setAddInfo(boolean addInfo) {
        this.addInfo = addInfo;
    }

    public void setShowHeaders(boolean show) {
        this.showHeaders = show;
    }

    public boolean getShowHeaders() {
        return this.showHeaders;
    }

    /**
     * Maps a type name to its canonical spelling regardless of case: the input is lowercased and
     * compared against each known name in lowercase, so "TEXTBOX" becomes "textbox", matches the
     * second branch and returns "textBox".
     */
    private String getType(final String elementType) {
        String type = elementType.toLowerCase();

        if (type.equals("text".toLowerCase())) {
            return "text";
        } else if (type.equals("textBox".toLowerCase())) {
            return "textBox";
        } else if (type.equals("email".toLowerCase())) {
            return "email";
        } else if (type.equals("number".toLowerCase())) {
            return "number";
        } else if (type.equals("password".toLowerCase())) {
            return "password";
        } else if (type.equals("phone".toLowerCase())) {
            return "phone";
        } else if (type.equals("date".toLowerCase())) {
            return "date";
        } else if (type.equals("time".toLowerCase())) {
            return "time";
        } else if (type.equals("creditCard".toLowerCase())) {
            return "creditCard";
        } else if (type.equals("title".toLowerCase())) {
            return "title";
        } else if (type.equals("singleSelection".toLowerCase())) {
            return "singleSelection";
        } else if (type.equals("multiSelection".toLowerCase())) {
            return "multiSelection";
        } else if (type.equals("signature".toLowerCase())) {
            return "signature";
        } else if (type.equals("staticImage".toLowerCase())) {
            return "staticImage";
        } else if (type.equals("imagePicker".toLowerCase())) {
            return "imagePicker";
        } else if (type.equals("gps".toLowerCase())) {
            return "gps";
        } else if (type.equals("label".toLowerCase())) {
            return "label";
        } else if (type.equalsIgnoreCase("singleSelectionList")) {
            return "singleSelectionList";
        } else if (type.equalsIgnoreCase("multiSelectionList")) {
            return "multiSelectionList";
        } else if (type.equalsIgnoreCase("deficiency")) {
            return "deficiency";
        } else if (type.equalsIgnoreCase("userList")) {
            return "userList";
        } else if (type.equalsIgnoreCase("sectionTitle")) {
            return "sectionTitle";
        } else if (type.equalsIgnoreCase("url")) {
            return "url";
        } else if (type.equalsIgnoreCase("pdf")) {
            return "pdf";
        } else if (type.equalsIgnoreCase("quiz")) {
            return "quiz";
        }
        // Unrecognized names come back exactly as passed in, not lowercased, so "Slider" stays
        // "Slider".
        return elementType;

    }

    public JSONObject getJsonObjectData() {
        return jsonObjectData;
    }

    public void setJsonObjectData(JSONObject jsonObjectData) {
        this.jsonObjectData = jsonObjectData;
    }

    /**
     * Same as the array variant, but attaches object data instead.
     */
    public RFElementModel(RFSectionModel section, String id, String name, String type, boolean isDynamic, JSONObject jsonObjectData) {
        this(section, id, name, type, isDynamic);
        this.setJsonObjectData(jsonObjectData);
    }

    public RFResult getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(RFResult defaultValue) {
        this.defaultValue = defaultValue;
    }
}
