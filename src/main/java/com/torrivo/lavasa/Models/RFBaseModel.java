package com.torrivo.lavasa.Models;

import java.util.Observable;

/**
 * What every level of a form (form, page, section, field) has: an id, a display name, validation
 * rules, a style and a layout. Style and layout start with defaults so that a model is usable
 * before the definition's own values are applied. Observable, so a view can follow a section.
 */
public abstract class RFBaseModel extends Observable {

    protected String id;
    protected String name;
    /**
     * Null by default; callers check before reading rules.
     */
    protected RFValidationModel validation;
    /**
     * Replaced by setStyle; setViewMode changes it in place.
     */
    protected RFStyleModel style = new RFStyleModel();
    /**
     * Has no setter; only the layout's apply changes it.
     */
    protected RFLayoutModel layout = new RFLayoutModel();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Null when the definition gives no validation.
     */
    public RFValidationModel getValidation() {
        return validation;
    }

    public void setValidation(RFValidationModel validation) {
        this.validation = validation;
    }

    public RFStyleModel getStyle() {
        return style;
    }

    public void setStyle(RFStyleModel style) {
        this.style = style;
    }

    public RFLayoutModel getLayout() {
        // The same object for the model's life; changes go through it in place.
        return layout;
    }
}
