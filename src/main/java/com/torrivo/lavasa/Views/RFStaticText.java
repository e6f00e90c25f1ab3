/*
 * Shows a form element's name as fixed, read-only text. The constructor stores the model, inflates
 * the static-text layout and finds its title view, then init writes the model's name into it and
 * passes the inflated layout to the base class through setUp. The element reports no data: getData
 * returns null, and setError and setData do nothing.
 */
package com.torrivo.lavasa.Views;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.torrivo.lavasa.Listeners.RFElementEventListener;
import com.torrivo.lavasa.Models.RFElementModel;
import com.torrivo.lavasa.Models.RFResult;
import com.torrivo.lavasa.R;

public class RFStaticText extends RFBaseElement {
    protected TextView mTitle;

    /**
     * Set once, after the base constructor returns, so getEventListeners keeps returning this
     * captured value.
     */
    private RFElementEventListener mListener = this.getElementListeners();
    private Context mContext;
    private RFElementModel mElementModel;
    private ConstraintLayout mParent;
    private LayoutInflater mInflater;

    public RFStaticText(Context context, RFElementModel model) {
        super(context, model);

        mContext = context;
        mInflater = LayoutInflater.from(context);
        // Must come before init, which reads the model's name.
        this.setElementModel(model);
        // Inflated with no parent, so the root view has no layout params until setUp attaches it.
        mParent = (ConstraintLayout) mInflater.inflate(R.layout.layout_static_text, null);
        mTitle = (TextView) mParent.findViewById(R.id.tvStaticTextTitle);

        init();
    }

    private void init() {
        mTitle.setText(mElementModel.getName());
        setupView(mContext);
    }

    protected void setupView(Context context) {
        this.setUp(mParent);
    }

    public RFElementModel getElementModel() {
        return this.mElementModel;
    }

    private void setElementModel(RFElementModel elementModel) {
        this.mElementModel = elementModel;
    }

    public RFElementEventListener getEventListeners() {
        return this.mListener;
    }

    @Override
    public RFResult getData() {
        return null;
    }

    @Override
    public void setError(String message) {

    }

    @Override
    protected void setData(RFResult result) {

    }
}
