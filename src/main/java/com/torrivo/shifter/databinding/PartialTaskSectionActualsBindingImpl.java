/*
 * Keeps the actuals section of the task details in step with the TaskActualsData held by the view
 * model's obsActualsData LiveData. setViewModel stores the model and sets bit 0x2. executeBindings
 * then registers obsActualsData as local field 0, through which change notices come back in
 * onFieldChange and set bit 0x1. Each pass reads the current value once and falls back to the n_a
 * string for missing texts. It then writes texts, slider range and position, button enablement and
 * visibilities together, so the views never mix two values.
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
 * Binds the actuals section to TaskDetailsViewModel.obsActualsData: start and end times, progress
 * title, percentage and slider, the increment buttons, status, heading status and consumables, and
 * the click grabber that covers the update controls while the task may not be updated.
 */
public class PartialTaskSectionActualsBindingImpl extends PartialTaskSectionActualsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Holds the 22 views located by id into slots 15 to 36; no expression in the layout writes to
     * them, but the base class still exposes them.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tvActualsTitle, 15);
        sViewsWithIds.put(R.id.clActuals, 16);
        sViewsWithIds.put(R.id.tvTitleStartTimeTitle, 17);
        sViewsWithIds.put(R.id.ivStartTimeNext, 18);
        sViewsWithIds.put(R.id.vDividerStartTime, 19);
        sViewsWithIds.put(R.id.tvTitleEndTimeTitle, 20);
        sViewsWithIds.put(R.id.ivEndTimeNext, 21);
        sViewsWithIds.put(R.id.tvTaskStatus, 22);
        sViewsWithIds.put(R.id.tvStatusTitle, 23);
        sViewsWithIds.put(R.id.tvHeadingStatusTitle, 24);
        sViewsWithIds.put(R.id.clUpdateTaskEnabler, 25);
        sViewsWithIds.put(R.id.tvPipe, 26);
        sViewsWithIds.put(R.id.vProgressPercent, 27);
        sViewsWithIds.put(R.id.tvConsumablesTitle, 28);
        sViewsWithIds.put(R.id.ivAddConsumables, 29);
        sViewsWithIds.put(R.id.vConsumables, 30);
        sViewsWithIds.put(R.id.tvCapturePicturesTitle, 31);
        sViewsWithIds.put(R.id.ivCaptureImages, 32);
        sViewsWithIds.put(R.id.rvImages, 33);
        sViewsWithIds.put(R.id.vImages, 34);
        sViewsWithIds.put(R.id.gTaskImages, 35);
        sViewsWithIds.put(R.id.vgl40, 36);
    }

    public PartialTaskSectionActualsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Thirty-seven slots: 0 is the root container, 1 to 14 are the views found by binding tag,
        // and 15 to 36 come from the id map above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 37, sIncludes, sViewsWithIds));
    }
    private PartialTaskSectionActualsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observable slots, matching the single LiveData registered at index
        // 0 in executeBindings.
        super(bindingComponent, root, 1
            , (com.google.android.material.button.MaterialButton) bindings[7]
            , (com.google.android.material.button.MaterialButton) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[16]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[25]
            , (androidx.constraintlayout.widget.Group) bindings[11]
            , (androidx.constraintlayout.widget.Group) bindings[8]
            , (androidx.constraintlayout.widget.Group) bindings[35]
            , (androidx.constraintlayout.widget.Group) bindings[14]
            , (android.widget.ImageView) bindings[29]
            , (android.widget.ImageView) bindings[32]
            , (android.widget.ImageView) bindings[21]
            , (android.widget.ImageView) bindings[18]
            , (androidx.recyclerview.widget.RecyclerView) bindings[33]
            , (com.google.android.material.slider.Slider) bindings[5]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[31]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[1]
            , (android.view.View) bindings[9]
            , (android.view.View) bindings[30]
            , (android.view.View) bindings[19]
            , (android.view.View) bindings[34]
            , (android.view.View) bindings[27]
            , (androidx.constraintlayout.widget.Guideline) bindings[36]
            );
        // The fifteen views found by binding tag, root included, have their tags cleared once
        // mapped; the id-only views are left alone.
        this.btnAdd.setTag(null);
        this.btnRemove.setTag(null);
        this.clActualsContainer.setTag(null);
        this.gConsumables.setTag(null);
        this.gIncrementViews.setTag(null);
        this.gTaskStatusReason.setTag(null);
        this.sProgressSlider.setTag(null);
        this.tvCompletionPercentage.setTag(null);
        this.tvConsumablesValue.setTag(null);
        this.tvHeadingStatusValue.setTag(null);
        this.tvPercentageValue.setTag(null);
        this.tvStatusValue.setTag(null);
        this.tvTitleEndTime.setTag(null);
        this.tvTitleStartTimeValue.setTag(null);
        this.vClickGrabber.setTag(null);
        setRootTag(root);
        // Schedules the first pass so every view gets its no-data state even before a view model
        // is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the invalidate-all bit; overwriting 0x1 and 0x2 loses nothing, because
                // any bit inside 0x7 makes the next pass recompute every view.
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
        // Only variable id 8, the view model, is accepted; any other id returns false and changes
        // nothing.
        if (8 == variableId) {
            setViewModel((com.torrivo.shifter.features.task.taskDetails.TaskDetailsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.torrivo.shifter.features.task.taskDetails.TaskDetailsViewModel ViewModel) {
        // Stored before bit 0x2 is set, so the pass that bit triggers reads the new model and
        // moves the LiveData registration to it.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Case 0 is the slot that executeBindings fills with obsActualsData; notices for any other
        // slot are ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelObsActualsData((androidx.lifecycle.LiveData<com.torrivo.shifter.features.task.taskDetails.TaskActualsData>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelObsActualsData(androidx.lifecycle.LiveData<com.torrivo.shifter.features.task.taskDetails.TaskActualsData> ViewModelObsActualsData, int fieldId) {
        // Only a notice for the whole object marks bit 0x1 and returns true, reporting that a
        // rebind is due; a notice for a single property returns false and sets nothing.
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
        // Copying and clearing the mask under the lock lets a change that arrives during this pass
        // set a fresh bit for the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults are what the views receive when there is no view model or no value yet:
        // n_a texts, a slider up to 1 at 0, and both buttons disabled. The increment group and the
        // click grabber stay visible, and the consumables and reason groups are gone.
        androidx.lifecycle.LiveData<com.torrivo.shifter.features.task.taskDetails.TaskActualsData> viewModelObsActualsData = null;
        com.torrivo.shifter.features.task.taskDetails.TaskActualsData viewModelObsActualsDataGetValue = null;
        com.torrivo.shifter.features.task.taskDetails.TaskDetailsViewModel viewModel = mViewModel;
        java.lang.String naText = null;
        java.lang.String actualStartDateText = null;
        java.lang.String actualEndDateText = null;
        java.lang.String progressTitle = null;
        java.lang.String progressPercent = null;
        float maxProgress = 1.0f;
        float currentProgress = 0.0f;
        boolean enableIncrement = false;
        boolean enableDecrement = false;
        int isDurationBasedViewGONEViewVISIBLE = android.view.View.VISIBLE;
        int isUpdateEnabledViewGONEViewVISIBLE = android.view.View.VISIBLE;
        java.lang.String consumablesText = null;
        int consumablesApplicableViewVISIBLEViewGONE = android.view.View.GONE;
        java.lang.String statusText = null;
        java.lang.String headingStatusText = null;
        int taskEndReasonApplicableViewVISIBLEViewGONE = android.view.View.GONE;

        // Any of the three bits leads to the same full recomputation; no view is updated on its
        // own.
        if ((dirtyFlags & 0x7L) != 0) {
            if (viewModel != null) {
                // read viewModel.obsActualsData
                viewModelObsActualsData = viewModel.getObsActualsData();
            }
            // Runs on every pass, even with a null LiveData, so slot 0 always follows the current
            // view model's obsActualsData.
            updateLiveDataRegistration(0, viewModelObsActualsData);

            if (viewModelObsActualsData != null) {
                // read viewModel.obsActualsData.getValue()
                viewModelObsActualsDataGetValue = viewModelObsActualsData.getValue();
            }
            // Read before the null check, so the n_a fallback is ready for all five texts below
            // even when there is no data.
            naText = tvTitleStartTimeValue.getResources().getString(R.string.n_a);
            if (viewModelObsActualsDataGetValue != null) {
                // read actuals.actualStartDate ?? @string/n_a, actuals.actualEndDate ?? @string/n_a
                actualStartDateText = viewModelObsActualsDataGetValue.getActualStartDate();
                actualEndDateText = viewModelObsActualsDataGetValue.getActualEndDate();
                // read actuals.progressTitle, actuals.progressPercent
                progressTitle = viewModelObsActualsDataGetValue.getProgressTitle();
                progressPercent = viewModelObsActualsDataGetValue.getProgressPercent();
                // read actuals.maxProgress, actuals.currentProgress (the slider keeps 1 and 0 without data)
                maxProgress = viewModelObsActualsDataGetValue.getMaxProgress();
                currentProgress = viewModelObsActualsDataGetValue.getCurrentProgress();
                // read actuals.enableIncrement, actuals.enableDecrement
                enableIncrement = viewModelObsActualsDataGetValue.getEnableIncrement();
                enableDecrement = viewModelObsActualsDataGetValue.getEnableDecrement();
                // read actuals.isDurationBased ? View.GONE : View.VISIBLE
                isDurationBasedViewGONEViewVISIBLE = ((viewModelObsActualsDataGetValue.isDurationBased()) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                // read actuals.isUpdateEnabled ? View.GONE : View.VISIBLE
                isUpdateEnabledViewGONEViewVISIBLE = ((viewModelObsActualsDataGetValue.isUpdateEnabled()) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                // read actuals.consumables ?? @string/n_a, actuals.consumablesApplicable ? View.VISIBLE : View.GONE
                consumablesText = viewModelObsActualsDataGetValue.getConsumables();
                consumablesApplicableViewVISIBLEViewGONE = ((viewModelObsActualsDataGetValue.getConsumablesApplicable()) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read actuals.status ?? @string/n_a, actuals.headingStatus ?? @string/n_a
                statusText = viewModelObsActualsDataGetValue.getStatus();
                headingStatusText = viewModelObsActualsDataGetValue.getHeadingStatus();
                // read actuals.taskEndReasonApplicable ? View.VISIBLE : View.GONE
                taskEndReasonApplicableViewVISIBLEViewGONE = ((viewModelObsActualsDataGetValue.getTaskEndReasonApplicable()) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
        }
        // All writes happen after all reads, so each view is set from the same snapshot of the
        // data.
        if ((dirtyFlags & 0x7L) != 0) {
            // Only null falls back to n_a; a non-null start or end date is shown exactly as given.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitleStartTimeValue, ((actualStartDateText) == (null)) ? (naText) : (actualStartDateText));
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitleEndTime, ((actualEndDateText) == (null)) ? (naText) : (actualEndDateText));
            // The progress title and percentage have no n_a fallback, so without data both texts
            // are cleared.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvCompletionPercentage, progressTitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvPercentageValue, progressPercent);
            // valueTo is written before value, so a new position is set against the new range.
            // Example: with maxProgress 10 and currentProgress 4 the slider spans up to 10 with
            // the thumb at 4; with no data it spans up to 1 at 0.
            this.sProgressSlider.setValueTo(maxProgress);
            this.sProgressSlider.setValue(currentProgress);
            // Each button's enabled state comes straight from its own flag, so both can be
            // enabled, both disabled, or either one alone.
            this.btnAdd.setEnabled(enableIncrement);
            this.btnRemove.setEnabled(enableDecrement);
            this.gIncrementViews.setVisibility(isDurationBasedViewGONEViewVISIBLE);
            // The grabber hides only when isUpdateEnabled is true; with no data it stays visible,
            // so the controls under it stay covered until data arrives.
            this.vClickGrabber.setVisibility(isUpdateEnabledViewGONEViewVISIBLE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvConsumablesValue, ((consumablesText) == (null)) ? (naText) : (consumablesText));
            this.gConsumables.setVisibility(consumablesApplicableViewVISIBLEViewGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvStatusValue, ((statusText) == (null)) ? (naText) : (statusText));
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvHeadingStatusValue, ((headingStatusText) == (null)) ? (naText) : (headingStatusText));
            // The reason group is shown only when taskEndReasonApplicable is true, and stays gone
            // while there is no data.
            this.gTaskStatusReason.setVisibility(taskEndReasonApplicableViewVISIBLEViewGONE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.obsActualsData
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
