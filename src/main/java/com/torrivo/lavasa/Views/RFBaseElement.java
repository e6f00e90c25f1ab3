package com.torrivo.lavasa.Views;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.torrivo.lavasa.Listeners.RFElementEventListener;
import com.torrivo.lavasa.Models.RFBaseModel;
import com.torrivo.lavasa.Models.RFElementModel;
import com.torrivo.lavasa.Models.RFFormModel;
import com.torrivo.lavasa.Models.RFLayoutModel;
import com.torrivo.lavasa.Models.RFPageModel;
import com.torrivo.lavasa.Models.RFResult;
import com.torrivo.lavasa.Models.RFSectionModel;
import com.torrivo.lavasa.RFUtils;

/**
 * A part of a rendered form (a field or a section) and the view it inflates. An element builds its
 * view in its constructor and hands it to {@link #setUp(View)}, which places it in the form, styles
 * it and shows the model's value and error. Elements report changes to the listener of the form
 * their model belongs to ({@link #getElementListeners()}), which is known from the first line of
 * the constructor on.
 */
public abstract class RFBaseElement {

    /**
     * Where the next element's view goes: a page points it at the row of the section it builds
     * (RFPage.setSectionsContainer), the section then at its own field list (setFieldsContainer).
     * Elements are built one after the other on the main thread, so one place is enough.
     */
    static LinearLayout sContainer;

    /** For an element whose model belongs to no rendered form. */
    private static final RFElementEventListener NO_LISTENER = new RFElementEventListener() {
        @Override
        public void onChange(RFBaseElement element, RFResult data) {
        }

        @Override
        public void onBeginEditing(RFBaseElement element) {
        }

        @Override
        public void onEndEditing(RFBaseElement element) {
        }
    };

    private final RFElementEventListener mListener;
    private RFBaseModel mModel;
    private View mView;

    /**
     * The model is kept as given; its form's listener is looked up once here, so a model set later
     * with setmModel keeps this listener.
     */
    public RFBaseElement(Context context, RFBaseModel model) {
        mModel = model;
        mListener = listenerOf(model);
    }

    /**
     * Follows section, page and form from the model; any missing link gives NO_LISTENER, so
     * callers never check for null.
     */
    private static RFElementEventListener listenerOf(RFBaseModel model) {
        RFSectionModel section = model instanceof RFSectionModel ? (RFSectionModel) model
                : model instanceof RFElementModel ? ((RFElementModel) model).getSection() : null;
        RFPageModel page = section == null ? null : section.getPage();
        RFFormModel form = page == null ? null : page.getForm();
        return form != null && form.getEventListener() != null ? form.getEventListener() : NO_LISTENER;
    }

    /**
     * The value shown, or null when there is none.
     */
    public abstract RFResult getData();

    /**
     * Shows a value; results of another type, and null, are ignored.
     */
    protected abstract void setData(RFResult data);

    public abstract void setError(String error);

    /**
     * Takes the element's view: adds it to the current container, styles and places it, and shows
     * the model's value and error.
     */
    protected void setUp(View view) {
        mView = view;
        // A view that already has a parent is left where it is, since adding it again would throw.
        // With no container set, the view is not placed at all.
        if (sContainer != null && view.getParent() == null) {
            sContainer.addView(view);
        }
        // Runs after the view is added, so a LinearLayout container has given it LinearLayout
        // params for applyLayout to set.
        showModel();
    }

    private void showModel() {
        applyStyling(this);
        applyLayout(this);
        if (mModel instanceof RFElementModel) {
            RFElementModel model = (RFElementModel) mModel;
            // A null value leaves whatever is shown. A value of a type the element does not take
            // is ignored by setData.
            if (model.getValue() != null) {
                setData(model.getValue());
            }
            if (model.getErrorMessage() != null) {
                setError(model.getErrorMessage());
            }
        }
    }

    /**
     * Later elements go into this container (a section's field list).
     */
    protected void setFieldsContainer(LinearLayout container) {
        sContainer = container;
    }

    /**
     * Shows the current model again, for instance after {@link #setmModel} gave a new one.
     */
    public void refreshView() {
        // Clears first because showModel skips a null value, so a new model without a value would
        // otherwise keep the old text.
        resetFieldContent();
        showModel();
    }

    /**
     * Clears what the element shows; nothing by default.
     */
    protected void resetFieldContent() {
    }

    public void applyStyling(RFBaseElement element) {
        element.applyStyles();
    }

    /**
     * By default the view takes the style's background colour.
     */
    protected void applyStyles() {
        if (mView != null) {
            mView.setBackgroundColor(RFUtils.getColor(mModel.getStyle().getBackgroundColor()));
        }
    }

    /**
     * Padding, weight and alignment of the element's layout model.
     */
    public void applyLayout(RFBaseElement element) {
        View view = element.mView;
        if (view == null) {
            return;
        }
        RFLayoutModel layout = element.mModel.getLayout();
        float density = view.getResources().getDisplayMetrics().density;
        int[] padding = layout.getPadding();
        // Layout padding is read as [left, right, top, bottom] in dp and needs four entries. With
        // density 2, {4, 8, 2, 6} gives 8 px left, 4 px top, 16 px right and 12 px bottom.
        view.setPadding(Math.round(padding[0] * density), Math.round(padding[2] * density),
                Math.round(padding[1] * density), Math.round(padding[3] * density));
        // Weight and gravity apply only once the view has LinearLayout params, that is, after it
        // has been added to a LinearLayout.
        if (view.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
            params.weight = layout.getWeight();
            params.gravity = gravityOf(layout.getAlignment());
            // Sets the params again so that the changed weight and gravity take effect.
            view.setLayoutParams(params);
        }
    }

    /**
     * Null gives no gravity, and any other unknown name, "center" included, gives CENTER. Left and
     * right map to START and END, so they swap in right-to-left layouts.
     */
    private static int gravityOf(String alignment) {
        if (alignment == null) {
            return Gravity.NO_GRAVITY;
        }
        switch (alignment) {
            case "left":
                return Gravity.START;
            case "right":
                return Gravity.END;
            case "top":
                return Gravity.TOP;
            case "bottom":
                return Gravity.BOTTOM;
            default:
                return Gravity.CENTER;
        }
    }

    public RFBaseModel getModel() {
        return mModel;
    }

    /**
     * This does not redraw and does not change the listener; call refreshView to show the new
     * model.
     */
    public void setmModel(RFBaseModel model) {
        mModel = model;
    }

    public RFElementEventListener getElementListeners() {
        return mListener;
    }
}
