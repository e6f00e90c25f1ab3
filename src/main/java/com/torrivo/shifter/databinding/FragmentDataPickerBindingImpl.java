/*
 * Binds the data-picker layout to a DataPickerViewModel in both directions. Search text, title and
 * done-icon visibility flow from three LiveData fields into etSearch, tvTitle and ivDone, while
 * text typed into etSearch flows back into the search LiveData through an inverse listener. Each
 * LiveData owns one dirty bit (0x1 search, 0x2 title, 0x4 enable-done); a new view model sets 0x8
 * and a full invalidate sets 0x10. executeBindings rereads and reapplies only the sources whose
 * own bit, or one of the shared 0x18 bits, is set. The text watcher and the title marquee are
 * installed only on a full-invalidate pass.
 */
package com.torrivo.shifter.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;

import com.torrivo.shifter.R;

public class FragmentDataPickerBindingImpl extends FragmentDataPickerBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only these four views take fixed slots 4 to 7. Slots 0 to 3 (root, tvTitle, ivDone,
        // etSearch) are found by their layout tags, which the constructor clears.
        sViewsWithIds.put(R.id.ivBack, 4);
        sViewsWithIds.put(R.id.tilSearch, 5);
        sViewsWithIds.put(R.id.rvDataList, 6);
        sViewsWithIds.put(R.id.tvNoMatchingResults, 7);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // variables
    private long mDirtyFlags = -1L;

    public FragmentDataPickerBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 is the length of the bindings array, slots 0 through 7.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private FragmentDataPickerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There are 3 observed fields: 0 search text, 1 title and 2 enable-done, matching the
        // cases in onFieldChange. ivBack and ivDone share a type, as do tvNoMatchingResults and
        // tvTitle, so a swapped slot here would still compile.
        super(bindingComponent, root, 3
            , (com.google.android.material.textfield.TextInputEditText) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            , (com.google.android.material.textfield.TextInputLayout) bindings[5]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[1]
            );
        this.etSearch.setTag(null);
        this.ivDone.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvTitle.setTag(null);
        setRootTag(root);
        // The first pass, with only 0x10 set, both installs the watcher and fills every bound
        // view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is part of every mask tested in executeBindings (0x19, 0x1a, 0x1c and 0x10
                // alone), so this pass rebinds everything.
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
        boolean variableSet = true;
        // 8 is the id of the viewModel variable
        if (8 == variableId) {
            setViewModel((com.torrivo.shifter.features.dataPicker.DataPickerViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.torrivo.shifter.features.dataPicker.DataPickerViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x8 lies in 0x19, 0x1a and 0x1c, so a new view model rereads all three LiveData
            // fields. It does not reinstall the watcher, which tests 0x10 alone.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local ids come from the updateLiveDataRegistration calls in executeBindings. An unknown
        // id returns false and schedules nothing.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelObsSearchText((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelObsTitle((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelObsEnableDone((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelObsSearchText(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelObsSearchText, int fieldId) {
        // field id 0 means the whole object changed
        if (fieldId == 0) {
            synchronized(this) {
                    // Only this field's bit is set, so the next pass rereads just the search text;
                    // returning true asks the base class to schedule that pass.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelObsTitle(androidx.lifecycle.LiveData<java.lang.String> ViewModelObsTitle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelObsEnableDone(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelObsEnableDone, int fieldId) {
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
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Copy and clear under the lock, so a change arriving mid-bind sets new bits for
            // another pass.
            mDirtyFlags = 0;
        }
        int viewModelObsEnableDoneViewVISIBLEViewGONE = 0;
        java.lang.String viewModelObsSearchTextGetValue = null;
        com.torrivo.shifter.features.dataPicker.DataPickerViewModel viewModel = mViewModel;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelObsSearchText = null;
        java.lang.String viewModelObsTitleGetValue = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelObsTitle = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelObsEnableDone = null;
        boolean viewModelObsEnableDoneGetValue = false;

        if ((dirtyFlags & 0x1fL) != 0) {


            // 0x19 is search (0x1), view model (0x8) and invalidate (0x10). Example: a title-only
            // change leaves dirty at 0x2, and 0x2 & 0x19 is 0, so etSearch is left alone.
            if ((dirtyFlags & 0x19L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.obsSearchText
                        viewModelObsSearchText = viewModel.getObsSearchText();
                    }
                    // Moves the observer to the current LiveData, or drops it when there is none,
                    // so a replaced view model stops driving the view.
                    updateLiveDataRegistration(0, viewModelObsSearchText);


                    if (viewModelObsSearchText != null) {
                        // read viewModel.obsSearchText.getValue()
                        viewModelObsSearchTextGetValue = viewModelObsSearchText.getValue();
                    }
            }
            if ((dirtyFlags & 0x1aL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.obsTitle
                        viewModelObsTitle = viewModel.getObsTitle();
                    }
                    updateLiveDataRegistration(1, viewModelObsTitle);


                    if (viewModelObsTitle != null) {
                        // read viewModel.obsTitle.getValue()
                        viewModelObsTitleGetValue = viewModelObsTitle.getValue();
                    }
            }
            if ((dirtyFlags & 0x1cL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.obsEnableDone
                        viewModelObsEnableDone = viewModel.getObsEnableDone();
                    }
                    updateLiveDataRegistration(2, viewModelObsEnableDone);


                    // safeUnbox turns a missing Boolean into false. So a null view model, a null
                    // LiveData or an unset value all leave ivDone GONE.
                    if (viewModelObsEnableDone != null) {
                        // read viewModel.obsEnableDone.getValue()
                        viewModelObsEnableDoneGetValue = ViewDataBinding.safeUnbox(viewModelObsEnableDone.getValue());
                    }
                if((dirtyFlags & 0x1cL) != 0) {
                    if(viewModelObsEnableDoneGetValue) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }
                    // read ViewModelObsEnableDone ? View.VISIBLE : View.GONE
                    viewModelObsEnableDoneViewVISIBLEViewGONE = ((viewModelObsEnableDoneGetValue) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
        }
        // batch finished
        if ((dirtyFlags & 0x19L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etSearch, viewModelObsSearchTextGetValue);
        }
        if ((dirtyFlags & 0x10L) != 0) {

            // Runs only on a full invalidate, so the watcher is attached once. Only the
            // after-change callback is given, and it is the inverse listener below. The marquee on
            // tvTitle is likewise set once.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etSearch, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, etSearchandroidTextAttrChanged);
            com.torrivo.shifter.common.ui.UiUtilsKt.enableMarquee(this.tvTitle, true);
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            this.ivDone.setVisibility(viewModelObsEnableDoneViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            // A null view model, LiveData or value sets the title to null.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitle, viewModelObsTitleGetValue);
        }
    }
    @NonNull
    private androidx.databinding.InverseBindingListener etSearchandroidTextAttrChanged = new InverseBindingListener() {
        // Runs after each change to etSearch's text, including changes made by the binding's own
        // setText. It reads the current text as a String before touching the view model.
        @Override
        public void onChange() {
            // Writes the edited search text back into viewModel.obsSearchText
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(etSearch);
            // localize variables for thread safety
            // viewModel.obsSearchText
            androidx.lifecycle.MutableLiveData<java.lang.String> viewModelSearchText = null;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            com.torrivo.shifter.features.dataPicker.DataPickerViewModel viewModel = mViewModel;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            // With no view model, or a null search LiveData, the typed text is not stored
            // anywhere.
            if (viewModelJavaLangObjectNull) {




                viewModelSearchText = viewModel.getObsSearchText();
                if (viewModelSearchText != null) {
                    // LiveData.setValue must run on the main thread, where text watchers run. It
                    // sets bit 0x1 through onChangeViewModelObsSearchText, and the next pass
                    // writes the same text back into etSearch.
                    viewModelSearchText.setValue(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /* flag mapping
        flag 0 (0x1L): viewModel.obsSearchText
        flag 1 (0x2L): viewModel.obsTitle
        flag 2 (0x4L): viewModel.obsEnableDone
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): null
        flag 5 (0x20L): viewModel.obsEnableDone ? View.VISIBLE : View.GONE
        flag 6 (0x40L): viewModel.obsEnableDone ? View.VISIBLE : View.GONE
    flag mapping end*/
}
