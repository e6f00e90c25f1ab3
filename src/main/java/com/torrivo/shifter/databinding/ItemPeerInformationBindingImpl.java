/*
 * Keeps the three text views of a peer row in step with one PeerInformation held in mData, using a
 * bit mask of pending work. setData and invalidateAll set a bit and ask for a rebind.
 * executeBindings later takes and clears the mask under the lock, reads the device and operator
 * names once, and writes both texts. No observable field is tracked, so a change inside the same
 * PeerInformation object shows only after setData or invalidateAll is called again.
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
 * Binds item_peer_information to a PeerInformation: the device name, and the operator name or
 * @string/n_a when the peer has not told it yet. tvSyncStatus is written by the adapter.
 */
public class ItemPeerInformationBindingImpl extends ItemPeerInformationBinding {

    /**
     * Null because the layout includes no other binding layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // tvSyncStatus is found by its id into slot 3, since no expression in the layout writes to
        // it.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tvSyncStatus, 3);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ItemPeerInformationBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a four-slot array: slot 0 is the root ConstraintLayout, slot 3 is
        // tvSyncStatus, and the other two are the bound text views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ItemPeerInformationBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Views found through binding tags have their tags cleared once mapped; tvSyncStatus was
        // found by id and keeps whatever tag it has.
        this.mboundView0.setTag(null);
        this.tvDeviceName.setTag(null);
        this.tvOperatorName.setTag(null);
        setRootTag(root);
        // Forces the first pass to write both texts even before setData; with no data yet the
        // device name is cleared and the operator name shows n_a.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the invalidate-all bit; assigning it rather than or-ing it is enough,
                // since any bit inside 0x3 makes executeBindings recompute both texts.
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
        // Only variable id 1, the data, is accepted; any other id leaves the binding untouched and
        // returns false so the caller can tell.
        if (1 == variableId) {
            setData((com.torrivo.shifter.features.p2p.PeerInformation) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setData(@Nullable com.torrivo.shifter.features.p2p.PeerInformation Data) {
        // The reference is stored before the bit is set, so the pass that the bit triggers reads
        // the new value.
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The super call registers no local fields, so no change notice reaches a case here and
        // this always returns false.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing the mask under the lock means a setData that lands during this pass
        // sets a fresh bit for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.torrivo.shifter.features.p2p.PeerInformation data = mData;
        java.lang.String dataDeviceName = null;
        java.lang.String dataOperatorName = null;
        java.lang.String dataOperatorNameJavaLangObjectNullTvOperatorNameAndroidStringNADataOperatorName = null;

        // Example: a PeerInformation whose operatorName is null gives the n_a string on
        // tvOperatorName, while its deviceName is shown as is.
        if ((dirtyFlags & 0x3L) != 0) {
            if (data != null) {
                // read data.deviceName
                dataDeviceName = data.getDeviceName();
                // read data.operatorName
                dataOperatorName = data.getOperatorName();
            }
            // read data.operatorName == null ? @string/n_a : data.operatorName
            dataOperatorNameJavaLangObjectNullTvOperatorNameAndroidStringNADataOperatorName = ((dataOperatorName) == (null)) ? (tvOperatorName.getResources().getString(R.string.n_a)) : (dataOperatorName);
        }
        // Reading and writing are split into two blocks under the same check, so both texts are
        // computed before either view is touched.
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvDeviceName, dataDeviceName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvOperatorName, dataOperatorNameJavaLangObjectNullTvOperatorNameAndroidStringNADataOperatorName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): data
        flag 1 (0x2L): null
    flag mapping end*/
}
