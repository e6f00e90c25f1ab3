/*
 * Maps the peer-information layout onto the base binding's fields and keeps
 * tvTotalDocumentsCount's text equal to the view model's obsTotalDocumentCount, the one observed
 * value. setViewModel and changes to that LiveData set bits in mDirtyFlags and request a rebind.
 * executeBindings takes and clears the bits, and if any bit in 0x7 is set it re-registers the
 * observer and sets the text again.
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
 * Binds fragment_peer_information to a PeerInformationViewModel: only the total document count is
 * an expression; the mode switch, the list and its headers are driven by the fragment.
 */
public class FragmentPeerInformationBindingImpl extends FragmentPeerInformationBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // There are no includes. Of the fourteen slots, 0 is the root, 2 to 13 are the views
        // listed here, and slot 1, the count text view, is not listed and is passed last to the
        // base constructor.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ivBack, 2);
        sViewsWithIds.put(R.id.tvTitle, 3);
        sViewsWithIds.put(R.id.mcvContainer, 4);
        sViewsWithIds.put(R.id.tvModeTitle, 5);
        sViewsWithIds.put(R.id.sMode, 6);
        sViewsWithIds.put(R.id.textView3, 7);
        sViewsWithIds.put(R.id.clHeaders, 8);
        sViewsWithIds.put(R.id.tvDeviceName, 9);
        sViewsWithIds.put(R.id.tvOperatorName, 10);
        sViewsWithIds.put(R.id.tvSyncStatus, 11);
        sViewsWithIds.put(R.id.rvPeerList, 12);
        sViewsWithIds.put(R.id.tvNoPeersMessage, 13);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentPeerInformationBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a fourteen-slot array from one walk of the view tree.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private FragmentPeerInformationBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local observable field, obsTotalDocumentCount with id 0. The arguments follow the
        // base constructor's parameter order, so slot 8 (clHeaders) comes first.
        super(bindingComponent, root, 1
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (android.widget.ImageView) bindings[2]
            , (com.google.android.material.card.MaterialCardView) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[12]
            , (com.google.android.material.switchmaterial.SwitchMaterial) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // The count view is handled like the root: its layout tag is cleared after it has been
        // mapped.
        this.tvTotalDocumentsCount.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Bit 0x4 is inside the 0x7 mask, so a full invalidation re-reads the count.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    /**
     * There is no include here, so only this binding's own flags count.
     */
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
        if (8 == variableId) {
            setViewModel((com.torrivo.shifter.features.p2p.frag.PeerInformationViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Bit 0x2 lets the next pass move the observer to the new view model's LiveData.
     */
    public void setViewModel(@Nullable com.torrivo.shifter.features.p2p.frag.PeerInformationViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelObsTotalDocumentCount((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    /**
     * A change arrives as BR._all and sets bit 0x1.
     */
    private boolean onChangeViewModelObsTotalDocumentCount(androidx.lifecycle.LiveData<java.lang.String> ViewModelObsTotalDocumentCount, int fieldId) {
        if (fieldId == com.torrivo.shifter.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelObsTotalDocumentCountGetValue = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelObsTotalDocumentCount = null;
        com.torrivo.shifter.features.p2p.frag.PeerInformationViewModel viewModel = mViewModel;

        if ((dirtyFlags & 0x7L) != 0) {
            if (viewModel != null) {
                // read viewModel.obsTotalDocumentCount
                viewModelObsTotalDocumentCount = viewModel.getObsTotalDocumentCount();
            }
            // Re-points observer slot 0, or drops it when there is no view model.
            updateLiveDataRegistration(0, viewModelObsTotalDocumentCount);

            if (viewModelObsTotalDocumentCount != null) {
                // read viewModel.obsTotalDocumentCount.getValue()
                viewModelObsTotalDocumentCountGetValue = viewModelObsTotalDocumentCount.getValue();
            }
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // When there is no view model or no value yet, null is passed to the adapter.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTotalDocumentsCount, viewModelObsTotalDocumentCountGetValue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.obsTotalDocumentCount
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
