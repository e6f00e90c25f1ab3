/*
 * Fills one consumable row from a ConsumablesData. The consumable name goes to the title and the
 * numeric value to the value text, and the minus button is enabled or disabled from that value. A
 * null name or value is shown as the localized n_a string. setData and invalidateAll set dirty
 * bits in the shared flag word under this object's lock and request a rebind. executeBindings
 * later reads and clears the flags and writes every bound view in one pass.
 */
package com.torrivo.shifter.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.torrivo.shifter.R;

public class ItemConsumableIncrementBindingImpl extends ItemConsumableIncrementBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 4 to 6 hold views that have an id but no bound expression. They match the btnAdd,
        // vgl50 and vDelayStartTime casts in the private constructor.
        sViewsWithIds.put(R.id.btnAdd, 4);
        sViewsWithIds.put(R.id.vgl50, 5);
        sViewsWithIds.put(R.id.vDelayStartTime, 6);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    /**
     * Every bit is set at creation; the constructor's invalidateAll replaces this with 0x2 before
     * any pass runs.
     */
    private long mDirtyFlags = -1L;

    public ItemConsumableIncrementBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Fills seven slots: 0 is the root, 1 to 3 are the title, minus button and value views,
        // and 4 to 6 come from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ItemConsumableIncrementBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.google.android.material.button.MaterialButton) bindings[4]
            , (com.google.android.material.button.MaterialButton) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.view.View) bindings[6]
            , (androidx.constraintlayout.widget.Guideline) bindings[5]
            );
        this.btnMinus.setTag(null);
        // The base class has no field for the root, so it is kept here in order to clear its tag.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvFieldTitle.setTag(null);
        this.tvFieldValue.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces any pending bits. executeBindings binds everything for either 0x1 or
                // 0x2, so an earlier setData is still applied.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 1 is accepted. Other ids return false, and a value of the wrong type for id 1
        // fails the cast.
        if (1 == variableId) {
            setData((com.torrivo.shifter.features.task.taskDetails.consumables.ConsumablesData) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setData(@Nullable com.torrivo.shifter.features.task.taskDetails.consumables.ConsumablesData Data) {
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshots and clears the flags under the lock, so a setData made during this pass is
            // bound on the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.torrivo.shifter.features.task.taskDetails.consumables.ConsumablesData data = mData;
        java.lang.String dataStringValueOf = null;
        com.torrivo.data.models.CBConsumableConfigurationItemDefinition dataGetValueGetConsumableConfiguration = null;
        java.lang.String tvFieldValueAndroidStringNA = null;
        java.lang.String dataGetValueGetConsumableConfigurationGetConsumableName = null;
        java.lang.String tvFieldTitleAndroidStringNA = null;
        java.lang.Float dataGetValueGetValue = null;
        boolean dataValueGreaterThanZeroF = false;
        float dataGetValueGetValue2 = 0;
        boolean dataValueNotNull = false;
        boolean dataGetValueGetConsumableConfigurationGetConsumableNameNull = false;

        if ((dirtyFlags & 0x3L) != 0) {
            if (data != null) {
                dataGetValueGetConsumableConfiguration = data.getConsumableConfiguration();
                // A null data object leaves both the configuration and the value null. Title and
                // value then both fall back to n_a, and the minus button is disabled.
                dataGetValueGetValue = data.getValue();
            }

            if (dataGetValueGetConsumableConfiguration != null) {
                dataGetValueGetConsumableConfigurationGetConsumableName = dataGetValueGetConsumableConfiguration.getConsumableName();
            }
            dataValueNotNull = (dataGetValueGetValue) != (null);
            // safeUnbox turns a null value into 0f, so the positive test below is false for a
            // missing value as well as for zero or a negative number.
            dataGetValueGetValue2 = safeUnbox(dataGetValueGetValue);
            // Bit 0x20 marks a present value and 0x10 a missing one. Bits 0x8 and 0x4 do the same
            // for a missing or present consumable name.
            if((dirtyFlags & 0x3L) != 0) {
                if(dataValueNotNull) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
            dataGetValueGetConsumableConfigurationGetConsumableNameNull = (dataGetValueGetConsumableConfigurationGetConsumableName) == (null);
            dataValueGreaterThanZeroF = (((dataGetValueGetValue2)) > (0.0f));
            if((dirtyFlags & 0x3L) != 0) {
                if(dataGetValueGetConsumableConfigurationGetConsumableNameNull) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            tvFieldTitleAndroidStringNA = ((dataGetValueGetConsumableConfigurationGetConsumableNameNull) ? (tvFieldTitle.getResources().getString(R.string.n_a)) : (dataGetValueGetConsumableConfigurationGetConsumableName));
        }
        if ((dirtyFlags & 0x20L) != 0) {
            // The string form is built only when 0x20 says a value exists. For example, 3.5f
            // becomes "3.5" and 2f becomes "2.0", since String.valueOf keeps the decimal part.
            dataStringValueOf = java.lang.String.valueOf(dataGetValueGetValue2);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // When the value is null, dataStringValueOf stays null and the n_a string from the
            // value view's resources is used instead.
            tvFieldValueAndroidStringNA = ((dataValueNotNull) ? (dataStringValueOf) : (tvFieldValue.getResources().getString(R.string.n_a)));
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // the minus button is only usable while the value is positive
            com.torrivo.shifter.common.ui.UiUtilsKt.enabled(this.btnMinus, dataValueGreaterThanZeroF);
            // Title and value are rewritten on every pass that sees bit 0x1 or 0x2, including a
            // bare invalidateAll.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvFieldTitle, tvFieldTitleAndroidStringNA);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvFieldValue, tvFieldValueAndroidStringNA);
        }
    }
}
