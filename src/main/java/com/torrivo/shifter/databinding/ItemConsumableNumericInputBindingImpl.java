/*
 * Fills one consumable row from a ConsumablesData: a title TextView with the consumable's name and
 * a value TextView with its number. setData stores the object, marks dirty bit 0x1 and asks for a
 * rebind. The framework later runs executeBindings, which takes and clears the dirty bits under
 * the lock, reads the name and value, and writes both texts. A missing name or value shows
 * R.string.n_a. invalidateAll sets bit 0x2 so the first pass runs before any data arrives, and
 * mDirtyFlags is read and written only inside synchronized(this).
 */
package com.torrivo.shifter.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.torrivo.shifter.R;

/**
 * Shows a consumable's name and its number, or @string/n_a before one is entered; the adapter opens
 * the numeric entry dialog when the value is tapped.
 */
public class ItemConsumableNumericInputBindingImpl extends ItemConsumableNumericInputBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views without binding expressions are found by id and placed in slots 3 and 4 of the
        // bindings array; slots 1 and 2 hold the two tagged TextViews that carry expressions.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.vgl50, 3);
        sViewsWithIds.put(R.id.vDelayStartTime, 4);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ItemConsumableNumericInputBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has 5 slots: the root at 0, the title and value TextViews at 1 and 2, the
        // guideline at 3 and the vDelayStartTime view at 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ItemConsumableNumericInputBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the number of observable local fields, so no observable object is watched and
        // onFieldChange has no cases; the casts must follow the base constructor's parameter
        // order.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.view.View) bindings[4]
            , (androidx.constraintlayout.widget.Guideline) bindings[3]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // The tags that mapBindings used to place these views are cleared here, so they do not
        // remain on the views afterwards.
        this.mboundView0.setTag(null);
        this.tvFieldTitle.setTag(null);
        this.tvFieldValue.setTag(null);
        setRootTag(root);
        // This schedules the first pass, so both texts show n_a even if setData is never called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, so any pending bits are replaced by 0x2; that bit
                // is inside the 0x3 mask, so the next pass recomputes everything.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit counts as pending, including the all-ones start value.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 1 is the data variable, the same id passed to notifyPropertyChanged below. Any other
        // id returns false so the caller knows this layout lacks that variable, and an object of
        // another type fails at the cast.
        if (1 == variableId) {
            setData((com.torrivo.shifter.features.task.taskDetails.consumables.ConsumablesData) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setData(@Nullable com.torrivo.shifter.features.task.taskDetails.consumables.ConsumablesData Data) {
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        // The rebind is only scheduled. Several setData calls before it runs therefore produce a
        // single executeBindings pass.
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
            // Copying and clearing under the lock means a setData that races with this pass sets
            // new bits, which start a later pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.torrivo.shifter.features.task.taskDetails.consumables.ConsumablesData data = mData;
        com.torrivo.data.models.CBConsumableConfigurationItemDefinition dataConsumableConfiguration = null;
        java.lang.String dataConsumableConfigurationConsumableName = null;
        java.lang.String tvFieldTitleAndroidStringNA = null;
        java.lang.Float dataValue = null;
        float androidxDatabindingViewDataBindingSafeUnboxDataValue = 0;
        boolean dataValueJavaLangObjectNotNull = false;
        java.lang.String tvFieldValueAndroidStringNA = null;

        // The 0x3 mask covers both the data bit and the invalidate-all bit, and either one causes
        // a full recompute.
        if ((dirtyFlags & 0x3L) != 0) {
            if (data != null) {
                // read data.consumableConfiguration
                dataConsumableConfiguration = data.getConsumableConfiguration();
                // read data.value
                dataValue = data.getValue();
            }
            if (dataConsumableConfiguration != null) {
                // read data.consumableConfiguration.consumableName
                dataConsumableConfigurationConsumableName = dataConsumableConfiguration.getConsumableName();
            }
            // read data.consumableConfiguration.consumableName == null ? @string/n_a : data.consumableConfiguration.consumableName
            tvFieldTitleAndroidStringNA = ((dataConsumableConfigurationConsumableName) == (null)) ? (tvFieldTitle.getResources().getString(R.string.n_a)) : (dataConsumableConfigurationConsumableName);
            dataValueJavaLangObjectNotNull = (dataValue) != (null);
            // safeUnbox turns a null Float into 0f. The null test on the line above decides the
            // output, so null shows n_a rather than "0.0", and 2.5f shows "2.5".
            androidxDatabindingViewDataBindingSafeUnboxDataValue = androidx.databinding.ViewDataBinding.safeUnbox(dataValue);
            // read data.value != null ? String.valueOf(data.value) : @string/n_a
            tvFieldValueAndroidStringNA = ((dataValueJavaLangObjectNotNull) ? (java.lang.String.valueOf(androidxDatabindingViewDataBindingSafeUnboxDataValue)) : (tvFieldValue.getResources().getString(R.string.n_a)));
        }
        // The views are written only when a recompute happened in this pass.
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvFieldTitle, tvFieldTitleAndroidStringNA);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvFieldValue, tvFieldValueAndroidStringNA);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): data
        flag 1 (0x2L): null
    flag mapping end*/
}
