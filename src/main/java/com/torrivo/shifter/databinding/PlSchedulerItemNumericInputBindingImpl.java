/*
 * Binds five nullable variables (unit, title, field data, host fragment and hint) to a
 * numeric-input row whose root is a ConstraintLayout. Each setter stores its value, sets one bit
 * in mDirtyFlags and requests a rebind. executeBindings then takes and clears those bits and
 * pushes only the affected values into the views. The title reaches four places: the title text,
 * the input hint when no hint is given, and the scheduler view handler calls for the input field
 * and for the root. The host fragment reaches only the input field's handler; the root's handler
 * is always passed null.
 */
package com.torrivo.shifter.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.torrivo.shifter.R;

public class PlSchedulerItemNumericInputBindingImpl extends PlSchedulerItemNumericInputBinding  {

    /**
     * The row includes no other layouts, so mapBindings gets no include table.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Views that have no binding expression are found by id. Each value is the view's slot in
        // the bindings array, after slots 0 to 3, which hold the root and the three views that
        // carry expressions.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.vDelayStartTime, 4);
        sViewsWithIds.put(R.id.vgl50, 5);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public PlSchedulerItemNumericInputBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree once and fills a six-slot array: 0 the root, 1 the title
        // text, 2 the input layout, 3 the units text, and 4 and 5 the views listed in
        // sViewsWithIds. The casts in the next constructor depend on these indexes.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private PlSchedulerItemNumericInputBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 passed up is the count of observed local fields. None are watched, which is why
        // onFieldChange has no cases.
        super(bindingComponent, root, 0
            , (com.torrivo.shifter.features.scheduler.base.CustomTextInputLayout) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.view.View) bindings[4]
            , (androidx.constraintlayout.widget.Guideline) bindings[5]
            );
        // These tags only served to locate the views during mapBindings, so they are cleared once
        // the references are held.
        this.etValue.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvFieldTitle.setTag(null);
        this.tvUnits.setTag(null);
        // Records this binding on the root view so that it can be looked up again from that view.
        setRootTag(root);
        // Marks everything dirty so that the first executeBindings writes every view, including
        // those whose value is still null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs. The single bit 0x20 is part of every mask that
                // executeBindings tests (0x32, 0x2e, 0x26, 0x22 and 0x21), so it forces every view
                // update.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True whenever a setter or invalidateAll has run since the last executeBindings
            // cleared the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // An id that is not listed leaves all state untouched and returns false. A value of the
        // wrong type fails at the cast with ClassCastException.
        boolean variableSet = true;
        if (7 == variableId) {
            setUnit((String) variable);
        }
        else if (6 == variableId) {
            setTitle((String) variable);
        }
        else if (2 == variableId) {
            setFieldData((java.util.List<com.torrivo.shifter.features.scheduler.base.SCHEDULER_FIELDS>) variable);
        }
        else if (4 == variableId) {
            setHost((com.torrivo.shifter.features.scheduler.base.frag.SchedulerFragment) variable);
        }
        else if (3 == variableId) {
            setHint((String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Every setter follows the same order: store the field, set its own bit under the lock, notify
     * listeners with the same id that setVariable matches, then request a rebind. The views only
     * change when executeBindings runs.
     */
    public void setUnit(@Nullable String Unit) {
        this.mUnit = Unit;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    public void setTitle(@Nullable String Title) {
        this.mTitle = Title;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    public void setFieldData(@Nullable java.util.List<com.torrivo.shifter.features.scheduler.base.SCHEDULER_FIELDS> FieldData) {
        this.mFieldData = FieldData;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    public void setHost(@Nullable com.torrivo.shifter.features.scheduler.base.frag.SchedulerFragment Host) {
        this.mHost = Host;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    public void setHint(@Nullable String Hint) {
        this.mHint = Hint;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are read and cleared in one locked step. A setter that runs during the
            // pass sets a fresh bit and causes another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The fields are copied to locals once, so the whole pass works from one snapshot.
        java.lang.String unit = mUnit;
        java.lang.String title = mTitle;
        java.util.List<com.torrivo.shifter.features.scheduler.base.SCHEDULER_FIELDS> fieldData = mFieldData;
        com.torrivo.shifter.features.scheduler.base.frag.SchedulerFragment host = mHost;
        java.lang.String hint = mHint;
        boolean hintIsNull = false;
        java.lang.String hintOrTitle = null;

        // The mask 0x32 covers title (0x2), hint (0x10) and invalidate-all (0x20), which are the
        // inputs of the hint choice. For example, with hint null and title "Delay" the field shows
        // "Delay"; with hint "0-60" it shows "0-60".
        if ((dirtyFlags & 0x32L) != 0) {
            hintIsNull = hint == null;
            if((dirtyFlags & 0x32L) != 0) {
                if(hintIsNull) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
            // the title stands in as hint when no hint is set
            hintOrTitle = ((hintIsNull) ? (title) : (hint));
        }

        if ((dirtyFlags & 0x32L) != 0) {
                this.etValue.setHint(hintOrTitle);
        }
        if ((dirtyFlags & 0x2eL) != 0) {
                // The mask 0x2e fires on title, field data, host or invalidate-all, because this
                // handler is the one given the live host.
                com.torrivo.shifter.features.scheduler.base.SchedulerUtilsKt.schedulerViewHandler(this.etValue, title, fieldData, host);
        }
        if ((dirtyFlags & 0x26L) != 0) {
                // The mask 0x26 leaves out the host bit because this call always passes null for
                // the host, so changing only the host does not rerun it.
                com.torrivo.shifter.features.scheduler.base.SchedulerUtilsKt.schedulerViewHandler(this.mboundView0, title, fieldData, (com.torrivo.shifter.features.scheduler.base.frag.SchedulerFragment) null);
        }
        if ((dirtyFlags & 0x22L) != 0) {
            // For example, setTitle sets 0x2, and 0x2 & 0x22 is nonzero, so the title text
            // updates. setUnit alone sets 0x1, which skips this step and only reaches tvUnits
            // through 0x21.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvFieldTitle, title);
        }
        if ((dirtyFlags & 0x21L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvUnits, unit);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): unit
        flag 1 (0x2L): title
        flag 2 (0x4L): fieldData
        flag 3 (0x8L): host
        flag 4 (0x10L): hint
        flag 5 (0x20L): invalidate all
        flag 6 (0x40L): hint == null ? title : hint
        flag 7 (0x80L): hint == null ? title : hint
    flag mapping end*/
}
