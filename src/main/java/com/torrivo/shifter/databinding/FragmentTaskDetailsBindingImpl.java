/*
 * Binds the task-details screen layout to a TaskDetailsViewModel. It locates the views and four
 * included section bindings, observes four LiveData values on the view model, and writes their
 * values into text, visibility and the included sections. Changes arrive through setViewModel,
 * invalidateAll or onFieldChange, each of which sets bits in mDirtyFlags and requests a rebind.
 * executeBindings later takes and clears those bits and recomputes only the parts whose masks
 * match. The included bindings receive the same lifecycle owner and view model, and are
 * invalidated, checked for pending work and executed along with this one.
 */
package com.torrivo.shifter.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torrivo.shifter.R;

public class FragmentTaskDetailsBindingImpl extends FragmentTaskDetailsBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(11);
        // The view at index 4 (mboundView4) hosts the four included section layouts; their
        // bindings are stored at indexes 5, 6, 7 and 8, in the same order as the names and layout
        // ids below.
        sIncludes.setIncludes(4, 
            new String[] {"partial_task_section_actuals", "partial_task_section_planned", "partial_task_section_delays", "partial_task_section_notes"},
            new int[] {5, 6, 7, 8},
            new int[] {com.torrivo.shifter.R.layout.partial_task_section_actuals,
                com.torrivo.shifter.R.layout.partial_task_section_planned,
                com.torrivo.shifter.R.layout.partial_task_section_delays,
                com.torrivo.shifter.R.layout.partial_task_section_notes});
        // Views found by id take indexes 9 and 10 of the 11-slot array, after the root at 0 and
        // the views at 1 to 8.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.ns, 9);
        sViewsWithIds.put(R.id.mcvContainer, 10);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView4;

    /**
     * mapBindings walks the root view and fills an 11-element array using sIncludes and
     * sViewsWithIds, then hands that array to the private constructor.
     */
    public FragmentTaskDetailsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private FragmentTaskDetailsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 8 as the number of observed local fields, matching localFieldId 0 to 7 in
        // onFieldChange. Each array slot is cast to the view or included-binding type the
        // superclass expects, so every index used here must agree with sIncludes and
        // sViewsWithIds.
        super(bindingComponent, root, 8
            , (android.widget.ImageView) bindings[9]
            , (com.google.android.material.card.MaterialCardView) bindings[10]
            , (android.widget.ProgressBar) bindings[3]
            , (com.torrivo.shifter.databinding.PartialTaskSectionActualsBinding) bindings[5]
            , (com.torrivo.shifter.databinding.PartialTaskSectionDelaysBinding) bindings[7]
            , (com.torrivo.shifter.databinding.PartialTaskSectionNotesBinding) bindings[8]
            , (com.torrivo.shifter.databinding.PartialTaskSectionPlannedBinding) bindings[6]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // The tags of the views reached through mapBindings are reset to null once they have been
        // looked up.
        this.mboundView0.setTag(null);
        this.mboundView4 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[4];
        this.mboundView4.setTag(null);
        this.pbLoading.setTag(null);
        // Registers the four section bindings as children of this binding.
        setContainedBinding(this.plActuals);
        setContainedBinding(this.plDelays);
        setContainedBinding(this.plNotes);
        setContainedBinding(this.plPlanned);
        this.tvEquipment.setTag(null);
        this.tvOperation.setTag(null);
        // Associates the root view with this binding. invalidateAll then replaces the all-ones
        // initial mDirtyFlags with 0x200 and schedules the first full pass.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Marks everything for recomputation. Flag 0x200 is part of every mask that executeBindings
     * tests (0x3d8, 0x308, 0x310, 0x340, 0x380, 0x300), and it alone triggers the marquee setup,
     * so this one bit is enough. The assignment overwrites rather than ORs, but the 0x200 pass
     * recomputes every block anyway.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x200L;
        }
        // The children are invalidated too, so the included sections also redo a full pass;
        // requestRebind then schedules executeBindings.
        plActuals.invalidateAll();
        plPlanned.invalidateAll();
        plDelays.invalidateAll();
        plNotes.invalidateAll();
        requestRebind();
    }

    /**
     * Reports pending work when any of its own dirty bits is set, or when any of the four included
     * bindings still has unexecuted changes. Only the read of mDirtyFlags is done under the lock.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (plActuals.hasPendingBindings()) {
            return true;
        }
        if (plPlanned.hasPendingBindings()) {
            return true;
        }
        if (plDelays.hasPendingBindings()) {
            return true;
        }
        if (plNotes.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Accepts only variable id 8 (viewModel); any other id returns false, so the caller learns
     * this layout has no such variable. A value of the wrong type for id 8 fails the cast with
     * ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 8 is the id of the viewModel variable
        if (8 == variableId) {
            setViewModel((com.torrivo.shifter.features.task.taskDetails.TaskDetailsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the new view model, sets flag 0x100, notifies observers of property 8 and schedules a
     * rebind. Bit 0x100 is in every LiveData mask and in 0x300, so the next pass re-reads all four
     * LiveData objects from the new model, moves the observers onto them and passes the model to
     * the included sections. Null is accepted, and the next pass then shows the empty-state
     * values.
     */
    public void setViewModel(@Nullable com.torrivo.shifter.features.task.taskDetails.TaskDetailsViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    /**
     * Forwards the owner to the four included bindings as well, so their LiveData observation
     * follows the same lifecycle as this binding's.
     */
    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.plActuals.setLifecycleOwner(lifecycleOwner);
        this.plPlanned.setLifecycleOwner(lifecycleOwner);
        this.plDelays.setLifecycleOwner(lifecycleOwner);
        this.plNotes.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Called when an observed field changes. localFieldId is the slot number used at registration:
     * 3, 4, 6 and 7 are the LiveData slots passed to updateLiveDataRegistration in
     * executeBindings, and 0, 1, 2 and 5 are the included section bindings. Returning true asks
     * the base class for a rebind; unknown ids return false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangePlActuals((com.torrivo.shifter.databinding.PartialTaskSectionActualsBinding) object, fieldId);
            case 1 :
                return onChangePlPlanned((com.torrivo.shifter.databinding.PartialTaskSectionPlannedBinding) object, fieldId);
            case 2 :
                return onChangePlDelays((com.torrivo.shifter.databinding.PartialTaskSectionDelaysBinding) object, fieldId);
            case 3 :
                return onChangeViewModelObsPlannedData((androidx.lifecycle.LiveData<com.torrivo.shifter.features.task.taskDetails.TaskPlannedData>) object, fieldId);
            case 4 :
                return onChangeViewModelObsActualsData((androidx.lifecycle.LiveData<com.torrivo.shifter.features.task.taskDetails.TaskActualsData>) object, fieldId);
            case 5 :
                return onChangePlNotes((com.torrivo.shifter.databinding.PartialTaskSectionNotesBinding) object, fieldId);
            case 6 :
                return onChangeViewModelObsIsDataLoading((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 7 :
                return onChangeViewModelObsTask((androidx.lifecycle.MutableLiveData<com.torrivo.data.models.CbTask>) object, fieldId);
        }
        return false;
    }
    /**
     * Each handler below reacts only to fieldId 0, the change signal for the whole observed
     * object, and sets that slot's bit from the flag mapping before returning true.
     */
    private boolean onChangePlActuals(com.torrivo.shifter.databinding.PartialTaskSectionActualsBinding PlActuals, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePlPlanned(com.torrivo.shifter.databinding.PartialTaskSectionPlannedBinding PlPlanned, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePlDelays(com.torrivo.shifter.databinding.PartialTaskSectionDelaysBinding PlDelays, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * A change in obsPlannedData sets 0x8, which falls only within mask 0x308 (plus the outer
     * 0x3d8), so only the equipment text is recomputed.
     */
    private boolean onChangeViewModelObsPlannedData(androidx.lifecycle.LiveData<com.torrivo.shifter.features.task.taskDetails.TaskPlannedData> ViewModelObsPlannedData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * A change in obsActualsData sets 0x10, which falls within mask 0x310, so only the visibility
     * of the actuals and delays sections is recomputed.
     */
    private boolean onChangeViewModelObsActualsData(androidx.lifecycle.LiveData<com.torrivo.shifter.features.task.taskDetails.TaskActualsData> ViewModelObsActualsData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePlNotes(com.torrivo.shifter.databinding.PartialTaskSectionNotesBinding PlNotes, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * A change in obsIsDataLoading sets 0x40, which falls within mask 0x340, so only the progress
     * bar visibility is recomputed.
     */
    private boolean onChangeViewModelObsIsDataLoading(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelObsIsDataLoading, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * A change in obsTask sets 0x80, which falls within mask 0x380, so only the operation text is
     * recomputed.
     */
    private boolean onChangeViewModelObsTask(androidx.lifecycle.MutableLiveData<com.torrivo.data.models.CbTask> ViewModelObsTask, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    /**
     * Snapshots mDirtyFlags and clears it under the lock, so a change that arrives mid-pass sets a
     * fresh bit and causes another pass instead of being lost. Each block then runs only if its
     * mask intersects the snapshot. Each mask is the block's source bit plus 0x100 (view model
     * replaced) and 0x200 (full invalidate).
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelObsPlannedDataPrimaryLocationName = null;
        int viewModelObsIsDataLoadingViewVISIBLEViewGONE = 0;
        java.lang.String tvEquipmentAndroidStringNAViewModelObsPlannedDataPrimaryLocationName = null;
        com.torrivo.shifter.features.task.taskDetails.TaskPlannedData viewModelObsPlannedDataGetValue = null;
        com.torrivo.shifter.features.task.taskDetails.TaskActualsData viewModelObsActualsDataGetValue = null;
        java.lang.Boolean viewModelObsIsDataLoadingGetValue = null;
        com.torrivo.data.models.CbTask viewModelObsTaskGetValue = null;
        // Read once, so the whole pass uses a single view model even if setViewModel replaces
        // mViewModel during the pass.
        com.torrivo.shifter.features.task.taskDetails.TaskDetailsViewModel viewModel = mViewModel;
        java.lang.String viewModelObsTaskGetValueOperation = null;
        boolean viewModelObsActualsDataIsUpdateVisible = false;
        int viewModelObsActualsDataIsUpdateVisibleViewVISIBLEViewGONE = 0;
        androidx.lifecycle.LiveData<com.torrivo.shifter.features.task.taskDetails.TaskPlannedData> viewModelObsPlannedData = null;
        androidx.lifecycle.MutableLiveData<com.torrivo.data.models.CbTask> viewModelObsTask = null;
        boolean viewModelObsPlannedDataPrimaryLocationNameNULLViewModelObsPlannedDataPrimaryLocationName = false;
        androidx.lifecycle.LiveData<com.torrivo.shifter.features.task.taskDetails.TaskActualsData> viewModelObsActualsData = null;
        boolean viewDataBindingSafeUnboxViewModelObsIsDataLoadingGetValue = false;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelObsIsDataLoading = null;

        // 0x3d8 is the union of the four LiveData masks 0x308, 0x310, 0x340 and 0x380, so all
        // reading blocks are skipped when none of those bits is set.
        if ((dirtyFlags & 0x3d8L) != 0) {


                // Example: if obsPlannedData holds a value whose location name is null, the null
                // check is true and tvEquipment gets R.string.n_a; with a name of "Dock 2", that
                // name is shown. A null view model, LiveData or value also leaves the name null,
                // and so also leads to n_a.
                if ((dirtyFlags & 0x308L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.obsPlannedData
                        viewModelObsPlannedData = viewModel.getObsPlannedData();
                    }
                    // Registers an observer on this LiveData in slot 3, replacing any earlier
                    // registration in that slot, so later value changes reach onFieldChange with
                    // localFieldId 3.
                    updateLiveDataRegistration(3, viewModelObsPlannedData);


                    if (viewModelObsPlannedData != null) {
                        // read viewModel.obsPlannedData.getValue()
                        viewModelObsPlannedDataGetValue = viewModelObsPlannedData.getValue();
                    }

                    if (viewModelObsPlannedDataGetValue != null) {
                        // read viewModel.obsPlannedData.getValue().getPrimaryLocationName()
                        viewModelObsPlannedDataPrimaryLocationName = viewModelObsPlannedDataGetValue.getPrimaryLocationName();
                    }
                    // read viewModel.obsPlannedData.getValue().getPrimaryLocationName() == null
                    viewModelObsPlannedDataPrimaryLocationNameNULLViewModelObsPlannedDataPrimaryLocationName = (viewModelObsPlannedDataPrimaryLocationName) == (null);
                    // These extra bits are set only on the local copy and record which branch of
                    // the conditional was taken.
                    if((dirtyFlags & 0x308L) != 0) {
                        if(viewModelObsPlannedDataPrimaryLocationNameNULLViewModelObsPlannedDataPrimaryLocationName) {
                                dirtyFlags |= 0x8000L;
                        }
                        else {
                                dirtyFlags |= 0x4000L;
                        }
                    }
                    // read viewModel.obsPlannedData.getValue().getPrimaryLocationName() == null ? @string/n_a : viewModel.obsPlannedData.getValue().getPrimaryLocationName()
                    tvEquipmentAndroidStringNAViewModelObsPlannedDataPrimaryLocationName = ((viewModelObsPlannedDataPrimaryLocationNameNULLViewModelObsPlannedDataPrimaryLocationName) ? (tvEquipment.getResources().getString(R.string.n_a)) : (viewModelObsPlannedDataPrimaryLocationName));
                }

                // The actuals and delays sections share one visibility. isUpdateVisible true gives
                // View.VISIBLE; false, or a null anywhere along the chain, gives View.GONE.
                if ((dirtyFlags & 0x310L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.obsActualsData
                        viewModelObsActualsData = viewModel.getObsActualsData();
                    }
                    updateLiveDataRegistration(4, viewModelObsActualsData);


                    if (viewModelObsActualsData != null) {
                        // read viewModel.obsActualsData.getValue()
                        viewModelObsActualsDataGetValue = viewModelObsActualsData.getValue();
                    }

                    if ((dirtyFlags & 0x310L) != 0) {
                        if (viewModelObsActualsDataGetValue != null) {
                            // read viewModel.obsActualsData.getValue().isUpdateVisible()
                            viewModelObsActualsDataIsUpdateVisible = viewModelObsActualsDataGetValue.isUpdateVisible();
                        }
                        if((dirtyFlags & 0x310L) != 0) {
                            if(viewModelObsActualsDataIsUpdateVisible) {
                                    dirtyFlags |= 0x2000L;
                            }
                            else {
                                    dirtyFlags |= 0x1000L;
                            }
                        }


                        // read viewModel.obsActualsData.getValue().isUpdateVisible() ? View.VISIBLE : View.GONE
                        viewModelObsActualsDataIsUpdateVisibleViewVISIBLEViewGONE = ((viewModelObsActualsDataIsUpdateVisible) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                    }
                }

                // safeUnbox turns a null Boolean into false, so the progress bar stays GONE until
                // obsIsDataLoading holds true.
                if ((dirtyFlags & 0x340L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.obsIsDataLoading
                        viewModelObsIsDataLoading = viewModel.getObsIsDataLoading();
                    }
                    updateLiveDataRegistration(6, viewModelObsIsDataLoading);


                    if (viewModelObsIsDataLoading != null) {
                        // read viewModel.obsIsDataLoading.getValue()
                        viewModelObsIsDataLoadingGetValue = viewModelObsIsDataLoading.getValue();
                    }

                    if ((dirtyFlags & 0x340L) != 0) {
                        // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.obsIsDataLoading.getValue())
                        viewDataBindingSafeUnboxViewModelObsIsDataLoadingGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelObsIsDataLoadingGetValue);
                        if((dirtyFlags & 0x340L) != 0) {
                            if(viewDataBindingSafeUnboxViewModelObsIsDataLoadingGetValue) {
                                    dirtyFlags |= 0x800L;
                            }
                            else {
                                    dirtyFlags |= 0x400L;
                            }
                        }


                        // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.obsIsDataLoading.getValue()) ? View.VISIBLE : View.GONE
                        viewModelObsIsDataLoadingViewVISIBLEViewGONE = ((viewDataBindingSafeUnboxViewModelObsIsDataLoadingGetValue) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                    }
                }

                // The operation text stays null when the view model, obsTask or its value is null,
                // and setText then receives null.
                if ((dirtyFlags & 0x380L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.obsTask
                        viewModelObsTask = viewModel.getObsTask();
                    }
                    updateLiveDataRegistration(7, viewModelObsTask);


                    if (viewModelObsTask != null) {
                        // read viewModel.obsTask.getValue()
                        viewModelObsTaskGetValue = viewModelObsTask.getValue();
                    }

                    if ((dirtyFlags & 0x380L) != 0) {
                        if (viewModelObsTaskGetValue != null) {
                            // read viewModel.obsTask.getValue().getOperation()
                            viewModelObsTaskGetValueOperation = viewModelObsTaskGetValue.getOperation();
                        }
                    }
                }
        }
        // Views are written only for the blocks whose masks matched, using the values computed
        // above; views in other blocks keep what they currently show.
        if ((dirtyFlags & 0x308L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvEquipment, tvEquipmentAndroidStringNAViewModelObsPlannedDataPrimaryLocationName);
        }
        // Marquee is enabled on both text views only on passes that carry 0x200, that is, after
        // invalidateAll, and not on ordinary LiveData changes.
        if ((dirtyFlags & 0x200L) != 0) {

            com.torrivo.shifter.common.ui.UiUtilsKt.enableMarquee(this.tvEquipment, true);
            com.torrivo.shifter.common.ui.UiUtilsKt.enableMarquee(this.tvOperation, true);
        }
        if ((dirtyFlags & 0x340L) != 0) {

            this.pbLoading.setVisibility(viewModelObsIsDataLoadingViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x310L) != 0) {

            this.plActuals.getRoot().setVisibility(viewModelObsActualsDataIsUpdateVisibleViewVISIBLEViewGONE);
            this.plDelays.getRoot().setVisibility(viewModelObsActualsDataIsUpdateVisibleViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x380L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvOperation, viewModelObsTaskGetValueOperation);
        }
        // 0x300 covers a new view model or a full invalidate. The sections receive the model
        // before their bindings run below, so their pass already sees it.
        if ((dirtyFlags & 0x300L) != 0) {

            this.plActuals.setViewModel(viewModel);
            this.plDelays.setViewModel(viewModel);
            this.plNotes.setViewModel(viewModel);
            this.plPlanned.setViewModel(viewModel);
        }
        // Runs the included bindings' pending work inside this pass, in the fixed order actuals,
        // planned, delays, notes.
        executeBindingsOn(plActuals);
        executeBindingsOn(plPlanned);
        executeBindingsOn(plDelays);
        executeBindingsOn(plNotes);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): plActuals
        flag 1 (0x2L): plPlanned
        flag 2 (0x4L): plDelays
        flag 3 (0x8L): viewModel.obsPlannedData
        flag 4 (0x10L): viewModel.obsActualsData
        flag 5 (0x20L): plNotes
        flag 6 (0x40L): viewModel.obsIsDataLoading
        flag 7 (0x80L): viewModel.obsTask
        flag 8 (0x100L): viewModel
        flag 9 (0x200L): null
        flag 10 (0x400L): androidx.databinding.ViewDataBinding.safeUnbox(viewModel.obsIsDataLoading.getValue()) ? View.VISIBLE : View.GONE
        flag 11 (0x800L): androidx.databinding.ViewDataBinding.safeUnbox(viewModel.obsIsDataLoading.getValue()) ? View.VISIBLE : View.GONE
        flag 12 (0x1000L): viewModel.obsActualsData.getValue().isUpdateVisible() ? View.VISIBLE : View.GONE
        flag 13 (0x2000L): viewModel.obsActualsData.getValue().isUpdateVisible() ? View.VISIBLE : View.GONE
        flag 14 (0x4000L): viewModel.obsPlannedData.getValue().getPrimaryLocationName() == null ? @string/n_a : viewModel.obsPlannedData.getValue().getPrimaryLocationName()
        flag 15 (0x8000L): viewModel.obsPlannedData.getValue().getPrimaryLocationName() == null ? @string/n_a : viewModel.obsPlannedData.getValue()
            .getPrimaryLocationName()
    flag mapping end*/
}
