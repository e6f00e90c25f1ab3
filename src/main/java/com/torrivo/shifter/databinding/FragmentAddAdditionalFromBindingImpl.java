/*
 * Connects the add-additional-form screen to an AddAdditionalFormViewModel. The title shows the
 * name of the template held in the view model's obsTempDef LiveData, or the n_a string resource
 * when there is no name. Only the root and tvTitle are mapped without an id; the back, done, card
 * and container views are found by id through sViewsWithIds. Replacing the view model or changing
 * the LiveData sets dirty bits, and executeBindings consumes them to refresh the title. The
 * marquee on the title is enabled only on a full invalidation.
 */
package com.torrivo.shifter.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.torrivo.shifter.BR;
import com.torrivo.shifter.R;

public class FragmentAddAdditionalFromBindingImpl extends FragmentAddAdditionalFromBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The id map puts the four views that have no expressions into slots 2 to 5. Slot 0 is the
        // root and slot 1 is tvTitle, which gives the 6 slots requested from mapBindings.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.ivBack, 2);
        sViewsWithIds.put(R.id.ivDone, 3);
        sViewsWithIds.put(R.id.mcvContainer, 4);
        sViewsWithIds.put(R.id.rFFContainer, 5);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentAddAdditionalFromBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private FragmentAddAdditionalFromBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed local field, id 0, which is the view model's obsTempDef LiveData.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (com.google.android.material.card.MaterialCardView) bindings[4]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Only the root and tvTitle have their tags cleared, since the views in slots 2 to 5 were
        // found by id.
        this.tvTitle.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 lies inside mask 0x7, so a full invalidation recomputes the title and
                // also enables the marquee.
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
        // Variable id 8 is the view model, the same id setViewModel passes to
        // notifyPropertyChanged. Any other id returns false.
        if (8 == variableId) {
            setViewModel((com.torrivo.shifter.features.additionalForms.add.AddAdditionalFormViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.torrivo.shifter.features.additionalForms.add.AddAdditionalFormViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x2 lies inside 0x7 but not 0x4, so a new view model refreshes the title without
            // enabling the marquee again.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is the LiveData registered in executeBindings. A true result from
                // the handler leads the base class to schedule a rebind.
                return onChangeViewModelObsTempDef((androidx.lifecycle.MutableLiveData<com.torrivo.data.models.CbUtilFormTemplatesDef>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelObsTempDef(androidx.lifecycle.MutableLiveData<com.torrivo.data.models.CbUtilFormTemplatesDef> ViewModelObsTempDef, int fieldId) {
        if (fieldId == BR._all) {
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
        // The flags are copied and cleared under the lock, so a change during this pass sets a new
        // bit and brings another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String tvTitleResourcesGetStringNAANDViewModelObsTempDefGetNameNull = null;
        java.lang.String viewModelObsTempDefGetName = null;
        boolean viewModelObsTempDefGetNameNull = false;
        com.torrivo.data.models.CbUtilFormTemplatesDef viewModelObsTempDefGetValue = null;
        androidx.lifecycle.MutableLiveData<com.torrivo.data.models.CbUtilFormTemplatesDef> viewModelObsTempDef = null;
        com.torrivo.shifter.features.additionalForms.add.AddAdditionalFormViewModel viewModel = mViewModel;

        // 0x7 selects bits 0 to 2: the LiveData changed, the view model was replaced, or
        // everything was invalidated.
        if ((dirtyFlags & 0x7L) != 0) {



                if (viewModel != null) {
                    // read viewModel.obsTempDef
                    viewModelObsTempDef = viewModel.getObsTempDef();
                }
                // Registration runs even when the view model is null. Passing null stops observing
                // the LiveData registered before.
                updateLiveDataRegistration(0, viewModelObsTempDef);


                if (viewModelObsTempDef != null) {
                    // read viewModel.obsTempDef.getValue()
                    viewModelObsTempDefGetValue = viewModelObsTempDef.getValue();
                }


                // A null at any step (no view model, no LiveData value, or a template whose name
                // is null) leaves the name null. For example, an empty LiveData gives a null name,
                // and the title then shows the n_a string read through tvTitle's resources.
                if (viewModelObsTempDefGetValue != null) {
                    // read viewModel.obsTempDef.getValue().getName()
                    viewModelObsTempDefGetName = viewModelObsTempDefGetValue.getName();
                }


                // read (viewModel.obsTempDef.getValue().getName()) == (null)
                viewModelObsTempDefGetNameNull = (viewModelObsTempDefGetName) == (null);
            if((dirtyFlags & 0x7L) != 0) {
                if(viewModelObsTempDefGetNameNull) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }


                // read (viewModel.obsTempDef.getValue().getName()) == (null) ? @string/n_a : viewModel.obsTempDef.getValue().getName()
                tvTitleResourcesGetStringNAANDViewModelObsTempDefGetNameNull = ((viewModelObsTempDefGetNameNull)) ? (tvTitle.getResources().getString(R.string.n_a)) : (viewModelObsTempDefGetName);
        }

        if ((dirtyFlags & 0x7L) != 0) {

            // The same 0x7 mask as the computation above, so the title is set exactly when its
            // text was recomputed.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitle, tvTitleResourcesGetStringNAANDViewModelObsTempDefGetNameNull);
        }
        // Only a full invalidation (bit 0x4) reaches this call. It runs once after construction or
        // after invalidateAll, not on each title change.
        if ((dirtyFlags & 0x4L) != 0) {

            com.torrivo.shifter.common.ui.UiUtilsKt.enableMarquee(this.tvTitle, true);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.obsTempDef
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
        flag 3 (0x8L): (viewModel.obsTempDef.getValue().getName()) == (null) is false
        flag 4 (0x10L): (viewModel.obsTempDef.getValue().getName()) == (null) is true
    flag mapping end*/
}
