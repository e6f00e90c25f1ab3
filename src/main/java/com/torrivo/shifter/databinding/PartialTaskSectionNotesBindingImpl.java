/*
 * Shows the task's supervisor notes in the notes section. It observes the view model's obsTask
 * LiveData and writes getSupervisorNotes() into a TextView that has no view id. When the notes,
 * the task or the view model are missing, it writes the n_a resource string instead. setViewModel
 * and onFieldChange only set bits in mDirtyFlags and request a rebind; executeBindings consumes
 * the bits and updates the text.
 */
package com.torrivo.shifter.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.torrivo.shifter.R;

public class PartialTaskSectionNotesBindingImpl extends PartialTaskSectionNotesBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 2 and 3 are found by view id; slot 0 holds clNotesContainer and slot 1 the notes
        // TextView, both found by binding tag.
        sViewsWithIds.put(R.id.tvNotesTitle, 2);
        sViewsWithIds.put(R.id.clNotes, 3);
    }
    @NonNull
    private final android.widget.TextView mboundView1;

    public PartialTaskSectionNotesBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private PartialTaskSectionNotesBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There is one observed field: slot 0, which executeBindings registers with getObsTask().
        super(bindingComponent, root, 1
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.TextView) bindings[2]
            );
        this.clNotesContainer.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 alone requests a full rebind, because the only mask in executeBindings, 0x7,
                // includes it.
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
        // Only id 8 is accepted and routed to setViewModel; other ids return false.
        if (8 == variableId) {
            setViewModel((com.torrivo.shifter.features.task.taskDetails.TaskDetailsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.torrivo.shifter.features.task.taskDetails.TaskDetailsViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Here the view model bit is 0x2, not 0x4 as in the delays binding; each binding keeps
            // its own bit layout.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is registered with getObsTask() in executeBindings, so the object here is
                // that LiveData; other slots return false.
                return onChangeViewModelObsTask((androidx.lifecycle.MutableLiveData<com.torrivo.data.models.CbTask>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelObsTask(androidx.lifecycle.MutableLiveData<com.torrivo.data.models.CbTask> ViewModelObsTask, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        // A changed task value (fieldId 0) sets 0x1, so the notes text is
                        // recomputed on the next pass.
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing the flags under the lock keeps any change made during the
            // update for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean viewModelObsTaskValueSupervisorNotesNull = false;
        androidx.lifecycle.MutableLiveData<com.torrivo.data.models.CbTask> viewModelObsTask = null;
        com.torrivo.data.models.CbTask viewModelObsTaskValue = null;
        java.lang.String viewModelObsTaskValueSupervisorNotes = null;
        com.torrivo.shifter.features.task.taskDetails.TaskDetailsViewModel viewModel = mViewModel;
        java.lang.String viewModelObsTaskValueSupervisorNotesViewModelNaMboundView = null;

        // 0x7 covers obsTask, view model and full rebind, so every bit set from outside leads to
        // the same single recompute.
        if ((dirtyFlags & 0x7L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.obsTask
                        viewModelObsTask = viewModel.getObsTask();
                    }
                    // Registering on each pass moves the observation to the current view model's
                    // LiveData, or clears it with null when there is no view model.
                    updateLiveDataRegistration(0, viewModelObsTask);


                    if (viewModelObsTask != null) {
                        // read viewModel.obsTask.getValue()
                        viewModelObsTaskValue = viewModelObsTask.getValue();
                    }


                    if (viewModelObsTaskValue != null) {
                        // read viewModel.obsTask.getValue().getSupervisorNotes()
                        viewModelObsTaskValueSupervisorNotes = viewModelObsTaskValue.getSupervisorNotes();
                    }


                    // read viewModel.obsTask.getValue().getSupervisorNotes() == null
                    viewModelObsTaskValueSupervisorNotesNull = (viewModelObsTaskValueSupervisorNotes) == (null);
            if ((dirtyFlags & 0x7L) != 0) {
                    // 0x10 and 0x8 record the null and non-null notes branches; nothing later
                    // reads them.
                    if(viewModelObsTaskValueSupervisorNotesNull) {
                            dirtyFlags |= 0x10L;
                    }
                    else {
                            dirtyFlags |= 0x8L;
                    }
            }
            // read viewModel.obsTask.getValue().getSupervisorNotes() == null ? @string/n_a : viewModel.obsTask.getValue().getSupervisorNotes()
            viewModelObsTaskValueSupervisorNotesViewModelNaMboundView = ((viewModelObsTaskValueSupervisorNotesNull) ? (mboundView1.getResources().getString(R.string.n_a)) : (viewModelObsTaskValueSupervisorNotes));
        }

        // Example: notes "Check bolts" are shown as is, while a null task, null notes or no view
        // model all show the n_a string.
        if ((dirtyFlags & 0x7L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, viewModelObsTaskValueSupervisorNotesViewModelNaMboundView);
        }
    }
    // 0x1: obsTask, 0x2: viewModel, 0x4: full rebind
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
