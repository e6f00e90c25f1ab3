/*
 * Binds LocationDetailsViewModel's four string LiveData to the location screen's text views.
 * Changes arrive as bits in mDirtyFlags. onFieldChange sets one bit per LiveData, setVm sets the
 * view-model bit, and invalidateAll sets the all bit; each of them then asks for a rebind.
 * executeBindings takes and clears the flags under the lock. It then rewrites only the texts whose
 * own bit, the view-model bit or the all bit is set, and re-registers each LiveData as it reads
 * it. The flag numbers, the local field ids 0 to 3 and the read calls must stay in agreement.
 */
package com.tortalix.ghrffwrapper.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.tortalix.ghrffwrapper.BR;
import com.tortalix.ghrffwrapper.R;

/**
 * Shows the location's four LiveData values (name, last operator, last activity, material); one
 * dirty flag per LiveData plus one for the view model, so only the changed texts are rewritten.
 */
public class FragmentLocationDetailsBindingImpl extends FragmentLocationDetailsBinding {

    /**
     * With no included layouts, mapBindings places views only by the id table below and the
     * bound-view tags.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views with ids and no expression, after the four bound views in slots 1 to 4.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tvBack, 5);
        sViewsWithIds.put(R.id.tvEquipmentAtLbl, 6);
        sViewsWithIds.put(R.id.tvEquipmentAt, 7);
        sViewsWithIds.put(R.id.tvLastKnownOperatorLbl, 8);
        sViewsWithIds.put(R.id.tvLastLastKnownActivityLbl, 9);
        sViewsWithIds.put(R.id.tvLastKnownMaterialLabel, 10);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentLocationDetailsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // There are 11 slots: the root at 0, the four bound texts at 1 to 4, and the six views
        // that have only an id at 5 to 10.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private FragmentLocationDetailsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 is the number of local fields, one per LiveData. The bindings indices follow the
        // superclass's parameter order, not slot order.
        super(bindingComponent, root, 4
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // The tags that let mapping find these views are cleared, and setRootTag then marks the
        // root as belonging to this binding.
        this.mboundView0.setTag(null);
        this.tvLastKnownMaterial.setTag(null);
        this.tvLastKnownOperator.setTag(null);
        this.tvLastLastKnownActivity.setTag(null);
        this.tvLocation.setTag(null);
        setRootTag(root);
        // Every text starts out pending, so the first pass fills all four.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 is the all bit, and each text's mask includes it, so one invalidation
                // rewrites all four texts.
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
        // Only BR.vm is accepted; any other id returns false and leaves the binding as it was.
        if (BR.vm == variableId) {
            setVm((com.tortalix.ghrffwrapper.feature.map.locationDetails.LocationDetailsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(@Nullable com.tortalix.ghrffwrapper.feature.map.locationDetails.LocationDetailsViewModel Vm) {
        this.mVm = Vm;
        synchronized(this) {
            // Sets the view-model bit 0x10, which is in every text's mask, so a new or null view
            // model makes all four LiveData be read again.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    /**
     * Only a whole-value change (BR._all) of fields 0 to 3 marks a text; anything else returns
     * false and no rebind follows.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field n is the LiveData of flag 1 << n.
        if (localFieldId >= 0 && localFieldId < 4 && fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 1L << localFieldId;
            }
            return true;
        }
        return false;
    }

    /**
     * Re-registers the LiveData of one flag when it or the view model changed, and returns its
     * value.
     */
    private java.lang.String read(int localFieldId, @Nullable androidx.lifecycle.MutableLiveData<java.lang.String> liveData) {
        // Registering moves the observer for this field to the given LiveData, so a replaced view
        // model's old LiveData no longer triggers rebinds. A null liveData gives null to setText.
        updateLiveDataRegistration(localFieldId, liveData);
        return liveData != null ? liveData.getValue() : null;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared under the lock, so a change that arrives during the
        // pass sets new bits for the next rebind instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.tortalix.ghrffwrapper.feature.map.locationDetails.LocationDetailsViewModel vm = mVm;
        // Example: a change to obsLastKnownOperator sets 0x2, which only the 0x32 mask matches, so
        // only tvLastKnownOperator is rewritten. 0x31 is this text's bit 0x1 plus the view model
        // 0x10 and all 0x20.
        if ((dirtyFlags & 0x31L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvLocation, read(0, vm != null ? vm.getObsLocation() : null));
        }
        if ((dirtyFlags & 0x32L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvLastKnownOperator, read(1, vm != null ? vm.getObsLastKnownOperator() : null));
        }
        if ((dirtyFlags & 0x34L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvLastLastKnownActivity, read(2, vm != null ? vm.getObsLastKnownActivity() : null));
        }
        if ((dirtyFlags & 0x38L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvLastKnownMaterial, read(3, vm != null ? vm.getObsMaterial() : null));
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm.obsLocation
        flag 1 (0x2L): vm.obsLastKnownOperator
        flag 2 (0x4L): vm.obsLastKnownActivity
        flag 3 (0x8L): vm.obsMaterial
        flag 4 (0x10L): vm
        flag 5 (0x20L): null
    flag mapping end*/
}
