/*
 * Narrows the RFEditText single-line field to digit input and reapplies its title from the model's
 * validation rules.
 */
package com.torrivo.lavasa.Views;

import android.content.Context;
import android.text.InputType;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.textfield.TextInputEditText;
import com.torrivo.lavasa.Models.RFElementModel;
import com.torrivo.lavasa.R;

public class RFNumber extends RFEditText{

    private TextInputEditText mMaterialEditText;
    private RFElementModel mElementModel;
    private ConstraintLayout mParent;



    public RFNumber(Context context, RFElementModel model) {
        super(context, model);
        mElementModel = model;
        init();
    }

    /**
     * The view must be a ConstraintLayout holding etTextSingleLine; the edit text is cached for
     * init.
     */
    @Override
    protected void setUp(View view) {
        super.setUp(view);
        mParent = (ConstraintLayout) view;
        mMaterialEditText = (TextInputEditText) mParent.findViewById(R.id.etTextSingleLine);
    }

    /**
     * Needs setUp to have run first, or mMaterialEditText is still null here.
     */
    public void init(){
        mMaterialEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        setupTitle(mElementModel.getValidation());
    }
}
