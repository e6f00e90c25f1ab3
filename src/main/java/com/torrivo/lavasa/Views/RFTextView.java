package com.torrivo.lavasa.Views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;

import com.torrivo.lavasa.Models.RFElementModel;

/**
 * A heading ("title"): the field's name in large bold type; it holds no value.
 */
public class RFTextView extends RFStaticText {

    private static final float HEADING_SIZE_SP = 18;

    public RFTextView(Context context, RFElementModel model) {
        super(context, model);
    }

    @Override
    protected void setupView(Context context) {
        // Passing the current typeface keeps its family and only makes it bold. This is set before
        // super.setupView runs.
        mTitle.setTypeface(mTitle.getTypeface(), Typeface.BOLD);
        // The size is in sp, so it follows the user's font scale.
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, HEADING_SIZE_SP);
        super.setupView(context);
    }
}
