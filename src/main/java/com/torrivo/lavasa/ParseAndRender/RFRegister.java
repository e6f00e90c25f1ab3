/*
 * Decides which view class renders a field type. A lookup first takes the view the host put into
 * the custom view map for that type. Failing that, when the type has a built-in view, it scans the
 * custom element list for a subclass of that view. Otherwise it gives null. The getters hand out
 * the live map and list, so whatever a caller adds through them counts in every later lookup, and
 * checkForRegisteredElement is true exactly when getViewClass finds a class.
 */
package com.torrivo.lavasa.ParseAndRender;

import com.torrivo.lavasa.Views.RFCreditCard;
import com.torrivo.lavasa.Views.RFDatePicker;
import com.torrivo.lavasa.Views.RFEditText;
import com.torrivo.lavasa.Views.RFEmail;
import com.torrivo.lavasa.Views.RFLocation;
import com.torrivo.lavasa.Views.RFNumberDecimal;
import com.torrivo.lavasa.Views.RFPassword;
import com.torrivo.lavasa.Views.RFPhone;
import com.torrivo.lavasa.Views.RFStaticText;
import com.torrivo.lavasa.Views.RFTextBox;
import com.torrivo.lavasa.Views.RFTextView;
import com.torrivo.lavasa.Views.RFTimePicker;
import com.torrivo.lavasa.Views.deficiencyView.RFDeficiencyView;
import com.torrivo.lavasa.Views.imagePicker.RFCaptureImage;
import com.torrivo.lavasa.Views.multichoice.RFMultiSelectList;
import com.torrivo.lavasa.Views.multichoice.RFSingleSelect;
import com.torrivo.lavasa.Views.multichoice.RFSingleSelectList;
import com.torrivo.lavasa.Views.signature.RFSignature;
import com.torrivo.lavasa.Views.staticImage.RFStaticImage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The views a host registers with a form. Custom views render a field type of their own; custom
 * elements replace the built-in view they extend (a label subclass renders every "label").
 * Registrations are looked up before the built-in views.
 */
public class RFRegister {

    /** Built-in views that a registered element may extend, by field type. */
    private static final Map<String, Class> BUILT_IN = new HashMap<>();

    static {
        // Several types share one view ("text" and "sectionTitle", "multiSelectionList" and
        // "userList"), so one registered subclass of that view takes over each type that maps to
        // it.
        BUILT_IN.put("text", RFEditText.class);
        BUILT_IN.put("sectionTitle", RFEditText.class);
        BUILT_IN.put("textBox", RFTextBox.class);
        BUILT_IN.put("number", RFNumberDecimal.class);
        BUILT_IN.put("gps", RFLocation.class);
        BUILT_IN.put("signature", RFSignature.class);
        BUILT_IN.put("email", RFEmail.class);
        BUILT_IN.put("date", RFDatePicker.class);
        BUILT_IN.put("time", RFTimePicker.class);
        BUILT_IN.put("imagePicker", RFCaptureImage.class);
        BUILT_IN.put("staticImage", RFStaticImage.class);
        BUILT_IN.put("label", RFStaticText.class);
        BUILT_IN.put("title", RFTextView.class);
        BUILT_IN.put("singleSelection", RFSingleSelect.class);
        BUILT_IN.put("singleSelectionList", RFSingleSelectList.class);
        BUILT_IN.put("multiSelectionList", RFMultiSelectList.class);
        BUILT_IN.put("userList", RFMultiSelectList.class);
        BUILT_IN.put("deficiency", RFDeficiencyView.class);
        BUILT_IN.put("password", RFPassword.class);
        BUILT_IN.put("phone", RFPhone.class);
        BUILT_IN.put("creditCard", RFCreditCard.class);
    }

    private final HashMap<String, Class> customViews = new HashMap<>();
    private final ArrayList<Class> customElements = new ArrayList<>();

    public HashMap<String, Class> getCustomViews() {
        return customViews;
    }

    public ArrayList<Class> getCustomElements() {
        return customElements;
    }

    public boolean checkForRegisteredElement(String type) {
        return getViewClass(type) != null;
    }

    /**
     * The registered view for a field type, or null when the built-in view renders it.
     */
    public Class getViewClass(String type) {
        Class custom = customViews.get(type);
        Class builtIn = BUILT_IN.get(type);
        // A custom view for the type wins without a scan. Example: with no custom view for "label"
        // and a registered subclass of RFStaticText, that subclass is returned; for a type in
        // neither collection the result is null.
        if (custom == null && builtIn != null) {
            // Elements are tried in list order and the first match wins; the built-in class itself
            // is skipped, so registering it changes nothing.
            for (Class element : customElements) {
                if (element != builtIn && builtIn.isAssignableFrom(element)) {
                    return element;
                }
            }
        }
        return custom;
    }
}
