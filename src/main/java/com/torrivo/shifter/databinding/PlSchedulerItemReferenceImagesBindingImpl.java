/*
 * Implements the reference-images row binding. Setters for three nullable variables (host
 * fragment, title and field data) each store a value, set a dirty bit and request a rebind.
 * executeBindings then applies only the changed ones. Title and field data drive the scheduler
 * view handler for the next button, the capture image and the root, and the title also sets the
 * title text. Only the next button's handler receives the host fragment; the other two receive
 * null.
 */
package com.torrivo.shifter.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.torrivo.shifter.R;

public class PlSchedulerItemReferenceImagesBindingImpl extends PlSchedulerItemReferenceImagesBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slots 4 to 6 hold views found only by id. Slots 0 to 3 are the root and the three views
        // that carry binding expressions.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rvReferenceImages, 4);
        sViewsWithIds.put(R.id.vgl50, 5);
        sViewsWithIds.put(R.id.vDelayStartTime, 6);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public PlSchedulerItemReferenceImagesBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has seven slots: 0 the root, 1 the title text, 2 the next button, 3 the
        // capture image, and 4 to 6 the views from sViewsWithIds. The casts below rely on these
        // indexes.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private PlSchedulerItemReferenceImagesBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The argument order differs from the slot order. For example, the title TextView sits in
        // slot 1 but is the fourth view argument.
        super(bindingComponent, root, 0
            , (com.google.android.material.button.MaterialButton) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (android.widget.TextView) bindings[1]
            , (android.view.View) bindings[6]
            , (androidx.constraintlayout.widget.Guideline) bindings[5]
            );
        this.btnNext.setTag(null);
        this.ivCaptureReferenceImage.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvFieldTitle.setTag(null);
        setRootTag(root);
        // The first pass has to apply everything, so all bits are set before any variable is
        // assigned.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The bit 0x8 is contained in 0xf, 0xe and 0xa, so this one bit reaches every
                // update in executeBindings.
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
        // An id that is not listed returns false and changes nothing. A value of the wrong type
        // fails at its cast.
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
     * The setter stores the field, sets its bit under the lock, notifies listeners with the same
     * id that setVariable matches, and then requests a rebind.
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
            // The flags are taken and cleared atomically, so a setter that runs mid-pass leaves a
            // bit for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.torrivo.shifter.features.scheduler.base.frag.SchedulerFragment hostFragment = mHostFragment;
        java.lang.String title = mTitle;
        java.util.List<com.torrivo.shifter.features.scheduler.base.SCHEDULER_FIELDS> fieldData = mFieldData;
        com.torrivo.shifter.features.scheduler.base.frag.SchedulerFragment hostFragmentNull = null;

        // The mask 0xf includes all four bits. The host fragment is read only here, so setting
        // just the host reruns only the next button's handler.
        if ((dirtyFlags & 0xfL) != 0) {
                com.torrivo.shifter.features.scheduler.base.SchedulerUtilsKt.schedulerViewHandler(this.btnNext, title, fieldData, hostFragment);
        }
        if ((dirtyFlags & 0xeL) != 0) {
                // hostFragmentNull is null in every pass, so these two handlers never see the
                // host. For the same reason the mask 0xe leaves out the host bit 0x1.
                com.torrivo.shifter.features.scheduler.base.SchedulerUtilsKt.schedulerViewHandler(this.ivCaptureReferenceImage, title, fieldData, hostFragmentNull);
                com.torrivo.shifter.features.scheduler.base.SchedulerUtilsKt.schedulerViewHandler(this.mboundView0, title, fieldData, hostFragmentNull);
        }
        if ((dirtyFlags & 0xaL) != 0) {
            // The mask 0xa means only title or invalidate-all rewrite the text. For example,
            // setFieldData sets 0x4, which matches 0xe but not 0xa, so the handlers rerun and the
            // title text is left alone.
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
