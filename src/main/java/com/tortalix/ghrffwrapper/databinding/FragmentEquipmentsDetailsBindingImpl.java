/*
 * Keeps the equipment-details text views in step with four LiveData strings on the view model,
 * using a bit mask to record what needs refreshing. setVm, invalidateAll and the LiveData change
 * callbacks routed through onFieldChange each set bits in mDirtyFlags and request a rebind.
 * executeBindings later takes the mask, re-reads and re-registers only the LiveData whose bit, or
 * the vm or invalidate bit, is set, and writes their values into the matching TextViews. Every
 * method reads and writes mDirtyFlags inside synchronized(this), so bits set during a pass carry
 * over to the next pass.
 */
package com.tortalix.ghrffwrapper.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.tortalix.ghrffwrapper.BR;
import com.tortalix.ghrffwrapper.R;

public class FragmentEquipmentsDetailsBindingImpl extends FragmentEquipmentsDetailsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps the ids of views that bind no expression to their slots, 6 through 12, in the array
     * mapBindings fills. Slot 0 is the root and slots 1 to 5 are the five bound text views.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tvBack, 6);
        sViewsWithIds.put(R.id.tvRTLSLabel, 7);
        sViewsWithIds.put(R.id.tvRTLS, 8);
        sViewsWithIds.put(R.id.tvLastKnownOperatorLbl, 9);
        sViewsWithIds.put(R.id.tvLastKnownLocationLbl, 10);
        sViewsWithIds.put(R.id.tvLastHeartBeatLbl, 11);
        sViewsWithIds.put(R.id.tvLastUpdateLbl, 12);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentEquipmentsDetailsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 is the array length, covering slots 0 through 12.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private FragmentEquipmentsDetailsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 4 is the number of observed LiveData slots (0 to 3). The argument order must match the
        // superclass constructor: bindings[6] is tvBack, bindings[1] is tvEquipment, and so on.
        super(bindingComponent, root, 4
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[7]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the tags on the root and the five bound text views after mapBindings has placed
        // them. The other views were found by id.
        this.mboundView0.setTag(null);
        this.tvEquipment.setTag(null);
        this.tvLastHeartBeat.setTag(null);
        this.tvLastKnownLocation.setTag(null);
        this.tvLastKnownOperator.setTag(null);
        this.tvLastUpdate.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first pass fills all five bound views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. 0x20 is included in every mask that executeBindings
                // tests (0x3f, 0x31, 0x32, 0x34, 0x38), so this single bit refreshes all four
                // LiveData groups.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The field starts as all ones, so this is true before the first pass.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only BR.vm is accepted. Any other id returns false, and an object that is not an
        // EquipmentDetailsViewModel fails the cast.
        if (BR.vm == variableId) {
            setVm((com.tortalix.ghrffwrapper.feature.map.equipmentDetails.EquipmentDetailsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(@Nullable com.tortalix.ghrffwrapper.feature.map.equipmentDetails.EquipmentDetailsViewModel Vm) {
        this.mVm = Vm;
        synchronized(this) {
            // 0x10 also appears in all four group masks, so a new view model makes executeBindings
            // read and register all four of its LiveData.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration: 0 operator, 1 last update,
        // 2 location, 3 equipment id. Any other slot reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeVmObsLastKnownOperator((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeVmObsLastUpdatedAt((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeVmObsLastKnownLocation((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeVmObsEquipmentId((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVmObsLastKnownOperator(androidx.lifecycle.MutableLiveData<java.lang.String> VmObsLastKnownOperator, int fieldId) {
        // Only a whole-object change (BR._all) sets bit 0x1 and returns true. Any other field id
        // is ignored. The three handlers below follow the same pattern for bits 0x2, 0x4 and 0x8.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmObsLastUpdatedAt(androidx.lifecycle.MutableLiveData<java.lang.String> VmObsLastUpdatedAt, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmObsLastKnownLocation(androidx.lifecycle.MutableLiveData<java.lang.String> VmObsLastKnownLocation, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmObsEquipmentId(androidx.lifecycle.MutableLiveData<java.lang.String> VmObsEquipmentId, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The mask is copied and zeroed under the lock, so a bit set after this point starts
            // another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.MutableLiveData<java.lang.String> vmObsLastKnownOperator = null;
        java.lang.String vmObsLastKnownOperatorGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> vmObsLastUpdatedAt = null;
        java.lang.String vmObsLastUpdatedAtGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> vmObsLastKnownLocation = null;
        java.lang.String vmObsLastKnownLocationGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> vmObsEquipmentId = null;
        java.lang.String vmObsEquipmentIdGetValue = null;
        // mVm is read once, so the whole pass uses a single view model even if setVm runs at the
        // same time.
        com.tortalix.ghrffwrapper.feature.map.equipmentDetails.EquipmentDetailsViewModel vm = mVm;

        // 0x3f covers all six bits.
        if ((dirtyFlags & 0x3fL) != 0) {


            // 0x31 is 0x1 | 0x10 | 0x20, meaning an operator change, a new view model or
            // invalidateAll. For example, if only the last-update LiveData changed, dirtyFlags is
            // 0x2, 0x2 & 0x31 is 0, and this block is skipped.
            if ((dirtyFlags & 0x31L) != 0) {
                    // read vm != null
                if (vm != null) {
                    // read vm.obsLastKnownOperator
                    vmObsLastKnownOperator = vm.getObsLastKnownOperator();
                }
                // Runs even when vm is null, so slot 0 always follows the LiveData just read, null
                // included, rather than one from an earlier view model.
                updateLiveDataRegistration(0, vmObsLastKnownOperator);


                // A null LiveData leaves the value null, so the text view is later set to null
                // text.
                if (vmObsLastKnownOperator != null) {
                    // read vm.obsLastKnownOperator.getValue()
                    vmObsLastKnownOperatorGetValue = vmObsLastKnownOperator.getValue();
                }
            }
            // 0x32 is the last-update bit plus the vm and invalidate bits.
            if ((dirtyFlags & 0x32L) != 0) {
                    // read vm != null
                if (vm != null) {
                    // read vm.obsLastUpdatedAt
                    vmObsLastUpdatedAt = vm.getObsLastUpdatedAt();
                }
                updateLiveDataRegistration(1, vmObsLastUpdatedAt);


                if (vmObsLastUpdatedAt != null) {
                    // read vm.obsLastUpdatedAt.getValue()
                    vmObsLastUpdatedAtGetValue = vmObsLastUpdatedAt.getValue();
                }
            }
            // 0x34 is the location bit plus the vm and invalidate bits.
            if ((dirtyFlags & 0x34L) != 0) {
                    // read vm != null
                if (vm != null) {
                    // read vm.obsLastKnownLocation
                    vmObsLastKnownLocation = vm.getObsLastKnownLocation();
                }
                updateLiveDataRegistration(2, vmObsLastKnownLocation);


                if (vmObsLastKnownLocation != null) {
                    // read vm.obsLastKnownLocation.getValue()
                    vmObsLastKnownLocationGetValue = vmObsLastKnownLocation.getValue();
                }
            }
            // 0x38 is the equipment-id bit plus the vm and invalidate bits.
            if ((dirtyFlags & 0x38L) != 0) {
                    // read vm != null
                if (vm != null) {
                    // read vm.obsEquipmentId
                    vmObsEquipmentId = vm.getObsEquipmentId();
                }
                updateLiveDataRegistration(3, vmObsEquipmentId);


                if (vmObsEquipmentId != null) {
                    // read vm.obsEquipmentId.getValue()
                    vmObsEquipmentIdGetValue = vmObsEquipmentId.getValue();
                }
            }
        }
        // The view writes repeat the group masks, so a text view is written only in a pass that
        // just recomputed its value.
        if ((dirtyFlags & 0x38L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvEquipment, vmObsEquipmentIdGetValue);
        }
        // Both tvLastHeartBeat and tvLastUpdate show the same obsLastUpdatedAt value.
        if ((dirtyFlags & 0x32L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvLastHeartBeat, vmObsLastUpdatedAtGetValue);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvLastUpdate, vmObsLastUpdatedAtGetValue);
        }
        if ((dirtyFlags & 0x34L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvLastKnownLocation, vmObsLastKnownLocationGetValue);
        }
        if ((dirtyFlags & 0x31L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvLastKnownOperator, vmObsLastKnownOperatorGetValue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm.obsLastKnownOperator
        flag 1 (0x2L): vm.obsLastUpdatedAt
        flag 2 (0x4L): vm.obsLastKnownLocation
        flag 3 (0x8L): vm.obsEquipmentId
        flag 4 (0x10L): vm
        flag 5 (0x20L): null
    flag mapping end*/
}
