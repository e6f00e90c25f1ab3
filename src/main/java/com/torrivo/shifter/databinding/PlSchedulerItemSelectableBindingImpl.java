/*
 * Implements the selectable row binding. Host fragment, title and field data are stored by setters
 * that set one dirty bit each and request a rebind, and executeBindings applies only what changed.
 * The next button and the value text are passed to the scheduler view handler with the host
 * fragment. The image button and the root get the same handler with a null host, and the title
 * text shows the title.
 */
package com.torrivo.shifter.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.torrivo.shifter.R;

public class PlSchedulerItemSelectableBindingImpl extends PlSchedulerItemSelectableBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Only the guideline and delay view are found by id, in slots 5 and 6. Slots 0 to 4 are
        // the root and the four views with binding expressions.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.vgl50, 5);
        sViewsWithIds.put(R.id.vDelayStartTime, 6);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public PlSchedulerItemSelectableBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has seven slots: 0 the root, 1 the title text, 2 the value text, 3 the next
        // button, 4 the image button, and 5 and 6 the views by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private PlSchedulerItemSelectableBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments follow the parent's constructor order, not slot order. For example,
        // btnNext comes from slot 3 but is passed first.
        super(bindingComponent, root, 0
            , (com.google.android.material.button.MaterialButton) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.view.View) bindings[6]
            , (androidx.constraintlayout.widget.Guideline) bindings[5]
            );
        this.btnNext.setTag(null);
        this.ivButton.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvFieldTitle.setTag(null);
        this.tvFieldValue.setTag(null);
        setRootTag(root);
        // All bits are set so that the first pass writes every view before any variable has been
        // assigned.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The bit 0x8 is inside each mask tested later (0xf, 0xe and 0xa), so it forces a
                // full pass.
                mDirtyFlags = 0x8L;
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
        // Unmatched ids return false with no state change. Wrong value types fail at the cast.
        if (5 == variableId) {
            setHostFragment((com.torrivo.shifter.features.scheduler.base.frag.SchedulerFragment) variable);
        }
        else if (6 == variableId) {
            setTitle((String) variable);
        }
        else if (2 == variableId) {
            setFieldData((java.util.List<com.torrivo.shifter.features.scheduler.base.SCHEDULER_FIELDS>) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * The setter stores the field, sets its bit under the lock, notifies with the id setVariable
     * matches, and then requests a rebind.
     */
    public void setHostFragment(@Nullable com.torrivo.shifter.features.scheduler.base.frag.SchedulerFragment HostFragment) {
        this.mHostFragment = HostFragment;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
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
            // Taking and clearing the flags under one lock keeps a concurrent setter's bit for the
            // following pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.torrivo.shifter.features.scheduler.base.frag.SchedulerFragment hostFragment = mHostFragment;
        java.lang.String title = mTitle;
        java.util.List<com.torrivo.shifter.features.scheduler.base.SCHEDULER_FIELDS> fieldData = mFieldData;
        com.torrivo.shifter.features.scheduler.base.frag.SchedulerFragment hostFragmentNull = null;

        // The mask 0xf covers all variables. Setting only the host sets 0x1, which reruns just
        // these two calls, since they are the only ones that read it.
        if ((dirtyFlags & 0xfL) != 0) {
                com.torrivo.shifter.features.scheduler.base.SchedulerUtilsKt.schedulerViewHandler(this.btnNext, title, fieldData, hostFragment);
                com.torrivo.shifter.features.scheduler.base.SchedulerUtilsKt.schedulerViewHandler(this.tvFieldValue, title, fieldData, hostFragment);
        }
        // The host argument here is always null, so the mask 0xe ignores the host bit. Setting the
        // title (0x2) or the field data (0x4) still reruns both calls.
        if ((dirtyFlags & 0xeL) != 0) {
                com.torrivo.shifter.features.scheduler.base.SchedulerUtilsKt.schedulerViewHandler(this.ivButton, title, fieldData, hostFragmentNull);
                com.torrivo.shifter.features.scheduler.base.SchedulerUtilsKt.schedulerViewHandler(this.mboundView0, title, fieldData, hostFragmentNull);
        }
        // For example, setTitle sets 0x2, and 0x2 & 0xa is nonzero, so the title text is written.
        // setFieldData alone sets 0x4, and 0x4 & 0xa is zero, so the text is skipped.
        if ((dirtyFlags & 0xaL) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvFieldTitle, title);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): hostFragment
        flag 1 (0x2L): title
        flag 2 (0x4L): fieldData
        flag 3 (0x8L): invalidate all
    flag mapping end*/
}
