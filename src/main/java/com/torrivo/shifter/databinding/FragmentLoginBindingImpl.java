/*
 * Binds the login layout to its view model in both directions. Values from the LiveData objects
 * for user id, password, login-enabled and authenticating flow into the two text fields, the
 * button tint and the progress bar. Text edits flow back into the two string LiveData objects, and
 * a button click calls login. Each observed LiveData has a slot (0 user id, 1 login enabled, 2
 * authenticating, 3 password) and a dirty bit; bit 0x10 marks a new view model and 0x20 a full
 * invalidation. onFieldChange and setViewModel set bits under this object's lock, and
 * executeBindings takes and clears them, rereading only what the set bits touch before writing the
 * affected views.
 */
package com.torrivo.shifter.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torrivo.shifter.R;

public class FragmentLoginBindingImpl extends FragmentLoginBinding implements com.torrivo.shifter.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Views with no binding expression are looked up by id into slots 5 to 11; slots 0 to 4
        // hold the root and the four bound views.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.ivBackground, 5);
        sViewsWithIds.put(R.id.ivGroundHogLogo, 6);
        sViewsWithIds.put(R.id.tvSupervisorTitle, 7);
        sViewsWithIds.put(R.id.ivGroundHogMiner, 8);
        sViewsWithIds.put(R.id.tvVersionNumber, 9);
        sViewsWithIds.put(R.id.tvTitleUserId, 10);
        sViewsWithIds.put(R.id.tvTitlePassword, 11);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * The single click callback, with source id 1. It is created in the constructor and attached
     * to the proceed button on a full rebind.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    /**
     * Installed on the password field as its text-change listener. A null view model or a null
     * LiveData drops the edit silently.
     */
    private androidx.databinding.InverseBindingListener etPasswordandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // writes the edited text back into viewModel.obsPassword
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(etPassword);
            // localize variables for thread safety
            // viewModel.obsPassword
            androidx.lifecycle.MutableLiveData<java.lang.String> viewModelObsPassword = null;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            com.torrivo.shifter.features.init.login.LoginViewModel viewModel = mViewModel;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                viewModelObsPassword = viewModel.getObsPassword();

                boolean viewModelObsPasswordJavaLangObjectNull = false;

                viewModelObsPasswordJavaLangObjectNull = (viewModelObsPassword) != (null);
                if (viewModelObsPasswordJavaLangObjectNull) {

                    viewModelObsPassword.setValue(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Same path as the password listener, but reading the user id field and writing obsUserId.
     */
    private androidx.databinding.InverseBindingListener etUserIdandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // writes the edited text back into viewModel.obsUserId
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(etUserId);
            // localize variables for thread safety
            // viewModel.obsUserId
            androidx.lifecycle.MutableLiveData<java.lang.String> viewModelObsUserId = null;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.obsUserId != null
            boolean viewModelObsUserIdJavaLangObjectNull = false;
            // viewModel
            com.torrivo.shifter.features.init.login.LoginViewModel viewModel = mViewModel;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                viewModelObsUserId = viewModel.getObsUserId();

                viewModelObsUserIdJavaLangObjectNull = (viewModelObsUserId) != (null);
                if (viewModelObsUserIdJavaLangObjectNull) {

                    viewModelObsUserId.setValue(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };

    public FragmentLoginBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 slots: the root, user id field, password field, button, progress bar and the seven
        // ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private FragmentLoginBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 4 is the number of LiveData slots, ids 0 to 3, whose changes arrive through
        // onFieldChange.
        super(bindingComponent, root, 4
            , (com.google.android.material.button.MaterialButton) bindings[3]
            , (android.widget.EditText) bindings[2]
            , (android.widget.EditText) bindings[1]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ProgressBar) bindings[4]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[9]
            );
        // The five views reached by tag during mapping have their tags cleared once they are held
        // in fields.
        this.btnProceed.setTag(null);
        this.etPassword.setTag(null);
        this.etUserId.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.progressBar.setTag(null);
        setRootTag(root);
        // Must exist before invalidateAll, since the first binding pass attaches it to the button.
        mCallback2 = new com.torrivo.shifter.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 stands for everything. Each of the masks 0x31, 0x34, 0x36, 0x38 and 0x20
                // contains it, so the next pass reads all four LiveData values and installs the
                // listeners.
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
        // 8 is the view model's variable id; any other id returns false.
        if (8 == variableId) {
            setViewModel((com.torrivo.shifter.features.init.login.LoginViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.torrivo.shifter.features.init.login.LoginViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x10 is in every read mask, so a new view model rereads and re-registers all four
            // LiveData sources.
            mDirtyFlags |= 0x10L;
        }
        // Notifies property listeners of id 8 before scheduling the rebind.
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot numbers match those passed to updateLiveDataRegistration in executeBindings. An
        // unknown slot returns false and causes no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelObsUserId((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelObsIsLoginEnabled((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeViewModelObsIsAuthenticating((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 3 :
                return onChangeViewModelObsPassword((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelObsUserId(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelObsUserId, int fieldId) {
        // Only field id 0 marks bit 0x1. A true result tells the caller a rebind is needed, and
        // false leaves the flags unchanged.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelObsIsLoginEnabled(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelObsIsLoginEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x4 lies in both the 0x34 and 0x36 masks, so an authenticating change refreshes both the
     * progress bar and the button tint.
     */
    private boolean onChangeViewModelObsIsAuthenticating(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelObsIsAuthenticating, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x8 falls only in the 0x38 mask, so a password change touches only the password field.
     */
    private boolean onChangeViewModelObsPassword(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelObsPassword, int fieldId) {
        if (fieldId == 0) {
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
        // Takes a snapshot and clears under the lock; bits set by other threads during this pass
        // stay in mDirtyFlags for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // viewModel.obsIsLoginEnabled
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelObsIsLoginEnabled = null;
        // viewModel.obsUserId.getValue()
        java.lang.String viewModelObsUserIdGetValue = null;
        // viewModel.obsIsAuthenticating ? View.VISIBLE : View.GONE
        int viewModelObsIsAuthenticatingInt0VISIBLEViewGONE = 0;
        // viewModel.obsPassword.getValue()
        java.lang.String viewModelObsPasswordGetValue = null;
        // viewModel.obsIsLoginEnabled.getValue()
        java.lang.Boolean viewModelObsIsLoginEnabledGetValue = null;
        // viewModel.obsIsAuthenticating
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelObsIsAuthenticating = null;
        // safeUnbox(viewModel.obsIsAuthenticating.getValue())
        boolean viewModelIsAuthenticating = false;
        // viewModel
        com.torrivo.shifter.features.init.login.LoginViewModel viewModel = mViewModel;
        // viewModel.obsIsAuthenticating.getValue()
        java.lang.Boolean viewModelObsIsAuthenticatingGetValue = null;
        // safeUnbox(viewModel.obsIsLoginEnabled.getValue())
        boolean viewModelIsLoginEnabled = false;
        // isLoginEnabled ? !isAuthenticating : false
        boolean viewModelObsIsLoginEnablegetViewModelObsIsLoginEnabledGetValueNull = false;
        // !isAuthenticating
        boolean viewModelIsAuthenticatingViewModeIsLoginEnabled = false;
        // viewModel.obsPassword
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelObsPassword = null;
        // viewModel.obsUserId
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelObsUserId = null;
        // viewModel.obsPassword != null
        boolean viewModelObsPasswordJavaLangObjectNull = false;
        // viewModel.obsIsLoginEnabled != null
        boolean viewModelObsIsLoginEnabledJavaLangObjectNull = false;
        // viewModel.obsUserId != null
        boolean viewModelObsUserIdJavaLangObjectNull = false;

        // 0x3f covers the six source bits. The derived bits 0x40 to 0x200 are only added inside
        // this block.
        if ((dirtyFlags & 0x3fL) != 0) {

            // 0x31 means a user id change, a new view model or a full invalidation.
            if ((dirtyFlags & 0x31L) != 0) {

                if (viewModel != null) {
                    // read viewModel.obsUserId
                    viewModelObsUserId = viewModel.getObsUserId();
                }
                // Re-registers slot 0 against the current LiveData, passing null for the slot when
                // there is no view model.
                updateLiveDataRegistration(0, viewModelObsUserId);

                    // read viewModel.obsUserId != null
                    viewModelObsUserIdJavaLangObjectNull = (viewModelObsUserId) != (null);
                if (viewModelObsUserIdJavaLangObjectNull) {

                    // read viewModel.obsUserId.getValue()
                    viewModelObsUserIdGetValue = viewModelObsUserId.getValue();
                }
            }

            // 0x36 also reacts to authenticating changes, because the button state below combines
            // both flags.
            if ((dirtyFlags & 0x36L) != 0) {

                if (viewModel != null) {
                    // read viewModel.obsIsLoginEnabled
                    viewModelObsIsLoginEnabled = viewModel.getObsIsLoginEnabled();
                }
                updateLiveDataRegistration(1, viewModelObsIsLoginEnabled);

                    // read viewModel.obsIsLoginEnabled != null
                    viewModelObsIsLoginEnabledJavaLangObjectNull = (viewModelObsIsLoginEnabled) != (null);
                if (viewModelObsIsLoginEnabledJavaLangObjectNull) {

                    // read viewModel.obsIsLoginEnabled.getValue()
                    viewModelObsIsLoginEnabledGetValue = viewModelObsIsLoginEnabled.getValue();
                }

                    // read safeUnbox(viewModel.obsIsLoginEnabled.getValue())
                    viewModelIsLoginEnabled = androidx.databinding.ViewDataBinding.safeUnbox(viewModelObsIsLoginEnabledGetValue);
                // 0x80 records a true login-enabled flag for the block further down; 0x40 records
                // false.
                if(viewModelIsLoginEnabled) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
            if ((dirtyFlags & 0x34L) != 0) {

                if (viewModel != null) {
                    // read viewModel.obsIsAuthenticating
                    viewModelObsIsAuthenticating = viewModel.getObsIsAuthenticating();
                }
                updateLiveDataRegistration(2, viewModelObsIsAuthenticating);
                if (viewModelObsIsAuthenticating != null) {

                    // read viewModel.obsIsAuthenticating.getValue()
                    viewModelObsIsAuthenticatingGetValue = viewModelObsIsAuthenticating.getValue();
                }

                    // read safeUnbox(viewModel.obsIsAuthenticating.getValue())
                    viewModelIsAuthenticating = androidx.databinding.ViewDataBinding.safeUnbox(viewModelObsIsAuthenticatingGetValue);
                if(viewModelIsAuthenticating) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
                    // read isAuthenticating ? View.VISIBLE : View.GONE
                    viewModelObsIsAuthenticatingInt0VISIBLEViewGONE = (viewModelIsAuthenticating) ? (android.view.View.VISIBLE) : (android.view.View.GONE);
            }
            if ((dirtyFlags & 0x38L) != 0) {

                if (viewModel != null) {
                    // read viewModel.obsPassword
                    viewModelObsPassword = viewModel.getObsPassword();
                }
                updateLiveDataRegistration(3, viewModelObsPassword);

                    // read viewModel.obsPassword != null
                    viewModelObsPasswordJavaLangObjectNull = (viewModelObsPassword) != (null);
                if (viewModelObsPasswordJavaLangObjectNull) {

                    // read viewModel.obsPassword.getValue()
                    viewModelObsPasswordGetValue = viewModelObsPassword.getValue();
                }
            }
        }
        // Runs only when login is enabled, and reads the authenticating flag again. Example: if
        // only obsIsLoginEnabled changed (bit 0x2), the 0x34 branch was skipped, so this block
        // supplies !isAuthenticating.
        if ((dirtyFlags & 0x80L) != 0) {

                if (viewModel != null) {
                    // read viewModel.obsIsAuthenticating
                    viewModelObsIsAuthenticating = viewModel.getObsIsAuthenticating();
                }
                updateLiveDataRegistration(2, viewModelObsIsAuthenticating);
                if (viewModelObsIsAuthenticating != null) {
                    // read viewModel.obsIsAuthenticating.getValue()
                    viewModelObsIsAuthenticatingGetValue = viewModelObsIsAuthenticating.getValue();
                }
                // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.obsIsAuthenticating.getValue())
                viewModelIsAuthenticating = androidx.databinding.ViewDataBinding.safeUnbox(viewModelObsIsAuthenticatingGetValue);
                // Branch bits are only recorded when the 0x34 group is being handled in this pass.
                if ((dirtyFlags & 0x34L) != 0) {
                    if(viewModelIsAuthenticating) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }
                // read !androidx.databinding.ViewDataBinding.safeUnbox(viewModel.obsIsAuthenticating.getValue())
                viewModelIsAuthenticatingViewModeIsLoginEnabled = !viewModelIsAuthenticating;
            }

        // Example: login enabled true with authenticating false gives true; login enabled false
        // gives false without consulting the authenticating value.
        if ((dirtyFlags & 0x36L) != 0) {

                // the button is enabled only while login is enabled and no authentication is running
                viewModelObsIsLoginEnablegetViewModelObsIsLoginEnabledGetValueNull = viewModelIsLoginEnabled ? viewModelIsAuthenticatingViewModeIsLoginEnabled : false;
        }
        // The click listener and text watchers are attached only on full invalidation, not on
        // every data change.
        if ((dirtyFlags & 0x20L) != 0) {

            this.btnProceed.setOnClickListener(mCallback2);
            // The inverse listener is the only non-null argument, so each text change in the field
            // is pushed to the view model.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etPassword, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, etPasswordandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etUserId, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, etUserIdandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0x36L) != 0) {

            // The combined flag from the 0x36 block drives the button through setAlphaToTint; the
            // click listener is not changed here.
            com.torrivo.shifter.common.ui.UiUtilsKt.setAlphaToTint(this.btnProceed, viewModelObsIsLoginEnablegetViewModelObsIsLoginEnabledGetValueNull);
        }
        if ((dirtyFlags & 0x38L) != 0) {

            // A null value, from a missing view model or an unset LiveData, is passed to the
            // adapter as it is.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etPassword, viewModelObsPasswordGetValue);
        }
        if ((dirtyFlags & 0x31L) != 0) {

            // Refreshed on a user id change, a new view model or a full invalidation (mask 0x31).
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etUserId, viewModelObsUserIdGetValue);
        }
        if ((dirtyFlags & 0x34L) != 0) {

            this.progressBar.setVisibility(viewModelObsIsAuthenticatingInt0VISIBLEViewGONE);
        }
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        com.torrivo.shifter.features.init.login.LoginViewModel viewModel = mViewModel;

        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {

            viewModel.login();
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
