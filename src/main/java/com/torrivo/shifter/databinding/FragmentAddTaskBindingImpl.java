/*
 * Binds the add-task fragment layout: it maps the inflated views into fields, passes a host and a
 * view model into the included plFields layout, and shows or hides ivDone from a Boolean LiveData
 * on the view model. Setters and observer callbacks only set bits in mDirtyFlags and request a
 * rebind. executeBindings later takes and clears those bits under the lock and updates only the
 * views whose bits are set. The included binding gets the same lifecycle owner and invalidation,
 * is counted in hasPendingBindings, and is executed at the end of each pass.
 */
package com.torrivo.shifter.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class FragmentAddTaskBindingImpl extends FragmentAddTaskBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Ten slots in the bindings array: the root at 0, bound views at 1-3, the included layout
        // at 4 and the id-only views at 5-9.
        sIncludes = new ViewDataBinding.IncludedLayouts(10);
        // The include sits inside the view in slot 3, and its binding object is stored in slot 4.
        sIncludes.setIncludes(3, 
            new String[] {"partial_add_task"},
            new int[] {4},
            new int[] {com.torrivo.shifter.R.layout.partial_add_task});
        // These views are looked up by id only. Their slots come after the tagged ones, so
        // bindings[5..9] are filled from here.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.torrivo.shifter.R.id.clHeader, 5);
        sViewsWithIds.put(com.torrivo.shifter.R.id.clTaskCreationSuccessful, 6);
        sViewsWithIds.put(com.torrivo.shifter.R.id.ivTaskCreatedSuccessfully, 7);
        sViewsWithIds.put(com.torrivo.shifter.R.id.tvTaskCreatedSuccessfully, 8);
        sViewsWithIds.put(com.torrivo.shifter.R.id.ivBack, 9);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentAddTaskBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The slot count 10 must match the highest index used in the private constructor plus one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private FragmentAddTaskBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count of 2 gives two observer slots: slot 0 for plFields and slot 1 for
        // the view model's LiveData, matching the cases in onFieldChange.
        super(bindingComponent, root, 2
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[7]
            , (com.torrivo.shifter.databinding.PartialAddTaskBinding) bindings[4]
            , (android.widget.ScrollView) bindings[3]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[1]
            );
        // The binding tags set on these views at inflation are cleared once the views are mapped,
        // and setContainedBinding links plFields to this binding as its parent.
        this.ivDone.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setContainedBinding(this.plFields);
        this.svAddTaskFields.setTag(null);
        this.tvTitle.setTag(null);
        setRootTag(root);
        // Sets the invalidate-all bit, so the first pass binds everything, including the one-time
        // marquee on tvTitle.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This overwrites the flags rather than ORing into them. Every mask in
                // executeBindings includes 0x10, so one pass rebinds all views.
                mDirtyFlags = 0x10L;
        }
        plFields.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The lock is released before plFields is asked, so the two checks never hold both
            // locks.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (plFields.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any id other than 4 or 8 returns false, which tells the caller this layout has no such
        // variable.
        if (4 == variableId) {
            setHost((com.torrivo.shifter.features.scheduler.base.frag.SchedulerFragment) variable);
        }
        else if (8 == variableId) {
            setViewModel((com.torrivo.shifter.features.scheduler.base.frag.SchedulerViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setHost(@Nullable com.torrivo.shifter.features.scheduler.base.frag.SchedulerFragment Host) {
        this.mHost = Host;
        synchronized(this) {
            // Only the 0x14 mask tests flag 0x4, so the next pass hands the host to plFields and
            // leaves ivDone's visibility alone.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    public void setViewModel(@Nullable com.torrivo.shifter.features.scheduler.base.frag.SchedulerViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Flag 0x8 falls under both 0x1a and 0x18, so the next pass re-reads the LiveData for
            // ivDone and passes the new model to plFields.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        plFields.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returning true asks the library to schedule a rebind; an unknown slot returns false.
        switch (localFieldId) {
            case 0 :
                return onChangePlFields((com.torrivo.shifter.databinding.PartialAddTaskBinding) object, fieldId);
            case 1 :
                return onChangeViewModelObsIsTaskDataFilled((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangePlFields(com.torrivo.shifter.databinding.PartialAddTaskBinding PlFields, int fieldId) {
        // Only fieldId 0, a change of the whole object, is recorded. Other field ids return false
        // and cause no rebind.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeViewModelObsIsTaskDataFilled(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelObsIsTaskDataFilled, int fieldId) {
        switch (fieldId) {
            // A new LiveData value arrives as fieldId 0 and sets flag 0x2, which the 0x1a mask
            // picks up to recompute ivDone's visibility.
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The bits are copied and cleared under the lock. A change that arrives while views are
        // being set therefore marks fresh bits and gets its own pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.torrivo.shifter.features.scheduler.base.frag.SchedulerFragment host = mHost;
        java.lang.Boolean viewModelObsIsTaskDataFilledGetValue = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelObsIsTaskDataFilledGetValue = false;
        int AndroidxDatabindingViewDataBindingSafeUnboxViewModelObsIsTaskDataFilledGetValueViewIVISIBLEViewGONE = 0;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelObsIsTaskDataFilled = null;
        com.torrivo.shifter.features.scheduler.base.frag.SchedulerViewModel viewModel = mViewModel;

        if ((dirtyFlags & 0x1aL) != 0) {

                if (viewModel != null) {
                    // read viewModel.obsIsTaskDataFilled
                    viewModelObsIsTaskDataFilled = viewModel.getObsIsTaskDataFilled();
                }
                // This runs even when the LiveData is null, so the observer in slot 1 follows the
                // current view model's LiveData.
                updateLiveDataRegistration(1, viewModelObsIsTaskDataFilled);

                // A null model, a null LiveData or a null value all leave the Boolean null, which
                // safeUnbox turns into false. For example, null gives View.GONE and true gives
                // View.VISIBLE.
                if (viewModelObsIsTaskDataFilled != null) {
                    // read viewModel.obsIsTaskDataFilled.getValue()
                    viewModelObsIsTaskDataFilledGetValue = viewModelObsIsTaskDataFilled.getValue();
                }
                // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.obsIsTaskDataFilled.getValue())
                androidxDatabindingViewDataBindingSafeUnboxViewModelObsIsTaskDataFilledGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelObsIsTaskDataFilledGetValue);
            if((dirtyFlags & 0x1aL) != 0) {
                if(androidxDatabindingViewDataBindingSafeUnboxViewModelObsIsTaskDataFilledGetValue) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }

                // read safeUnbox(viewModel.obsIsTaskDataFilled.getValue()) ? View.VISIBLE : View.GONE
                AndroidxDatabindingViewDataBindingSafeUnboxViewModelObsIsTaskDataFilledGetValueViewIVISIBLEViewGONE = ((androidxDatabindingViewDataBindingSafeUnboxViewModelObsIsTaskDataFilledGetValue) ? (View.VISIBLE) : (View.GONE));
        }

        if ((dirtyFlags & 0x1aL) != 0) {
            this.ivDone.setVisibility(AndroidxDatabindingViewDataBindingSafeUnboxViewModelObsIsTaskDataFilledGetValueViewIVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x14L) != 0) {

            this.plFields.setHost(host);
        }
        if ((dirtyFlags & 0x18L) != 0) {

            this.plFields.setViewModel(viewModel);
        }
        // The marquee is enabled only in an invalidate-all pass. Setting the host or the view
        // model never repeats it.
        if ((dirtyFlags & 0x10L) != 0) {

            com.torrivo.shifter.common.ui.UiUtilsKt.enableMarquee(this.tvTitle, true);
        }
        // This runs after the host and view model were pushed into plFields above, so the included
        // layout binds with the current values.
        executeBindingsOn(plFields);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): plFields
        flag 1 (0x2L): viewModel.obsIsTaskDataFilled
        flag 2 (0x4L): host
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): all bindings invalidated
        flag 5 (0x20L): safeUnbox(viewModel.obsIsTaskDataFilled.getValue()) is false, View.GONE
        flag 6 (0x40L): safeUnbox(viewModel.obsIsTaskDataFilled.getValue()) is true, View.VISIBLE
    flag mapping end*/
}
