/*
 * Switches the inherited single-line text field to an e-mail keyboard after the base setUp has
 * placed the view.
 */
package com.torrivo.lavasa.Views;

import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import com.torrivo.lavasa.Models.RFElementModel;
import com.torrivo.lavasa.R;

/**
 * E-mail address: the single-line text field with an e-mail keyboard.
 */
public class RFEmail extends RFEditText {

    public RFEmail(Context context, RFElementModel model) {
        super(context, model);
    }

    @Override
    protected void setUp(View view) {
        // The input type only changes the keyboard and does not check the address; any stored text
        // stays as set.
        super.setUp(view);
        ((EditText) view.findViewById(R.id.etTextSingleLine))
                .setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
    }
}
