/*
 * Binds the crash-info layout to a CrashInfoViewModel by copying the view model's crash-reason
 * LiveData into tvCrashLog. Three bits in mDirtyFlags record what changed: 0x1 a new crash-reason
 * value, 0x2 a new view model, 0x4 a full invalidate. setViewModel, invalidateAll and the LiveData
 * callback set bits and request a rebind. executeBindings later takes and clears the bits under
 * the lock and applies the text. Until a view model is set, the text is bound to null.
 */
package com.torrivo.shifter.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.torrivo.shifter.R;

public class FragmentCrashInfoBindingImpl extends FragmentCrashInfoBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to fixed slots of the array that mapBindings fills. Slots 0 and 1, the
        // root and tvCrashLog, are not listed here; they are found through their layout tags,
        // which the constructor then clears.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tvCrashMessageTitle, 2);
        sViewsWithIds.put(R.id.mcvContainer, 3);
        sViewsWithIds.put(R.id.tvCrashMessageMessage, 4);
        sViewsWithIds.put(R.id.svCrashLog, 5);
        sViewsWithIds.put(R.id.btnLogout, 6);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // variables
    private long mDirtyFlags = -1L;

    public FragmentCrashInfoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 is the length of the bindings array, slots 0 through 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private FragmentCrashInfoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 is the number of observed fields: only the crash-reason LiveData, registered as field
        // 0. The array slots must line up with the superclass parameter order.
        super(bindingComponent, root, 1
            , (android.widget.Button) bindings[6]
            , (com.google.android.material.card.MaterialCardView) bindings[3]
            , (android.widget.ScrollView) bindings[5]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvCrashLog.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, but any single bit passes the 0x7 test in
                // executeBindings, so the whole binding is redone either way.
                mDirtyFlags = 0x4L;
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
        // 8 is the id of the viewModel variable
        if (8 == variableId) {
            setViewModel((com.torrivo.shifter.features.crashRecovery.crashInfo.CrashInfoViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.torrivo.shifter.features.crashRecovery.crashInfo.CrashInfoViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x2 makes executeBindings reread the LiveData from the new model.
            // notifyPropertyChanged(8) tells property listeners that the viewModel variable
            // changed.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelObsCrashReason((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelObsCrashReason(androidx.lifecycle.LiveData<java.lang.String> ViewModelObsCrashReason, int fieldId) {
        // field id 0 means the whole object changed
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            // Returning true lets the base class schedule a rebind for this change.
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing inside the lock means a change that arrives during the bind
            // sets fresh bits and gets its own pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelObsCrashReasonGetValue = null;
        com.torrivo.shifter.features.crashRecovery.crashInfo.CrashInfoViewModel viewModel = mViewModel;
        androidx.lifecycle.LiveData<java.lang.String> viewModelObsCrashReason = null;

        if ((dirtyFlags & 0x7L) != 0) {



                if (viewModel != null) {
                    // read viewModel.obsCrashReason
                    viewModelObsCrashReason = viewModel.getObsCrashReason();
                }
                // Moves observation to the current LiveData, or drops it when the view model or
                // its field is null, so a replaced view model no longer drives the text.
                updateLiveDataRegistration(0, viewModelObsCrashReason);


                if (viewModelObsCrashReason != null) {
                    // read viewModel.obsCrashReason.getValue()
                    viewModelObsCrashReasonGetValue = viewModelObsCrashReason.getValue();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x7L) != 0) {

            // Gets null when there is no view model, no LiveData or no value yet.
            TextViewBindingAdapter.setText(this.tvCrashLog, viewModelObsCrashReasonGetValue);
        }
    }
    /* flag mapping
        flag 0 (0x1L): viewModel.obsCrashReason
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
