package com.torrivo.lavasa.ParseAndRender;

import com.torrivo.lavasa.Models.RFBaseModel;
import com.torrivo.lavasa.Models.RFElementModel;
import com.torrivo.lavasa.Models.RFSectionModel;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Applies the "behaviour" that a field's onValueChange validation returns. A behaviour for one
 * field is the error it is to carry (for example "Safety item failed"); an empty one clears it. A
 * section's behaviour maps field ids to such errors.
 */
public class RFBehaviourApplier {

    public List<RFBaseModel> applyBehaviourToSubSection(JSONObject behaviour, RFSectionModel section) {
        // The changed fields are listed in the section's field order.
        List<RFBaseModel> changed = new ArrayList<>();
        for (RFElementModel field : section.getFields()) {
            // A field whose id is not a key of the behaviour keeps its current error.
            if (behaviour.has(field.getId())) {
                changed.addAll(applyBehaviour(behaviour.optString(field.getId()), field));
            }
        }
        return changed;
    }

    public List<RFBaseModel> applyBehaviour(String behaviour, RFElementModel model) {
        // An empty behaviour sets the error to null, which clears it; any other text becomes the
        // error.
        model.setErrorMessage(behaviour.isEmpty() ? null : behaviour);
        // The list holds every model whose error was set here, which is just this one.
        return Collections.singletonList(model);
    }
}
