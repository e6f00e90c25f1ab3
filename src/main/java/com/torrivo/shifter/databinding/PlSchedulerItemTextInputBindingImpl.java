/*
 * Implements the scheduler text-input binding by keeping a bit set of changed variables. Each
 * setter stores its value, marks its bit under the object's lock, notifies listeners with the id
 * that setVariable uses, and requests a rebind. executeBindings then takes and clears the bits and
 * updates only the affected views. The unit variable is only stored, because executeBindings never
 * reads it.
 */
package com.torrivo.shifter.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.torrivo.shifter.R;
import com.torrivo.shifter.features.scheduler.base.SCHEDULER_FIELDS;
import com.torrivo.shifter.features.scheduler.base.frag.SchedulerFragment;

import java.util.List;

public class PlSchedulerItemTextInputBindingImpl extends PlSchedulerItemTextInputBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that have ids but no binding expressions go into slots 3 and 4. The root, the
        // title and the input take slots 0 to 2.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.vDelayStartTime, 3);
        sViewsWithIds.put(R.id.vgl50, 4);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public PlSchedulerItemTextInputBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree into an array of five slots, which matches the casts in
        // the next constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private PlSchedulerItemTextInputBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.torrivo.shifter.features.scheduler.base.CustomTextInputLayout) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.view.View) bindings[3]
            , (androidx.constraintlayout.widget.Guideline) bindings[4]
            );
        // The bound views carry tags from the layout that mapBindings read, and these tags are
        // cleared once mapping is done.
        this.etValue.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvFieldTitle.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x20 stands for all variables, so the next pass refreshes every view. It
                // also replaces the initial value of all ones.
                mDirtyFlags = 0x20L;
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
        // The ids map to setters as follows: 7 is unit, 6 title, 2 field data, 4 host and 3 hint.
        // Any other id returns false, and a value of the wrong type fails the cast.
        if (7 == variableId) {
            setUnit((java.lang.String) variable);
        }
        else if (6 == variableId) {
            setTitle((java.lang.String) variable);
        }
        else if (2 == variableId) {
            setFieldData((java.util.List<com.torrivo.shifter.features.scheduler.base.SCHEDULER_FIELDS>) variable);
        }
        else if (4 == variableId) {
            setHost((com.torrivo.shifter.features.scheduler.base.frag.SchedulerFragment) variable);
        }
        else if (3 == variableId) {
            setHint((java.lang.String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setUnit(@Nullable String Unit) {
        // Unlike the other setters, this one sets no dirty bit, sends no notification and requests
        // no rebind.
        this.mUnit = Unit;
    }
    @Override
    public void setTitle(@Nullable String Title) {
        this.mTitle = Title;
        synchronized(this) {
            // The bits are 0x2 title, 0x4 field data, 0x8 host and 0x10 hint; 0x40 and 0x80 are
            // set only inside executeBindings.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    @Override
    public void setFieldData(@Nullable List<SCHEDULER_FIELDS> FieldData) {
        this.mFieldData = FieldData;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Override
    public void setHost(@Nullable SchedulerFragment Host) {
        this.mHost = Host;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    @Override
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
        // There are no observable fields to track (the local field count is 0), so nothing
        // reported here triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the flags under the lock means that setter calls made during
            // this pass mark bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String title = mTitle;
        java.lang.String hint = null;
        java.util.List<com.torrivo.shifter.features.scheduler.base.SCHEDULER_FIELDS> fieldData = mFieldData;
        com.torrivo.shifter.features.scheduler.base.frag.SchedulerFragment host = mHost;
        java.lang.String hint1 = mHint;

        // 0x32 covers title, hint or all. For example, setHint(null) with the title "Delay" sets
        // 0x80, so the hint becomes "Delay".
        if ((dirtyFlags & 0x32L) != 0) {


                if (hint1 == null) {
                    // read hint == null

                    dirtyFlags |= 0x80L;
                }
                else {
                    // read hint != null

                    dirtyFlags |= 0x40L;
                }
        }


                // read hint == null ? title : hint
        hint = ((dirtyFlags & 0x80L) != 0) ? title : hint1;

        if ((dirtyFlags & 0x32L) != 0) {

            this.etValue.setHint(hint);
        }
        // The input handler reruns when title, field data, host or all change (0x2e). The root
        // gets the same call with a null host and ignores host changes (0x26).
        if ((dirtyFlags & 0x2eL) != 0) {

            com.torrivo.shifter.features.scheduler.base.SchedulerUtilsKt.schedulerViewHandler(this.etValue, title, fieldData, host);
        }
        if ((dirtyFlags & 0x26L) != 0) {

            com.torrivo.shifter.features.scheduler.base.SchedulerUtilsKt.schedulerViewHandler(this.mboundView0, title, fieldData, (com.torrivo.shifter.features.scheduler.base.frag.SchedulerFragment) null);
        }
        if ((dirtyFlags & 0x22L) != 0) {

            // Only a title change or all (0x22) updates the title text.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvFieldTitle, title);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
