package com.torrivo.lavasa.Controller;

import android.app.Activity;
import android.widget.LinearLayout;

import com.torrivo.lavasa.Listeners.RFFormListener;
import com.torrivo.lavasa.Models.InputOptions;
import com.torrivo.lavasa.ParseAndRender.RFRegister;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Entry point of the form library: a host registers its activity and custom views, then hands a
 * form definition (JSON, see RFFormParser) and a container to generateFormWithString. The form's
 * answers come back as {"data":{fieldId: value},"error":{fieldId: message}}.
 */
public class RFBuilder {

    /**
     * The answer shape when no form has been rendered.
     */
    private static final String EMPTY_RESPONSE = "{\"data\":{},\"error\":{}}";

    /**
     * Must be registered before generateFormWithString, which builds the controller from it.
     */
    private Activity mContext;
    private final RFRegister mRegister = new RFRegister();
    private RFController mController;

    public void registerContext(Activity context) {
        mContext = context;
    }

    /**
     * Views for field types of the host's own, by type.
     */
    public void registerFields(HashMap<String, Class> fields) {
        // A later registration of the same type replaces the earlier one.
        mRegister.getCustomViews().putAll(fields);
    }

    /**
     * Subclasses of built-in views that replace them.
     */
    public void registerElements(ArrayList<Class> elements) {
        mRegister.getCustomElements().addAll(elements);
    }

    public void generateFormWithString(String formJson, LinearLayout container, RFFormListener listener, String response) {
        generateFormWithString(formJson, container, listener, response, null);
    }

    /**
     * Renders the form into the container, prefilled with a previous response (may be null). A
     * definition that cannot be read is reported through onParseError and nothing is rendered.
     */
    public void generateFormWithString(String formJson, LinearLayout container, RFFormListener listener,
                                       String response, InputOptions inputOptions) {
        // Called before parsing, so also for a definition that then fails.
        listener.onBeforeFormRender();
        RFController controller = Injector.INSTANCE.getController(mContext);
        controller.setFormListener(listener);
        controller.setRegister(mRegister);
        // Set before load, which reads the options.
        controller.setInputOptions(inputOptions);
        try {
            // A null or empty response means no prefill.
            controller.load(new JSONObject(formJson), response == null || response.isEmpty() ? null : new JSONObject(response));
        } catch (JSONException | RuntimeException e) {
            // Some exceptions have no message.
            listener.onParseError(e.getMessage() != null ? e.getMessage() : e.toString());
            return;
        }
        // Replaced only after a successful load, so a failed render leaves the previous form
        // answering.
        mController = controller;
        controller.render(container);
        listener.onLoad();
    }

    public void setViewModeToForm() {
        if (mController != null) {
            mController.setViewMode();
        }
    }

    public boolean areAllMandatoryFieldsFiled() {
        // False while no form is rendered.
        return mController != null && mController.areAllMandatoryFieldsFiled();
    }

    /**
     * The answers with an error for each field that has one, a required field left empty included.
     */
    public String getFormResponse() {
        return mController == null ? EMPTY_RESPONSE : mController.response(true);
    }

    /**
     * The answers without the required check: {"data":{…}}, with "error" only for the fields that
     * carry their own (a validation's behaviour, such as "Safety item failed"). The app saves this.
     */
    public String getFormResponseWithoutValidation() {
        // No "error" key, since nothing is validated.
        return mController == null ? "{\"data\":{}}" : mController.response(false);
    }
}
