package com.torrivo.lavasa.Listeners;

import com.torrivo.lavasa.Models.RFResult;
import com.torrivo.lavasa.Views.RFBaseElement;

/**
 * Told by every element when its value changes and when editing starts or ends; the form's
 * controller implements it.
 */
public interface RFElementEventListener {

    /**
     * data may be null; the controller then treats the field as empty.
     */
    void onChange(RFBaseElement element, RFResult data);

    void onBeginEditing(RFBaseElement element);

    void onEndEditing(RFBaseElement element);
}
