/*
 * Keeps the task-end screen's views in step with a TaskEndViewModel. Each LiveData it reads is
 * registered under a local field index from 0 to 4. A change to any of them, a new view model or a
 * full invalidation sets a bit in mDirtyFlags and requests a rebind. executeBindings then takes
 * and clears those bits and recomputes only the texts, visibilities and enabled states whose mask
 * overlaps them. Text typed into etOtherReason flows the other way, through an inverse listener,
 * into obsOtherReason. Bits 0x1 to 0x10 follow the LiveData fields, 0x20 the view model and 0x40 a
 * full pass, while higher bits only record branch choices within one pass.
 */
package com.torrivo.shifter.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.torrivo.data.models.CbTask;
import com.torrivo.shifter.R;
import com.torrivo.shifter.common.ui.UiUtilsKt;
import com.torrivo.shifter.common.utils.DateUtils;
import com.torrivo.shifter.features.task.taskDetails.endDetails.TaskEndViewModel;

public class FragmentTaskEndBindingImpl extends FragmentTaskEndBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to slots 11 to 23 of the bindings array that mapBindings fills, and the
        // constructor casts each slot to a view type, so an id's slot and its cast must agree.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131362197, 11);
        sViewsWithIds.put(R.id.mcvContainer, 12);
        sViewsWithIds.put(R.id.tvEndTimeTitle, 13);
        sViewsWithIds.put(R.id.btnEndTime, 14);
        sViewsWithIds.put(R.id.ivEndTime, 15);
        sViewsWithIds.put(R.id.vDividerEndTime, 16);
        sViewsWithIds.put(R.id.tvStatusTitle, 17);
        sViewsWithIds.put(R.id.btnStatus, 18);
        sViewsWithIds.put(R.id.vStatus, 19);
        sViewsWithIds.put(R.id.tvLocationStatusTitle, 20);
        sViewsWithIds.put(R.id.btnLocationStatus, 21);
        sViewsWithIds.put(R.id.vLocationStatus, 22);
        sViewsWithIds.put(R.id.tvOtherReason, 23);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener etOtherReasonandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Runs after each edit of etOtherReason and writes its text into obsOtherReason. With no
        // view model or no LiveData the edit is dropped. The write fires the LiveData observer,
        // which sets bit 0x1 and rebinds the same text into the field.
        @Override
        public void onChange() {
            // Inverse of viewModel.obsOtherReason.getValue()
            String viewModelObsOtherReasonGetValue = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(etOtherReason);
            // viewModel.obsOtherReason
            androidx.lifecycle.MutableLiveData<java.lang.String> viewModelObsOtherReason = null;
            // viewModel
            TaskEndViewModel viewModel = mViewModel;
            if ((viewModel != null)) {
                // read viewModel.obsOtherReason
                viewModelObsOtherReason = viewModel.getObsOtherReason();

                if (viewModelObsOtherReason != null) {
                    // viewModel.obsOtherReason.setValue(text of etOtherReason)
                    viewModelObsOtherReason.setValue(((java.lang.String) (viewModelObsOtherReasonGetValue)));
                }
            }
        }
    };

    /**
     * Starts with every bit set until the constructor's invalidateAll narrows it to 0x40, and
     * hasPendingBindings reports true while any bit is set.
     */
    private long mDirtyFlags = -1L;
    /**
     * mapBindings walks root and fills a 24-slot array, with index 0 being the root layout, which
     * the private constructor unpacks.
     */
    public FragmentTaskEndBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
    }
    private FragmentTaskEndBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 5 is the number of LiveData local fields, the indices 0 to 4 used by onFieldChange and
        // updateLiveDataRegistration.
        super(bindingComponent, root, 5
            , (com.google.android.material.button.MaterialButton) bindings[14]
            , (com.google.android.material.button.MaterialButton) bindings[21]
            , (com.google.android.material.button.MaterialButton) bindings[18]
            , (android.widget.EditText) bindings[9]
            , (androidx.constraintlayout.widget.Group) bindings[10]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[6]
            , (com.google.android.material.card.MaterialCardView) bindings[12]
            , (android.widget.ProgressBar) bindings[2]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[1]
            , (android.view.View) bindings[16]
            , (android.view.View) bindings[22]
            , (android.view.View) bindings[19]
            );
        // Clears the tag on each view that receives a bound value once it has been located in the
        // bindings array.
        this.etOtherReason.setTag(null);
        this.gOtherReason.setTag(null);
        this.ivDone.setTag(null);
        this.ivLocationStatus.setTag(null);
        this.ivStatus.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.pbLoading.setTag(null);
        this.tvEndTimeValue.setTag(null);
        this.tvLocationStatusValue.setTag(null);
        this.tvStatusValue.setTag(null);
        this.tvTitle.setTag(null);
        setRootTag(root);
        // Queues a first full pass, so every bound property is written once after inflation.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x40 alone is enough for a full pass, because every mask that executeBindings
                // tests on its inputs includes it.
                mDirtyFlags = 0x40L;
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
            setViewModel((TaskEndViewModel) variable);
        }
        else {
            // Any other id is not a variable of this layout, so false tells the caller that it was
            // not taken.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable TaskEndViewModel ViewModel) {
        // The model is stored before the bit is set, so the requested pass reads it. Bit 0x20 is
        // in every input mask, so each LiveData is looked up again and re-registered on the new
        // instance.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the index passed to updateLiveDataRegistration in executeBindings, so
        // these cases must stay in line with those calls, and an unknown index reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelObsOtherReason((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelObsNotesRequired((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeViewModelObsTask((androidx.lifecycle.LiveData<com.torrivo.data.models.CbTask>) object, fieldId);
            case 3 :
                return onChangeViewModelObsIsDataFilled((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 4 :
                return onChangeViewModelObsIsDataLoading((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelObsOtherReason(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelObsOtherReason, int fieldId) {
        // fieldId 0 stands for the whole LiveData value. Only then is bit 0x1 set and true
        // returned, so a rebind is requested and only the etOtherReason text is rewritten.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelObsNotesRequired(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelObsNotesRequired, int fieldId) {
        // Same rule with bit 0x2, which falls only in mask 0x62, so only the gOtherReason
        // visibility is recomputed.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelObsTask(androidx.lifecycle.LiveData<com.torrivo.data.models.CbTask> ViewModelObsTask, int fieldId) {
        // Bit 0x4 falls in mask 0x64, which recomputes the end time, both status texts and the two
        // icons' enabled states.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelObsIsDataFilled(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelObsIsDataFilled, int fieldId) {
        // Bit 0x8 falls only in mask 0x78, so a data-filled change recomputes the done icon but
        // not the progress bar.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelObsIsDataLoading(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelObsIsDataLoading, int fieldId) {
        // Bit 0x10 falls in masks 0x78 and 0x70, so a loading change updates both the progress bar
        // and the done icon.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Snapshots the pending bits and clears them under the lock, so a change arriving during
        // this pass sets fresh bits for another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        TaskEndViewModel viewModel = mViewModel;
        // These locals keep their defaults unless the matching bits are set, and each is only read
        // under the same masks.
        String viewModelObsOtherReasonGetValue = null;
        int gOtherReasonVisibility = 0;
        String endTimeText = null;
        boolean endTimeTextIsNull = false;
        boolean actualEndDateNotNull = false;
        String currentStatus = null;
        boolean currentStatusIsNull = false;
        Boolean activityComplete = null;
        boolean activityCompleteNotNull = false;
        int pbLoadingVisibility = 0;
        boolean notLoading = false;

        if ((dirtyFlags & 0x7fL) != 0) {

            if ((dirtyFlags & 0x61L) != 0) {
                MutableLiveData<String> viewModelObsOtherReason = null;
                if (viewModel != null) {
                    // read viewModel.obsOtherReason
                    viewModelObsOtherReason = viewModel.getObsOtherReason();
                }
                // Registers obsOtherReason as local field 0, so later changes to it reach
                // onFieldChange.
                updateLiveDataRegistration(0, viewModelObsOtherReason);

                if (viewModelObsOtherReason != null) {
                    // read viewModel.obsOtherReason.getValue()
                    viewModelObsOtherReasonGetValue = viewModelObsOtherReason.getValue();
                }
            }
            if ((dirtyFlags & 0x62L) != 0) {
                LiveData<Boolean> viewModelObsNotesRequired = null;
                if (viewModel != null) {
                    // read viewModel.obsNotesRequired
                    viewModelObsNotesRequired = viewModel.getObsNotesRequired();
                }
                updateLiveDataRegistration(1, viewModelObsNotesRequired);

                // read viewModel.obsNotesRequired.getValue()
                boolean notesRequired = ViewDataBinding.safeUnbox(viewModelObsNotesRequired != null ? viewModelObsNotesRequired.getValue() : null);
                // Bits from 0x80 upward only note which branch was taken, and of these only 0x400
                // and 0x1000 are read later in this method.
                if((dirtyFlags & 0x62L)!= 0) {
                    if(notesRequired) {
                            dirtyFlags |= 0x10000L;
                    }
                    else {
                            dirtyFlags |= 0x8000L;
                    }
                }

                // read viewModel.obsNotesRequired.getValue() ? View.VISIBLE : View.GONE
                gOtherReasonVisibility = notesRequired ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0x64L) != 0) {
                LiveData<CbTask> viewModelObsTask = null;
                if (viewModel != null) {
                    // read viewModel.obsTask
                    viewModelObsTask = viewModel.getObsTask();
                }
                updateLiveDataRegistration(2, viewModelObsTask);

                CbTask task = null;
                if (viewModelObsTask != null) {
                    // read viewModel.obsTask.getValue()
                    task = viewModelObsTask.getValue();
                }

                // With no task, the end date, status and completion flag all stay null. Then
                // ivStatus and ivLocationStatus are disabled, and the location status and status
                // texts fall back to n_a.
                String actualEndDate = null;
                if (task != null) {
                    actualEndDate = task.getActualEndDate();
                    currentStatus = task.getLocationCurrentStatus();
                    activityComplete = task.isActivityComplete();
                }

                actualEndDateNotNull = actualEndDate != null;
                // The formatter is called even with a null date, and if it returns null the end
                // time shows n_a instead, through bit 0x100 and the check below.
                endTimeText = DateUtils.INSTANCE.getDateAndTimeToDisplay(actualEndDate);
                currentStatusIsNull = currentStatus == null;
                activityCompleteNotNull = activityComplete != null;
                if((dirtyFlags & 0x64L)!= 0) {
                    if(currentStatusIsNull) {
                            dirtyFlags |= 0x100000L;
                    }
                    else {
                            dirtyFlags |= 0x80000L;
                    }
                }
                if((dirtyFlags & 0x64L)!= 0) {
                    if(activityCompleteNotNull) {
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                    }
                }
                endTimeTextIsNull = endTimeText == null;
                if((dirtyFlags & 0x64L)!= 0) {
                    if(endTimeTextIsNull) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }
            }
            // Entered when loading, data-filled, the view model or a full pass changed, because
            // the done icon depends on both loading and data-filled.
            if ((dirtyFlags & 0x78L) != 0) {
                MutableLiveData<Boolean> viewModelObsIsDataLoading = null;
                if (viewModel != null) {
                    // read viewModel.obsIsDataLoading
                    viewModelObsIsDataLoading = viewModel.getObsIsDataLoading();
                }
                updateLiveDataRegistration(4, viewModelObsIsDataLoading);

                // read viewModel.obsIsDataLoading.getValue()
                boolean isDataLoading = ViewDataBinding.safeUnbox(viewModelObsIsDataLoading != null ? viewModelObsIsDataLoading.getValue() : null);
                // Bit 0x8 is not in this mask, so a data-filled change alone recomputes the
                // loading state for the done icon but leaves pbLoading untouched.
                if((dirtyFlags & 0x70L)!= 0) {
                    if(isDataLoading) {
                            dirtyFlags |= 0x40000L;
                    }
                    else {
                            dirtyFlags |= 0x20000L;
                    }
                }

                // read viewModel.obsIsDataLoading.getValue() ? View.VISIBLE : View.GONE
                pbLoadingVisibility = isDataLoading ? View.VISIBLE : View.GONE;
                notLoading = !isDataLoading;
                // Bit 0x400 marks the not-loading case and is what later allows obsIsDataFilled to
                // be read.
                if((dirtyFlags & 0x78L)!= 0) {
                    if(notLoading) {
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                    }
                }
            }
        }
        String locationStatusText = null;
        // The n_a fallbacks are resolved here because they need the views' resources. For example,
        // a null current status shows the n_a string, and otherwise the status itself.
        if ((dirtyFlags & 0x64L) != 0) {
            if (endTimeTextIsNull) {
                endTimeText = tvEndTimeValue.getResources().getString(R.string.n_a);
            }
            locationStatusText = currentStatusIsNull ? tvLocationStatusValue.getResources().getString(R.string.n_a) : currentStatus;
        }
        String statusText = null;
        // Bit 0x1000 is set only when the task had a non-null completion flag, so the text is
        // chosen only then. For example, isActivityComplete() returning FALSE gives "Not
        // Completed".
        if ((dirtyFlags & 0x1000L) != 0) {
            // read viewModel.obsTask.getValue().isActivityComplete()
            boolean taskIsActivityComplete = ViewDataBinding.safeUnbox(activityComplete);
            if((dirtyFlags & 0x1000L)!= 0) {
                if(taskIsActivityComplete) {
                        dirtyFlags |= 0x4000L;
                }
                else {
                        dirtyFlags |= 0x2000L;
                }
            }
            statusText = taskIsActivityComplete ? "Completed" : "Not Completed";
        }
        boolean dataFilled = false;
        // obsIsDataFilled is read and registered as local field 3 only when not loading. While
        // loading, dataFilled stays false and any registration from an earlier pass is left as it
        // is.
        if ((dirtyFlags & 0x400L) != 0) {
            MutableLiveData<Boolean> viewModelObsIsDataFilled = null;
            if (viewModel != null) {
                // read viewModel.obsIsDataFilled
                viewModelObsIsDataFilled = viewModel.getObsIsDataFilled();
            }
            updateLiveDataRegistration(3, viewModelObsIsDataFilled);

            // read viewModel.obsIsDataFilled.getValue()
            dataFilled = ViewDataBinding.safeUnbox(viewModelObsIsDataFilled != null ? viewModelObsIsDataFilled.getValue() : null);
        }
        int ivDoneVisibility = 0;
        // For example, not loading with data filled gives VISIBLE, while loading gives GONE
        // whatever the data-filled value.
        if ((dirtyFlags & 0x78L) != 0) {
            // done icon shows only when not loading and the data is filled
            boolean showDone = notLoading ? dataFilled : false;
            if((dirtyFlags & 0x78L)!= 0) {
                if(showDone) {
                        dirtyFlags |= 0x400000L;
                }
                else {
                        dirtyFlags |= 0x200000L;
                }
            }
            ivDoneVisibility = showDone ? View.VISIBLE : View.GONE;
        }
        // When the task changed but had no completion flag, the status falls back to n_a. Without
        // a task change statusText goes unused, because tvStatusValue is only written under 0x64.
        if ((dirtyFlags & 0x64L) != 0) {
            if (!activityCompleteNotNull) {
                statusText = tvStatusValue.getResources().getString(R.string.n_a);
            }
        }
        else {
            statusText = null;
        }

        if ((dirtyFlags & 0x61L) != 0) {

            // Also runs right after the inverse listener's own write, and the adapter leaves the
            // field alone when the text is unchanged.
            TextViewBindingAdapter.setText(this.etOtherReason, viewModelObsOtherReasonGetValue);
        }
        // Only on a full pass, the watcher that feeds the inverse listener is attached and the
        // title marquee is enabled, since neither depends on the view model.
        if ((dirtyFlags & 0x40L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etOtherReason, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, etOtherReasonandroidTextAttrChanged);
            com.torrivo.shifter.common.ui.UiUtilsKt.enableMarquee(this.tvTitle, true);
        }
        if ((dirtyFlags & 0x62L) != 0) {

            this.gOtherReason.setVisibility(gOtherReasonVisibility);
        }
        if ((dirtyFlags & 0x78L) != 0) {

            this.ivDone.setVisibility(ivDoneVisibility);
        }
        if ((dirtyFlags & 0x64L) != 0) {

            // ivLocationStatus is enabled by a non-null completion flag and ivStatus by a non-null
            // actual end date.
            UiUtilsKt.enabled(this.ivLocationStatus, activityCompleteNotNull);
            UiUtilsKt.enabled(this.ivStatus, actualEndDateNotNull);
            TextViewBindingAdapter.setText(this.tvEndTimeValue, endTimeText);
            TextViewBindingAdapter.setText(this.tvLocationStatusValue, locationStatusText);
            TextViewBindingAdapter.setText(this.tvStatusValue, statusText);
        }
        if ((dirtyFlags & 0x70L) != 0) {

            this.pbLoading.setVisibility(pbLoadingVisibility);
        }
    }

}
