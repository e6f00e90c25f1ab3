package com.torrivo.lavasa.Views;

import android.content.Context;

import com.torrivo.lavasa.Models.RFElementModel;

/**
 * Base of the views a host registers for field types of its own (RFBuilder.registerFields). Such a
 * view is built with (Context, RFElementModel), like the built-in fields.
 */
public abstract class RFCustomField extends RFBaseElement {

    /**
     * The super constructor takes the form's listener. The subclass builds its view and hands it
     * to setUp.
     */
    public RFCustomField(Context context, RFElementModel model) {
        super(context, model);
    }
}
