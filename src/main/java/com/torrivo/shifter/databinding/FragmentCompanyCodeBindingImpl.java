/*
 * Maps the inflated company-code layout onto the base binding's view fields, then keeps two panel
 * visibilities and the included input's view model in step with the CompanyCodeViewModel. Calls to
 * setViewModel and changes to the observed LiveData set bits in mDirtyFlags and request a rebind.
 * executeBindings takes and clears those bits under the lock and recomputes only the expressions
 * whose mask matches. The included input binding shares this binding's lifecycle owner and is
 * rebound at the end of every pass.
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
 * Binds fragment_company_code to a CompanyCodeViewModel: the included code input gets the same view
 * model, and the syncing and failure panels show while obsIsSyncing and obsIsFailure are true.
 */
public class FragmentCompanyCodeBindingImpl extends FragmentCompanyCodeBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Sized for the nine slots (0 to 8) that mapBindings fills; the include at root index 0
        // puts the partial_company_code_input binding in slot 1.
        sIncludes = new ViewDataBinding.IncludedLayouts(9);
        sIncludes.setIncludes(0,
            new String[] {"partial_company_code_input"},
            new int[] {1},
            new int[] {R.layout.partial_company_code_input});
        // Views that have ids but no expressions go to slots 2 to 8, and the private constructor's
        // casts depend on these slot numbers.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ivBackground, 2);
        sViewsWithIds.put(R.id.ivGroundHogLogo, 3);
        sViewsWithIds.put(R.id.tvSupervisorTitle, 4);
        sViewsWithIds.put(R.id.plDataSyncing, 5);
        sViewsWithIds.put(R.id.plSyncFailure, 6);
        sViewsWithIds.put(R.id.ivGroundHogMiner, 7);
        sViewsWithIds.put(R.id.tvVersionNumber, 8);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentCompanyCodeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree once and returns a nine-slot array: slot 0 is the root
        // ConstraintLayout, slot 1 the included binding, and slots 2 to 8 the views listed above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private FragmentCompanyCodeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the count of local observable fields: obsIsSyncing (id 0) and obsIsFailure (id
        // 1), the ids used by updateLiveDataRegistration and onFieldChange. The arguments follow
        // the base constructor's parameter order, not slot order, so slot 7 is passed third.
        super(bindingComponent, root, 2
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[7]
            , (com.torrivo.shifter.databinding.PartialCompanyCodeInputBinding) bindings[1]
            , (android.view.View) bindings[5]
            , (android.view.View) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[8]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Makes the included input binding a child of this one, so it shares this binding's
        // rebinding.
        setContainedBinding(this.plCompanyCodeInput);
        setRootTag(root);
        // Sets the first pass to bind everything, so the panels and the include are set before the
        // view model changes.
        invalidateAll();
    }

    /**
     * Only bit 0x8 is set, but all three masks in executeBindings (0xd, 0xe and 0xc) contain it,
     * so a full invalidation re-reads both LiveData values and hands the view model to the include
     * again.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        // The include keeps its own flags, so it has to be invalidated as well or its expressions
        // would keep stale values.
        plCompanyCodeInput.invalidateAll();
        requestRebind();
    }

    /**
     * Pending when this binding has bits set or when the included input still has work; the flags
     * are read under the same lock executeBindings uses.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (plCompanyCodeInput.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (8 == variableId) {
            setViewModel((com.torrivo.shifter.features.init.companyCode.CompanyCodeViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Bit 0x4 falls inside all three masks, so the next pass moves both LiveData observers to the
     * new view model and passes it to the include. notifyPropertyChanged(8) informs listeners on
     * this binding.
     */
    public void setViewModel(@Nullable com.torrivo.shifter.features.init.companyCode.CompanyCodeViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    /**
     * LiveData expressions are only observed while a lifecycle owner is set, so the owner is
     * forwarded to the include as well.
     */
    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.plCompanyCodeInput.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelObsIsSyncing((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModelObsIsFailure((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    /**
     * A LiveData change arrives as BR._all and sets bit 0x1; only mask 0xd contains that bit, so
     * only the syncing panel is recomputed.
     */
    private boolean onChangeViewModelObsIsSyncing(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelObsIsSyncing, int fieldId) {
        if (fieldId == com.torrivo.shifter.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x2 is contained only in mask 0xe, so a failure change recomputes only the failure
     * panel.
     */
    private boolean onChangeViewModelObsIsFailure(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelObsIsFailure, int fieldId) {
        if (fieldId == com.torrivo.shifter.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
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
        java.lang.Boolean viewModelObsIsSyncingGetValue = null;
        java.lang.Boolean viewModelObsIsFailureGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelObsIsSyncing = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelObsIsFailure = null;
        int viewModelObsIsSyncingViewVISIBLEViewGONE = 0;
        int viewModelObsIsFailureViewVISIBLEViewGONE = 0;
        com.torrivo.shifter.features.init.companyCode.CompanyCodeViewModel viewModel = mViewModel;

        // Example: a change to obsIsFailure alone gives dirtyFlags 0x2; 0x2 & 0xd is 0, so this
        // block is skipped, while 0x2 & 0xe is 0x2, so the failure block runs.
        if ((dirtyFlags & 0xdL) != 0) {
            if (viewModel != null) {
                // read viewModel.obsIsSyncing
                viewModelObsIsSyncing = viewModel.getObsIsSyncing();
            }
            // Points observer slot 0 at the current LiveData, or at none when there is no view
            // model, so the LiveData of a replaced view model no longer marks this binding dirty.
            updateLiveDataRegistration(0, viewModelObsIsSyncing);

            // With no view model, no LiveData or no value yet, safeUnbox gives false and the panel
            // is GONE.
            if (viewModelObsIsSyncing != null) {
                // read viewModel.obsIsSyncing.getValue()
                viewModelObsIsSyncingGetValue = viewModelObsIsSyncing.getValue();
            }
            // read safeUnbox(viewModel.obsIsSyncing.getValue()) ? View.VISIBLE : View.GONE
            viewModelObsIsSyncingViewVISIBLEViewGONE = ((androidx.databinding.ViewDataBinding.safeUnbox(viewModelObsIsSyncingGetValue)) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // This block follows the same steps as the syncing block, using observer slot 1 and the
        // failure LiveData.
        if ((dirtyFlags & 0xeL) != 0) {
            if (viewModel != null) {
                // read viewModel.obsIsFailure
                viewModelObsIsFailure = viewModel.getObsIsFailure();
            }
            updateLiveDataRegistration(1, viewModelObsIsFailure);

            if (viewModelObsIsFailure != null) {
                // read viewModel.obsIsFailure.getValue()
                viewModelObsIsFailureGetValue = viewModelObsIsFailure.getValue();
            }
            // read safeUnbox(viewModel.obsIsFailure.getValue()) ? View.VISIBLE : View.GONE
            viewModelObsIsFailureViewVISIBLEViewGONE = ((androidx.databinding.ViewDataBinding.safeUnbox(viewModelObsIsFailureGetValue)) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Mask 0xc holds only the view-model and full-invalidate bits, so a change of a LiveData
        // value does not give the view model to the include again.
        if ((dirtyFlags & 0xcL) != 0) {
            this.plCompanyCodeInput.setViewModel(viewModel);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            this.plDataSyncing.setVisibility(viewModelObsIsSyncingViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            this.plSyncFailure.setVisibility(viewModelObsIsFailureViewVISIBLEViewGONE);
        }
        // Runs the include's pending bindings in this same pass, after it has received the view
        // model above.
        executeBindingsOn(plCompanyCodeInput);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.obsIsSyncing
        flag 1 (0x2L): viewModel.obsIsFailure
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
    flag mapping end*/
}
