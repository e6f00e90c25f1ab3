package com.torrivo.lavasa.Models;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of a form and its sections in definition order.
 */
public class RFPageModel extends RFBaseModel {

    /**
     * Back reference to the owning form.
     */
    private final RFFormModel form;
    private final List<RFSectionModel> sections = new ArrayList<>();

    /**
     * Id and name come from the definition.
     */
    public RFPageModel(RFFormModel form, String id, String name) {
        this.form = form;
        setId(id);
        setName(name);
    }

    public RFFormModel getForm() {
        return form;
    }

    /**
     * Filled in place by the parser.
     */
    public List<RFSectionModel> getSections() {
        return sections;
    }
}
