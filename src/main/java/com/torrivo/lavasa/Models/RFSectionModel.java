package com.torrivo.lavasa.Models;

import com.torrivo.lavasa.result.JSONArrayResult;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A section of a page: its fields, or, when dynamic, a repeatable group whose entries are kept as
 * a JSON array of {fieldId: value} objects (the value) while the fields serve as the template of
 * an entry.
 */
public class RFSectionModel extends RFBaseModel implements Cloneable {

    private final RFPageModel page;
    private final ArrayList<RFElementModel> fields;
    private boolean dynamic;
    private JSONArrayResult value;

    public RFSectionModel(RFPageModel page, String id, String name, ArrayList<RFElementModel> fields) {
        this.page = page;
        this.fields = fields;
        setId(id);
        setName(name);
    }

    public RFPageModel getPage() {
        return page;
    }

    public ArrayList<RFElementModel> getFields() {
        return fields;
    }

    public boolean isDynamic() {
        return dynamic;
    }

    public void setDynamic(boolean dynamic) {
        this.dynamic = dynamic;
    }

    /**
     * The entries of a dynamic section; null until one is added or prefilled.
     */
    public JSONArrayResult getValue() {
        return value;
    }

    public void setValue(JSONArrayResult value) {
        this.value = value;
    }

    /**
     * {"data":{fieldId: value, …}} with the fields that hold a value.
     */
    public JSONObject getResponseData() {
        JSONObject data = new JSONObject();
        try {
            for (RFElementModel field : fields) {
                RFResult fieldValue = field.getValue();
                // Fields with no value or an empty one are left out, so an unanswered section
                // gives {"data":{}}.
                if (fieldValue != null && !fieldValue.isEmpty()) {
                    data.put(field.getId(), fieldValue.getResult());
                }
            }
            return new JSONObject().put("data", data);
        } catch (JSONException e) {
            // A JSONException is rethrown unchecked, so callers of this getter need no try.
            throw new IllegalStateException(e);
        }
    }

    /**
     * A copy with its own field list; the fields, value and style are shared.
     */
    @Override
    public RFSectionModel clone() {
        // Adding or removing fields on the copy leaves this section's list as it is.
        RFSectionModel copy = new RFSectionModel(page, id, name, new ArrayList<>(fields));
        copy.dynamic = dynamic;
        copy.value = value;
        // The validation is shared by reference as well, so a change to it shows in both sections.
        copy.validation = validation;
        copy.style = style;
        return copy;
    }
}
