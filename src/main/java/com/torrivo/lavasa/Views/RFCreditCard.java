/*
 * Restricts the inherited single-line text field to a number keyboard and at most MAX_DIGITS
 * characters, once the base setUp has placed the view and shown any stored value.
 */
package com.torrivo.lavasa.Views;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import com.torrivo.lavasa.Models.RFElementModel;
import com.torrivo.lavasa.R;

/**
 * Card number: the single-line text field taking digits only, at most 19 (the longest card
 * numbers).
 */
public class RFCreditCard extends RFEditText {

    private static final int MAX_DIGITS = 19;

    public RFCreditCard(Context context, RFElementModel model) {
        super(context, model);
    }

    @Override
    protected void setUp(View view) {
        super.setUp(view);
        // setUp runs from the RFEditText constructor, and the parent's edit text is private, so it
        // is looked up again in the passed view.
        EditText editText = view.findViewById(R.id.etTextSingleLine);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_DIGITS)});
    }
}
