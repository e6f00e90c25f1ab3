/*
 * Fills a delay row from a DelayData with its serial number, reason, sub-reason, start time and
 * duration, and shows R.string.n_a when the duration is missing. setData stores the object, sets
 * dirty bit 0x1 and schedules a rebind. executeBindings takes and clears the bits under the lock
 * and writes all five TextViews in one pass. invalidateAll sets bit 0x2 so the first pass runs
 * before any data is set.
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
 * Binds item_delay to a DelayData: serial number, reason, sub-reason and start time, and the
 * duration or @string/n_a while the delay is still open.
 */
public class ItemDelayBindingImpl extends ItemDelayBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // A null map means no view is looked up by id; the root and all five TextViews carry tags
        // and are placed by them.
        sViewsWithIds = null;
    }

    public ItemDelayBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // There are 6 slots: root 0, serial number 1, reason 2, sub-reason 3, start time 4 and
        // duration 5; the constructor below reads them in the base class's parameter order.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ItemDelayBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            );
        this.clRoot.setTag(null);
        this.tvDuration.setTag(null);
        this.tvReason.setTag(null);
        this.tvSerialNumber.setTag(null);
        this.tvStartTime.setTag(null);
        this.tvSubReason.setTag(null);
        setRootTag(root);
        // The first pass runs without data, so the duration shows n_a and the serial number shows
        // "0".
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This replaces any pending bits with 0x2, which falls within the 0x3 mask used in
                // executeBindings.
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
        // Id 1 is the data variable; any other id returns false.
        if (1 == variableId) {
            setData((com.torrivo.shifter.features.task.taskDetails.DelayData) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setData(@Nullable com.torrivo.shifter.features.task.taskDetails.DelayData Data) {
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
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
            // Copying and resetting under the lock means a concurrent setData schedules another
            // pass instead of being dropped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.torrivo.shifter.features.task.taskDetails.DelayData data = mData;
        // The int default stays 0 when data is null, so the serial number then shows "0", not an
        // empty text.
        int dataSerialNumber = 0;
        java.lang.String javaLangStringValueOfDataSerialNumber = null;
        java.lang.String dataReason = null;
        java.lang.String dataSubReason = null;
        java.lang.String dataStartTime = null;
        java.lang.String dataDuration = null;
        java.lang.String dataDurationJavaLangObjectNullTvDurationAndroidStringNADataDuration = null;

        // Either the data bit or the invalidate bit recomputes every value.
        if ((dirtyFlags & 0x3L) != 0) {
            if (data != null) {
                // read data.serialNumber
                dataSerialNumber = data.getSerialNumber();
                // read data.reason
                dataReason = data.getReason();
                // read data.subReason
                dataSubReason = data.getSubReason();
                // read data.startTime
                dataStartTime = data.getStartTime();
                // read data.duration
                dataDuration = data.getDuration();
            }
            // read String.valueOf(data.serialNumber)
            javaLangStringValueOfDataSerialNumber = java.lang.String.valueOf(dataSerialNumber);
            // read data.duration == null ? @string/n_a : data.duration
            dataDurationJavaLangObjectNullTvDurationAndroidStringNADataDuration = ((dataDuration) == (null)) ? (tvDuration.getResources().getString(R.string.n_a)) : (dataDuration);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvDuration, dataDurationJavaLangObjectNullTvDurationAndroidStringNADataDuration);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvReason, dataReason);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvSerialNumber, javaLangStringValueOfDataSerialNumber);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvStartTime, dataStartTime);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvSubReason, dataSubReason);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): data
        flag 1 (0x2L): null
    flag mapping end*/
}
