/*
 * Binds a task-details view model's planned data, task and reference-image permission onto the
 * views of the planned-task section layout. Setting the view model sets a dirty bit and requests a
 * rebind. executeBindings then reads the view model's three LiveData fields, registers this
 * binding as their observer, and writes texts, visibility and enabled state to the views. Each
 * LiveData change arrives through onFieldChange, which sets that field's dirty bit so the next
 * pass recomputes only the view groups that depend on it. The mDirtyFlags bit mask is the state
 * all methods share, and it is guarded by synchronizing on this.
 */
package com.torrivo.shifter.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.torrivo.shifter.R;

public class PartialTaskSectionPlannedBindingImpl extends PartialTaskSectionPlannedBinding  {

    /**
     * Null because the layout includes no other binding layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps ids of views with no binding expression to their slots 13 to 28 in the bindings
        // array; slots 0 to 12 hold the views tagged in the layout itself.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.clPlannedHeader, 13);
        sViewsWithIds.put(R.id.tvActualsTitle, 14);
        sViewsWithIds.put(R.id.clPlanned, 15);
        sViewsWithIds.put(R.id.tvPlannedDurationTitle, 16);
        sViewsWithIds.put(R.id.vDividerStartTime, 17);
        sViewsWithIds.put(R.id.tvLeadMinerTitle, 18);
        sViewsWithIds.put(R.id.tvEquipmentTitle, 19);
        sViewsWithIds.put(R.id.vDividerLeadMiner, 20);
        sViewsWithIds.put(R.id.tvAdditionalMinersTitle, 21);
        sViewsWithIds.put(R.id.vDividerAdditionalMiners, 22);
        sViewsWithIds.put(R.id.tvEquipmentTimeTitle, 23);
        sViewsWithIds.put(R.id.tvMinerTimeTitle, 24);
        sViewsWithIds.put(R.id.vDividerTime, 25);
        sViewsWithIds.put(R.id.tvCapturePicturesTitle, 26);
        sViewsWithIds.put(R.id.rvReferenceImages, 27);
        sViewsWithIds.put(R.id.vgl50, 28);
    }

    /**
     * Starts with every bit set, then the constructor's invalidateAll replaces it with just 0x10.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public PartialTaskSectionPlannedBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 29 is the slot count: the 13 tagged views plus the 16 ids in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 29, sIncludes, sViewsWithIds));
    }
    private PartialTaskSectionPlannedBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 is the number of observed LiveData fields, matching local ids 0 to 2 used by
        // updateLiveDataRegistration and onFieldChange.
        super(bindingComponent, root, 3
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[15]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[13]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[27]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[1]
            , (android.view.View) bindings[22]
            , (android.view.View) bindings[20]
            , (android.view.View) bindings[17]
            , (android.view.View) bindings[25]
            , (androidx.constraintlayout.widget.Guideline) bindings[28]
            );
        // The layout tags these views so mapBindings can find them; once they are stored in fields
        // the tags are cleared.
        this.clPlannedContainer.setTag(null);
        this.ivAddAdditionalMiner.setTag(null);
        this.ivCaptureReferenceImage.setTag(null);
        this.ivEdit.setTag(null);
        this.tvAdditionalMinersValue.setTag(null);
        this.tvEquipmentTimeValue.setTag(null);
        this.tvEquipmentValue.setTag(null);
        this.tvLeadMinerValue.setTag(null);
        this.tvMinerTimeValue.setTag(null);
        this.tvPlannedDurationValue.setTag(null);
        this.tvPlannedQuantityTitle.setTag(null);
        this.tvPlannedQuantityValue.setTag(null);
        this.tvTaskId.setTag(null);
        setRootTag(root);
        // Schedules the first bind so the views are filled even before a view model is set.
        invalidateAll();
    }

    /**
     * Flag 4 (0x10) is part of every mask tested in executeBindings (0x1f, 0x1b, 0x19, 0x1c), so
     * it forces a full recompute, and it is the only flag that turns on the marquees.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    /**
     * Reports true while any flag set by the setters or onFieldChange still waits for
     * executeBindings to clear it.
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

    /**
     * Returns false for any id other than 8, telling the caller the variable does not belong to
     * this layout.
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
     * Only stores the reference and sets flag 3; the new view model's LiveData fields are read and
     * observed during the next executeBindings, not here.
     */
    @Override
    public void setViewModel(@Nullable com.torrivo.shifter.features.task.taskDetails.TaskDetailsViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    /**
     * localFieldId is the slot passed to updateLiveDataRegistration: 0 planned data, 1
     * can-add-image, 2 task. An unknown slot returns false and triggers no rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelObsPlannedData((androidx.lifecycle.LiveData<com.torrivo.shifter.features.task.taskDetails.TaskPlannedData>) object, fieldId);
            case 1 :
                return onChangeViewModelObsCanAddReferenceImage((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeViewModelObsTask((androidx.lifecycle.MutableLiveData<com.torrivo.data.models.CbTask>) object, fieldId);
        }
        return false;
    }
    /**
     * fieldId 0 signals that the LiveData value changed; returning true makes the base class
     * request a rebind.
     */
    private boolean onChangeViewModelObsPlannedData(androidx.lifecycle.LiveData<com.torrivo.shifter.features.task.taskDetails.TaskPlannedData> ViewModelObsPlannedData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelObsCanAddReferenceImage(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelObsCanAddReferenceImage, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelObsTask(androidx.lifecycle.MutableLiveData<com.torrivo.data.models.CbTask> ViewModelObsTask, int fieldId) {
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
        // Copies and clears the flags under the lock, so a change that arrives during binding sets
        // fresh bits and schedules another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.torrivo.shifter.features.task.taskDetails.TaskDetailsViewModel viewModel = mViewModel;
        boolean viewModelObsPlannedDataIsEditEnabled = false;
        java.lang.String viewModelObsPlannedDataGetPlannedQuantity = null;
        java.lang.String viewModelObsPlannedDataGetMinerTime = null;
        java.lang.String viewModelObsPlannedDataGetAdditionalMiners = null;
        java.lang.String viewModelObsPlannedDataGetPlannedDuration = null;
        java.lang.String viewModelObsPlannedDataGetEquipmentTime = null;
        java.lang.String taskIdText = null;
        boolean viewModelObsPlannedDataGetMinerTimeIsNull = false;
        boolean viewModelObsPlannedDataGetAdditionalMinersIsNull = false;
        int editVisibleOrGone = 0;
        int editVisibleOrInvisible = 0;
        int plannedQuantityVisibility = 0;
        java.lang.String viewModelObsTaskGetOperatorFirstName = null;
        java.lang.String viewModelObsTaskGetOperatorLastName = null;
        java.lang.String viewModelObsTaskGetEquipmentEquipment = null;
        boolean viewModelObsTaskGetOperatorFirstNameIsNull = false;
        boolean viewModelObsTaskGetOperatorLastNameIsNull = false;
        boolean viewModelObsTaskGetEquipmentEquipmentIsNull = false;
        java.lang.String leadMinerText = null;
        java.lang.String additionalMinersText = null;
        java.lang.String minerTimeText = null;
        boolean viewModelObsCanAddReferenceImageValue = false;
        boolean captureReferenceImageEnabled = false;

        // 0x1f covers flags 0 to 4; without any of them there is nothing to read from the view
        // model.
        if ((dirtyFlags & 0x1fL) != 0) {


            // 0x1b is planned data, can-add-image, view model and invalidate. The can-add flag is
            // included because edit-enabled, computed here, decides whether that LiveData is read
            // later.
            if ((dirtyFlags & 0x1bL) != 0) {
                androidx.lifecycle.LiveData<com.torrivo.shifter.features.task.taskDetails.TaskPlannedData> viewModelObsPlannedData = null;
                com.torrivo.shifter.features.task.taskDetails.TaskPlannedData viewModelObsPlannedDataValue = null;
                if (viewModel != null) {
                    // read viewModel.obsPlannedData
                    viewModelObsPlannedData = viewModel.getObsPlannedData();
                }
                // Points slot 0 at whatever LiveData the current view model returns, or stops
                // observing when there is none.
                updateLiveDataRegistration(0, viewModelObsPlannedData);


                if (viewModelObsPlannedData != null) {
                    // read viewModel.obsPlannedData.getValue()
                    viewModelObsPlannedDataValue = viewModelObsPlannedData.getValue();
                }


                if (viewModelObsPlannedDataValue != null) {
                    // read viewModel.obsPlannedData.getValue().isEditEnabled()
                    viewModelObsPlannedDataIsEditEnabled = viewModelObsPlannedDataValue.isEditEnabled();
                }
                // Bit 0x400000 exists only in the local copy and tells the later step to read
                // obsCanAddReferenceImage during this pass.
                if(viewModelObsPlannedDataIsEditEnabled) {
                        dirtyFlags |= 0x400000L;
                }
                else {
                        dirtyFlags |= 0x200000L;
                }

                // 0x19 leaves out the can-add flag, so a change to that LiveData alone does not
                // reread the planned text fields.
                if ((dirtyFlags & 0x19L) != 0) {
                    boolean viewModelObsPlannedDataIsEditVisible = false;
                    java.lang.String viewModelObsPlannedDataGetId = null;
                    if (viewModelObsPlannedDataValue != null) {
                        viewModelObsPlannedDataGetPlannedQuantity = viewModelObsPlannedDataValue.getPlannedQuantity();
                        viewModelObsPlannedDataGetMinerTime = viewModelObsPlannedDataValue.getMinerTime();
                        viewModelObsPlannedDataIsEditVisible = viewModelObsPlannedDataValue.isEditVisible();
                        viewModelObsPlannedDataGetAdditionalMiners = viewModelObsPlannedDataValue.getAdditionalMiners();
                        viewModelObsPlannedDataGetPlannedDuration = viewModelObsPlannedDataValue.getPlannedDuration();
                        viewModelObsPlannedDataGetId = viewModelObsPlannedDataValue.getId();
                        viewModelObsPlannedDataGetEquipmentTime = viewModelObsPlannedDataValue.getEquipmentTime();
                    }
                    if(viewModelObsPlannedDataIsEditVisible) {
                            dirtyFlags |= 0x100L;
                            dirtyFlags |= 0x100000L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                            dirtyFlags |= 0x80000L;
                    }
                    // A null planned quantity later hides both the quantity title and value with
                    // GONE.
                    boolean viewModelObsPlannedDataGetPlannedQuantityNotNull = (viewModelObsPlannedDataGetPlannedQuantity) != (null);
                    viewModelObsPlannedDataGetMinerTimeIsNull = (viewModelObsPlannedDataGetMinerTime) == (null);
                    viewModelObsPlannedDataGetAdditionalMinersIsNull = (viewModelObsPlannedDataGetAdditionalMiners) == (null);
                    // GONE lets the add-miner icon give up its space; INVISIBLE below keeps the
                    // space for the capture and edit icons.
                    editVisibleOrGone = ((viewModelObsPlannedDataIsEditVisible) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                    editVisibleOrInvisible = ((viewModelObsPlannedDataIsEditVisible) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
                    // With no planned data the id stays null, and string concatenation gives "ID :
                    // null".
                    taskIdText = ("ID : ") + (viewModelObsPlannedDataGetId);
                    if(viewModelObsPlannedDataGetPlannedQuantityNotNull) {
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                    }
                    if(viewModelObsPlannedDataGetMinerTimeIsNull) {
                            dirtyFlags |= 0x4000L;
                    }
                    else {
                            dirtyFlags |= 0x2000L;
                    }
                    if(viewModelObsPlannedDataGetAdditionalMinersIsNull) {
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                    }
                    plannedQuantityVisibility = ((viewModelObsPlannedDataGetPlannedQuantityNotNull) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                }
            }


            // 0x1c is task, view model and invalidate; only these can change the operator and
            // equipment texts.
            if ((dirtyFlags & 0x1cL) != 0) {
                androidx.lifecycle.MutableLiveData<com.torrivo.data.models.CbTask> viewModelObsTask = null;
                com.torrivo.data.models.CbTask viewModelObsTaskValue = null;
                com.torrivo.data.models.CbUserDefinition viewModelObsTaskGetOperator = null;
                com.torrivo.data.models.CbEquipmentDefinition viewModelObsTaskGetEquipment = null;
                if (viewModel != null) {
                    // read viewModel.obsTask
                    viewModelObsTask = viewModel.getObsTask();
                }
                // Slot 2 follows the task LiveData the same way slot 0 follows planned data.
                updateLiveDataRegistration(2, viewModelObsTask);


                if (viewModelObsTask != null) {
                    // read viewModel.obsTask.getValue()
                    viewModelObsTaskValue = viewModelObsTask.getValue();
                }


                if (viewModelObsTaskValue != null) {
                    // read viewModel.obsTask.getValue().getOperator()
                    viewModelObsTaskGetOperator = viewModelObsTaskValue.getOperator();
                    // read viewModel.obsTask.getValue().getEquipment()
                    viewModelObsTaskGetEquipment = viewModelObsTaskValue.getEquipment();
                }


                // A null task or operator leaves both names null, so both halves of the lead miner
                // text fall back to n_a.
                if (viewModelObsTaskGetOperator != null) {
                    // read viewModel.obsTask.getValue().getOperator().getLastName()
                    viewModelObsTaskGetOperatorLastName = viewModelObsTaskGetOperator.getLastName();
                    // read viewModel.obsTask.getValue().getOperator().getFirstName()
                    viewModelObsTaskGetOperatorFirstName = viewModelObsTaskGetOperator.getFirstName();
                }


                if (viewModelObsTaskGetEquipment != null) {
                    // read viewModel.obsTask.getValue().getEquipment().getEquipment()
                    viewModelObsTaskGetEquipmentEquipment = viewModelObsTaskGetEquipment.getEquipment();
                }
                // These null checks choose between the real text and the n_a string when the texts
                // are built below.
                viewModelObsTaskGetOperatorLastNameIsNull = (viewModelObsTaskGetOperatorLastName) == (null);
                viewModelObsTaskGetOperatorFirstNameIsNull = (viewModelObsTaskGetOperatorFirstName) == (null);
                viewModelObsTaskGetEquipmentEquipmentIsNull = (viewModelObsTaskGetEquipmentEquipment) == (null);
                if(viewModelObsTaskGetOperatorLastNameIsNull) {
                        dirtyFlags |= 0x40000L;
                }
                else {
                        dirtyFlags |= 0x20000L;
                }
                if(viewModelObsTaskGetOperatorFirstNameIsNull) {
                        dirtyFlags |= 0x10000L;
                }
                else {
                        dirtyFlags |= 0x8000L;
                }
                if(viewModelObsTaskGetEquipmentEquipmentIsNull) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
        }

        if ((dirtyFlags & 0x1cL) != 0) {
            if (viewModelObsTaskGetEquipmentEquipmentIsNull) {
                // The fallback string comes from the view's own resources, so it follows that
                // view's locale and configuration.
                viewModelObsTaskGetEquipmentEquipment = tvEquipmentValue.getResources().getString(R.string.n_a);
            }
            // The first and last names are joined with one space, each replaced by n_a when null.
            // For example, a first name with a null last name gives the first name, a space, then
            // the n_a text.
            leadMinerText = ((viewModelObsTaskGetOperatorFirstNameIsNull) ? (tvLeadMinerValue.getResources().getString(R.string.n_a)) : (viewModelObsTaskGetOperatorFirstName)) + (" ")
                    + ((viewModelObsTaskGetOperatorLastNameIsNull) ? (tvLeadMinerValue.getResources().getString(R.string.n_a)) : (viewModelObsTaskGetOperatorLastName));
        }
        if ((dirtyFlags & 0x19L) != 0) {
            // Null additional-miner or miner-time values show n_a; equipment time and planned
            // duration are set as they are, null included.
            additionalMinersText = ((viewModelObsPlannedDataGetAdditionalMinersIsNull) ? (tvAdditionalMinersValue.getResources().getString(R.string.n_a)) : (viewModelObsPlannedDataGetAdditionalMiners));
            minerTimeText = ((viewModelObsPlannedDataGetMinerTimeIsNull) ? (tvMinerTimeValue.getResources().getString(R.string.n_a)) : (viewModelObsPlannedDataGetMinerTime));
        }
        // obsCanAddReferenceImage is only read while editing is enabled
        if ((dirtyFlags & 0x400000L) != 0) {
            androidx.lifecycle.LiveData<java.lang.Boolean> viewModelObsCanAddReferenceImage = null;
            if (viewModel != null) {
                // read viewModel.obsCanAddReferenceImage
                viewModelObsCanAddReferenceImage = viewModel.getObsCanAddReferenceImage();
            }
            updateLiveDataRegistration(1, viewModelObsCanAddReferenceImage);
            // safeUnbox turns a missing LiveData or a null value into false.
            viewModelObsCanAddReferenceImageValue = ViewDataBinding.safeUnbox(viewModelObsCanAddReferenceImage != null ? viewModelObsCanAddReferenceImage.getValue() : null);
        }
        if ((dirtyFlags & 0x1bL) != 0) {
            // Capture is enabled only when editing is enabled and the can-add value is true. With
            // editing disabled it is false whatever the can-add value holds.
            captureReferenceImageEnabled = ((viewModelObsPlannedDataIsEditEnabled) ? (viewModelObsCanAddReferenceImageValue) : (false));
        }

        // All planned-data views are refreshed together whenever planned data, the view model or
        // invalidateAll is dirty.
        if ((dirtyFlags & 0x19L) != 0) {
            this.ivAddAdditionalMiner.setVisibility(editVisibleOrGone);
            // Editing enabled and editing visible are separate flags, so an icon can be shown but
            // disabled.
            com.torrivo.shifter.common.ui.UiUtilsKt.enabled(this.ivAddAdditionalMiner, viewModelObsPlannedDataIsEditEnabled);
            this.ivCaptureReferenceImage.setVisibility(editVisibleOrInvisible);
            this.ivEdit.setVisibility(editVisibleOrInvisible);
            com.torrivo.shifter.common.ui.UiUtilsKt.enabled(this.ivEdit, viewModelObsPlannedDataIsEditEnabled);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvAdditionalMinersValue, additionalMinersText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvEquipmentTimeValue, viewModelObsPlannedDataGetEquipmentTime);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvMinerTimeValue, minerTimeText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvPlannedDurationValue, viewModelObsPlannedDataGetPlannedDuration);
            this.tvPlannedQuantityTitle.setVisibility(plannedQuantityVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvPlannedQuantityValue, viewModelObsPlannedDataGetPlannedQuantity);
            this.tvPlannedQuantityValue.setVisibility(plannedQuantityVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTaskId, taskIdText);
        }
        // Uses 0x1b because the capture icon's enabled state depends on both planned data and the
        // can-add LiveData.
        if ((dirtyFlags & 0x1bL) != 0) {
            com.torrivo.shifter.common.ui.UiUtilsKt.enabled(this.ivCaptureReferenceImage, captureReferenceImageEnabled);
        }
        // Marquee is switched on only for the full invalidation, which the constructor triggers
        // once.
        if ((dirtyFlags & 0x10L) != 0) {
            com.torrivo.shifter.common.ui.UiUtilsKt.enableMarquee(this.tvEquipmentTimeValue, true);
            com.torrivo.shifter.common.ui.UiUtilsKt.enableMarquee(this.tvEquipmentValue, true);
            com.torrivo.shifter.common.ui.UiUtilsKt.enableMarquee(this.tvLeadMinerValue, true);
            com.torrivo.shifter.common.ui.UiUtilsKt.enableMarquee(this.tvMinerTimeValue, true);
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            // The equipment and lead miner texts change only when the task, the view model or
            // invalidateAll is dirty.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvEquipmentValue, viewModelObsTaskGetEquipmentEquipment);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvLeadMinerValue, leadMinerText);
        }
    }

    /* flag mapping
        flag 0 (0x1L): viewModel.obsPlannedData
        flag 1 (0x2L): viewModel.obsCanAddReferenceImage
        flag 2 (0x4L): viewModel.obsTask
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): invalidateAll
    flag mapping end*/
}
