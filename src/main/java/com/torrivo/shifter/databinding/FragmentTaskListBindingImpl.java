/*
 * Connects the task-list screen's layout to a TaskListViewModel through two-way binding of the
 * search field. The view model's obsSearchText LiveData fills etSearch, and the inverse listener
 * writes each edit back into that LiveData. Setters and LiveData callbacks set bits in mDirtyFlags
 * and then call requestRebind(). executeBindings() takes and clears those bits, then re-reads the
 * view model and updates the view. The bits are 0x1 when obsSearchText changes, 0x2 when a new
 * view model is set and 0x4 for a full invalidation. The text watcher is attached only when 0x4 is
 * set.
 */
package com.torrivo.shifter.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;

import com.torrivo.shifter.R;
import com.torrivo.shifter.features.task.taskList.listView.TaskListViewModel;

public class FragmentTaskListBindingImpl extends FragmentTaskListBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps layout ids to slots in the bindings array: slots 2 to 4 here, slot 0 for the root
        // and slot 1 for etSearch. The private constructor relies on this numbering when it casts
        // bindings[2..4].
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tilSearch, 2);
        sViewsWithIds.put(R.id.rvTaskList, 3);
        sViewsWithIds.put(R.id.tvNoTasksMessage, 4);
    }
    // views
    @NonNull
    private final ConstraintLayout mboundView0;
    // Inverse Binding Event Handlers
    private InverseBindingListener etSearchandroidTextAttrChanged = new InverseBindingListener() {
        // Runs when etSearch's text changes. It copies the text into obsSearchText. Nothing
        // happens if there is no view model or no LiveData. The later rebind sets the same text
        // again, which TextViewBindingAdapter.setText skips when the text has not changed.
        @Override
        public void onChange() {
            // Inverse of viewModel.obsSearchText.getValue()
            java.lang.String searchText = TextViewBindingAdapter.getTextString(etSearch);
            TaskListViewModel viewModel = mViewModel;
            if (viewModel != null) {
                MutableLiveData<java.lang.String> viewModelObsSearchText = viewModel.getObsSearchText();
                if (viewModelObsSearchText != null) {
                    viewModelObsSearchText.setValue(searchText);
                }
            }
        }
    };

    public FragmentTaskListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragmentTaskListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes a local field count of 1 because exactly one observable, obsSearchText, is
        // tracked in slot 0. The casts assume the slot order built by mapBindings.
        super(bindingComponent, root, 1
            , (com.google.android.material.textfield.TextInputEditText) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (com.google.android.material.textfield.TextInputLayout) bindings[2]
            , (android.widget.TextView) bindings[4]
            );
        // Clears the binding tag so the view is no longer taken for an unbound tagged view.
        this.etSearch.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets the full-invalidation bit so the first bind fills the text and installs the
        // watcher.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the flags with 0x4 only. Bit 0x4 alone matches both checks in
                // executeBindings.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Returns true while any change is still waiting for executeBindings to clear it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Handles variable id 8. Any other id returns false so the caller knows nothing was set.
        if (8 == variableId) {
            setViewModel((com.torrivo.shifter.features.task.taskList.listView.TaskListViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.torrivo.shifter.features.task.taskList.listView.TaskListViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Sets 0x2 and rebinds, so executeBindings reads the new view model's LiveData and
            // registers on it.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the obsSearchText registration made in executeBindings. Changes in
                // other slots are ignored.
                return onChangeViewModelObsSearchText((MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelObsSearchText(MutableLiveData<java.lang.String> ViewModelObsSearchText, int fieldId) {
        // Marks the search text dirty only for field id 0. Any other id is reported as unhandled.
        if (fieldId == 0) {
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
            // Takes a snapshot of the flags and clears them under the lock. A change that arrives
            // during the bind sets fresh bits and triggers another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelObsSearchTextGet = null;
        com.torrivo.shifter.features.task.taskList.listView.TaskListViewModel viewModel = mViewModel;

        // Mask 0x7 covers all three bits, so any change re-reads the view model. For example,
        // flags 0x1 from a LiveData update pass this check but not the 0x4 check below.
        if ((dirtyFlags & 0x7L) != 0) {



                // read viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // read viewModel.getObsSearchText()
                MutableLiveData<java.lang.String> viewModelObsSearchText = null;


                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModelObsSearchText = viewModel.getObsSearchText();
                }

                // Moves the slot-0 listener to the current LiveData. Passing null clears it, so a
                // view model that was replaced stops driving this binding.
                updateLiveDataRegistration(0, viewModelObsSearchText);


                if (viewModelObsSearchText != null) {
                    // read viewModel.getObsSearchText().getValue()
                    viewModelObsSearchTextGet = viewModelObsSearchText.getValue();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etSearch, viewModelObsSearchTextGet);
        }
        // Runs only on full invalidation, so the watcher is installed once and is not stacked on
        // later rebinds.
        if ((dirtyFlags & 0x4L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etSearch, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, etSearchandroidTextAttrChanged);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
