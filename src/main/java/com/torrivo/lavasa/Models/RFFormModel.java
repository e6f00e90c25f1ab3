package com.torrivo.lavasa.Models;

import com.torrivo.lavasa.Listeners.RFElementEventListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A parsed form: its pages in definition order, the form-level style and validation, and the
 * listener that the form's elements report to (set by the controller that renders it).
 */
public class RFFormModel extends RFBaseModel {

    /**
     * Appended by the parser, so its order is the definition's page order.
     */
    private final List<RFPageModel> pages = new ArrayList<>();
    private RFElementEventListener eventListener;

    public List<RFPageModel> getPages() {
        return pages;
    }

    public RFElementEventListener getEventListener() {
        return eventListener;
    }

    /**
     * Null until the controller's load sets it, which happens before any element is built.
     */
    public void setEventListener(RFElementEventListener eventListener) {
        this.eventListener = eventListener;
    }
}
