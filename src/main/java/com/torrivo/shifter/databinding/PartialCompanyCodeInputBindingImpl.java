/*
 * Keeps the company-code views in step with a CompanyCodeViewModel. mDirtyFlags records what
 * changed. Bit 0x1 marks obsCompanyCode, 0x2 obsIsAuthenticating, 0x4 obsProceedEnabled, 0x8 a new
 * view model and 0x10 a full rebind. Setters and LiveData observers set these bits and request a
 * rebind, and executeBindings later takes and clears the bits and updates only the views they
 * affect. Data also flows back: edits to the text field are written into obsCompanyCode, and a
 * click on the proceed button calls authenticate on the view model.
 */
package com.torrivo.shifter.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.torrivo.shifter.R;

/**
 * Implementing the click Listener lets the proceed button's listener route clicks back into
 * _internalCallbackOnClick.
 */
public class PartialCompanyCodeInputBindingImpl extends PartialCompanyCodeInputBinding implements com.torrivo.shifter.generated.callback.OnClickListener.Listener {

    /**
     * No layouts are included, so there is nothing to map for them.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // The title is the only view mapped by id, to binding index 4. Indices 0 to 3 are the
        // views located through their layout tags.
        sViewsWithIds.put(R.id.tvTitleCompanyCode, 4);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    // dirty flags
    private long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * mapBindings collects the five views of the layout into an array whose indices match the
     * casts in the private constructor.
     */
    public PartialCompanyCodeInputBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private PartialCompanyCodeInputBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The value 3 reserves the observable slots 0, 1 and 2 that onFieldChange and
        // updateLiveDataRegistration use for the three LiveData fields.
        super(bindingComponent, root, 3
            , (com.google.android.material.button.MaterialButton) bindings[2]
            , (android.widget.EditText) bindings[1]
            , (android.widget.ProgressBar) bindings[3]
            , (android.widget.TextView) bindings[4]
            );
        // The tags that were used to locate the views are cleared once the views are mapped.
        this.btnProceed.setTag(null);
        this.etCompanyCode.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.progressBar.setTag(null);
        // Tags the root so that a later bind call on this view finds this binding.
        setRootTag(root);
        // listeners
        mCallback1 = new com.torrivo.shifter.generated.callback.OnClickListener(this, 1);
        // Queues the first full bind, so every view is set even before a view model exists.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment, not OR, leaves only the full-rebind bit 0x10 set. Every mask
                // in executeBindings includes this bit, so every view is refreshed.
                mDirtyFlags = 0x10L;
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
        // Returns false for any variable id other than the view model's, so the caller can tell
        // that the variable was not applied.
        boolean variableSet = true;
        // 8 is the id of the viewModel variable
        if (8 == variableId) {
            setViewModel((com.torrivo.shifter.features.init.companyCode.CompanyCodeViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.torrivo.shifter.features.init.companyCode.CompanyCodeViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x8 belongs to the masks 0x19, 0x1a and 0x1e, so a new model causes all three
            // LiveData fields to be read again and their observers to be moved onto it.
            mDirtyFlags |= 0x8L;
        }
        // Tells listeners on the @Bindable viewModel property that it changed, and only then
        // schedules the rebind.
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration: 0 for the code, 1 for
        // authenticating and 2 for proceed-enabled. Any other slot reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelObsCompanyCode((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelObsIsAuthenticating((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeViewModelObsProceedEnabled((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelObsCompanyCode(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelObsCompanyCode, int fieldId) {
        // LiveData changes arrive with fieldId 0, meaning the whole value changed. Only then is
        // the matching dirty bit set and true returned, so that a rebind follows.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelObsIsAuthenticating(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelObsIsAuthenticating, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelObsProceedEnabled(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelObsProceedEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and cleared under the lock, so a change that arrives while binding
        // runs sets fresh bits and leads to another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelObsCompanyCodeGet = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelObsIsAuthenticating = null;
        java.lang.Boolean viewModelObsIsAuthenticatingGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelObsCompanyCode = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelObsProceedEnabled = null;
        int viewModelObsIsAuthenticatingViewVISIBLEViewGONE = 0;
        boolean viewModelObsProceedEnabledGetValue = false;
        com.torrivo.shifter.features.init.companyCode.CompanyCodeViewModel viewModel = mViewModel;

        // Mask 0x1f covers all five source bits. When none is set, no LiveData is read in this
        // block.
        if ((dirtyFlags & 0x1fL) != 0) {


            // Mask 0x19 means the code text is refreshed when the code changed, the model changed
            // or everything is invalid.
            if ((dirtyFlags & 0x19L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.obsCompanyCode
                        viewModelObsCompanyCode = viewModel.getObsCompanyCode();
                    }
                    // Points observer slot 0 at the current LiveData, or at nothing when the model
                    // is null, so that later changes reach onFieldChange.
                    updateLiveDataRegistration(0, viewModelObsCompanyCode);
                    // read viewModel.obsCompanyCode.getValue()
                    if (viewModelObsCompanyCode != null) {
                        viewModelObsCompanyCodeGet = viewModelObsCompanyCode.getValue();
                    }
            }
            if ((dirtyFlags & 0x1aL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.obsIsAuthenticating
                        viewModelObsIsAuthenticating = viewModel.getObsIsAuthenticating();
                    }
                    updateLiveDataRegistration(1, viewModelObsIsAuthenticating);
                    // read viewModel.obsIsAuthenticating.getValue()
                    if (viewModelObsIsAuthenticating != null) {
                        viewModelObsIsAuthenticatingGetValue = viewModelObsIsAuthenticating.getValue();
                    }
                    // safeUnbox turns a null Boolean into false, so a missing model or unset value
                    // hides the progress bar.
                    boolean safeUnboxViewModelObsIsAuthenticatingGetValue = ViewDataBinding.safeUnbox(viewModelObsIsAuthenticatingGetValue);

                        // Records which branch was taken in bit 0x100 for true or 0x80 for false.
                        // These bits stay local to this call.
                        if((dirtyFlags & 0x1aL) != 0) {
                            if(safeUnboxViewModelObsIsAuthenticatingGetValue) {
                                    dirtyFlags |= 0x100L;
                            }
                            else {
                                    dirtyFlags |= 0x80L;
                            }
                        }

                        // read viewModel.obsIsAuthenticating.getValue() ? View.VISIBLE : View.GONE
                        viewModelObsIsAuthenticatingViewVISIBLEViewGONE = safeUnboxViewModelObsIsAuthenticatingGetValue ? View.VISIBLE : View.GONE;
            }
            // Mask 0x1e includes the authenticating bit 0x2, because the button state depends on
            // both flags. For example, a change to authenticating alone gives 0x2 & 0x1e, which is
            // not zero.
            if ((dirtyFlags & 0x1eL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.obsProceedEnabled
                        viewModelObsProceedEnabled = viewModel.getObsProceedEnabled();
                    }
                    updateLiveDataRegistration(2, viewModelObsProceedEnabled);
                    // read viewModel.obsProceedEnabled.getValue()
                    viewModelObsProceedEnabledGetValue = ViewDataBinding.safeUnbox(viewModelObsProceedEnabled != null ? viewModelObsProceedEnabled.getValue() : null);

                        // Bit 0x40 marks proceed as enabled, and only then is the authenticating
                        // state needed to compute the button state.
                        if((dirtyFlags & 0x1eL) != 0) {
                            if(viewModelObsProceedEnabledGetValue) {
                                    dirtyFlags |= 0x40L;
                            }
                            else {
                                    dirtyFlags |= 0x20L;
                            }
                        }
            }
        }
        // Defaults to false, so when proceed is disabled the combined result is false without
        // reading authenticating again.
        boolean viewModelObsIsAuthenticatingGetValueFalseTrue = false;

        // Runs only when proceed is true. Authenticating is read again here, because the earlier
        // block may have been skipped under mask 0x1a.
        if ((dirtyFlags & 0x40L) != 0) {

                if (viewModel != null) {
                    // read viewModel.obsIsAuthenticating
                    viewModelObsIsAuthenticating = viewModel.getObsIsAuthenticating();
                }
                updateLiveDataRegistration(1, viewModelObsIsAuthenticating);
                // read viewModel.obsIsAuthenticating.getValue()
                if (viewModelObsIsAuthenticating != null) {
                    viewModelObsIsAuthenticatingGetValue = viewModelObsIsAuthenticating.getValue();
                }
                boolean safeUnboxViewModelObsIsAuthenticatingGetValue = ViewDataBinding.safeUnbox(viewModelObsIsAuthenticatingGetValue);

                // This branch-bit bookkeeping matches the earlier block and is not read later in
                // this call.
                if((dirtyFlags & 0x1aL) != 0) {
                    if(safeUnboxViewModelObsIsAuthenticatingGetValue) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }

                // read viewModel.obsIsAuthenticating.getValue() ? false : true
                viewModelObsIsAuthenticatingGetValueFalseTrue = !safeUnboxViewModelObsIsAuthenticatingGetValue;
        }
        boolean viewModelObsProceedEnabledAndNotAuthenticating = false;

        // The button state is proceed && !authenticating. For example, proceed true and
        // authenticating true gives false, and proceed true and authenticating false gives true.
        if ((dirtyFlags & 0x1eL) != 0) {

            // read viewModel.obsProceedEnabled.getValue() ? (viewModel.obsIsAuthenticating.getValue() ? false : true) : false
            viewModelObsProceedEnabledAndNotAuthenticating = viewModelObsProceedEnabledGetValue ? viewModelObsIsAuthenticatingGetValueFalseTrue : false;
        }
        // The click listener and text watcher are installed only on a full rebind, so they are
        // attached once rather than on every change.
        if ((dirtyFlags & 0x10L) != 0) {

                this.btnProceed.setOnClickListener(mCallback1);
                // Only the after-change hook is left out of the null arguments: the inverse
                // listener is passed last, so each edit triggers
                // etCompanyCodeandroidTextAttrChanged.
                androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etCompanyCode, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, etCompanyCodeandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0x1eL) != 0) {

                // setAlphaToTint receives the combined proceed-and-not-authenticating value and
                // updates the button whenever either flag or the model changes.
                com.torrivo.shifter.common.ui.UiUtilsKt.setAlphaToTint(this.btnProceed, viewModelObsProceedEnabledAndNotAuthenticating);
        }
        if ((dirtyFlags & 0x19L) != 0) {

                // Pushes the model's code into the field. A null value from a missing model or
                // LiveData is passed as it is.
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etCompanyCode, viewModelObsCompanyCodeGet);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

                // The progress bar is VISIBLE only while authenticating is true, and GONE
                // otherwise, which includes a null model.
                this.progressBar.setVisibility(viewModelObsIsAuthenticatingViewVISIBLEViewGONE);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // viewModel
        com.torrivo.shifter.features.init.companyCode.CompanyCodeViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        // Reads the model at click time, so a click before any model is set, or after it is
        // cleared, does nothing. sourceId is not checked.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {


            viewModel.authenticate();
        }
    }
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener etCompanyCodeandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Runs on each text change in the code field and copies the current text into
        // obsCompanyCode.
        @Override
        public void onChange() {
            // Inverse of viewModel.obsCompanyCode.getValue()
            //         is viewModel.obsCompanyCode.setValue((java.lang.String) callbackArg)
            java.lang.String callbackArg = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(etCompanyCode);
            // viewModel
            com.torrivo.shifter.features.init.companyCode.CompanyCodeViewModel viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.obsCompanyCode
            androidx.lifecycle.MutableLiveData<java.lang.String> viewModelObsCompanyCode = null;



            // With no model, or no code LiveData, the edit is dropped and the view model is left
            // untouched.
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {




                    // read viewModel.obsCompanyCode
                    viewModelObsCompanyCode = viewModel.getObsCompanyCode();
                    // Setting the value makes the observer in slot 0 mark bit 0x1, which schedules
                    // a rebind that writes the text back into the field.
                    if (viewModelObsCompanyCode != null) {
                        // read viewModel.obsCompanyCode.setValue(callbackArg)
                        viewModelObsCompanyCode.setValue(((java.lang.String) (callbackArg)));
                    }
            }
        }
    };
}
