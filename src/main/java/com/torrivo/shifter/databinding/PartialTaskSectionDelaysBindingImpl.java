/*
 * Keeps the views of the task delays section in step with a TaskDetailsViewModel. It watches the
 * view model's actuals and delay LiveData and records what changed as bits in mDirtyFlags. On each
 * rebind it recomputes the total delay text, whether the delay list and the add-delay icon are
 * enabled, and whether the click grabber takes clicks. setViewModel, onFieldChange and
 * invalidateAll only set bits and request a rebind; executeBindings takes the bits, does the
 * reading and updates the views. The add-delay icon is enabled only when adding delays is enabled,
 * updates are enabled, the task has started and it has no actual end date.
 */
package com.torrivo.shifter.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.torrivo.shifter.R;
import com.torrivo.shifter.common.ui.UiUtilsKt;
import com.torrivo.shifter.features.task.taskDetails.TaskActualsData;
import com.torrivo.shifter.features.task.taskDetails.TaskDelayData;
import com.torrivo.shifter.features.task.taskDetails.TaskDetailsViewModel;

public class PartialTaskSectionDelaysBindingImpl extends PartialTaskSectionDelaysBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // These views are located by view id rather than by binding tag; the numbers are their
        // slots in the bindings array, so slots 5 and 6 feed clDelaysHeader and tvDelaysTitle in
        // the super call below.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.clDelaysHeader, 5);
        sViewsWithIds.put(R.id.tvDelaysTitle, 6);
    }

    public PartialTaskSectionDelaysBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots are mapped from the root's hierarchy; slots 0 to 4 hold the views this
        // binding writes to.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private PartialTaskSectionDelaysBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observed local fields: slot 0 for obsActualsData and slot 1 for
        // obsDelayData, the same ids used by onFieldChange and updateLiveDataRegistration.
        super(bindingComponent, root, 2
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (android.widget.ImageView) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[1]
            , (android.view.View) bindings[4]
            );
        // Clears the tags that let mapBindings find these views, now that they are held in fields.
        this.clDelayContainer.setTag(null);
        this.ivAddDelay.setTag(null);
        this.rvDelays.setTag(null);
        this.tvTotalDelayDuration.setTag(null);
        this.vClickGrabber.setTag(null);
        // Associates the root view with this binding object.
        setRootTag(root);
        // Requests the first full bind, so the views are filled without waiting for any data
        // change.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is an assignment, not an OR: 0x8 alone stands for a full rebind because
                // every mask tested in executeBindings (0xd, 0xe, 0xf) includes it.
                mDirtyFlags = 0x8L;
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
        // Only id 8 is accepted and routed to setViewModel; any other id returns false, so the
        // caller learns this layout has no such variable.
        boolean variableSet = true;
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
        // The field is written before the bit is set, so the rebind that follows reads the new
        // view model; bit 0x4 is in both the 0xd and 0xe masks, so both the actuals and the delay
        // branches rerun.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration; returning true reports
        // that a bit was set and a rebind is needed, while an unknown slot returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelObsActualsData((androidx.lifecycle.LiveData<com.torrivo.shifter.features.task.taskDetails.TaskActualsData>) object, fieldId);
            case 1 :
                return onChangeViewModelObsDelayData((androidx.lifecycle.LiveData<com.torrivo.shifter.features.task.taskDetails.TaskDelayData>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelObsActualsData(androidx.lifecycle.LiveData<com.torrivo.shifter.features.task.taskDetails.TaskActualsData> ViewModelObsActualsData, int fieldId) {
        // Only fieldId 0, a change of the whole value, is handled; bit 0x1 makes the next pass
        // recompute everything that depends on the actuals.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeViewModelObsDelayData(androidx.lifecycle.LiveData<com.torrivo.shifter.features.task.taskDetails.TaskDelayData> ViewModelObsDelayData, int fieldId) {
        // Bit 0x2 makes the next pass refresh the delay total text and the add-delay decision.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and cleared under the lock, so a change that arrives while the
        // views are being set marks a fresh bit for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        TaskDetailsViewModel viewModel = mViewModel;
        LiveData<TaskActualsData> viewModelObsActualsData = null;
        TaskActualsData viewModelObsActualsDataValue = null;
        boolean viewModelObsActualsDataValueIsUpdateEnabled = false;
        boolean viewModelObsActualsDataValueIsUpdateDisabled = false;
        boolean viewModelObsActualsDataValueIsTaskStarted = false;
        boolean viewModelObsActualsDataValueActualEndDateNull = false;
        java.lang.String viewModelObsDelayDataValueDuration = null;
        boolean viewModelObsDelayDataValueDurationNull = false;
        boolean viewModelObsDelayDataValueEnableAddDelay = false;
        java.lang.String totalDelayDurationText = null;
        boolean addDelayAllowed = false;
        boolean ivAddDelayEnabled = false;

        // 0xd covers actuals, view model or full rebind; 0xe covers delay data, view model or full
        // rebind; 0xf covers any of them. Bits 0x10 to 0x800 exist only in this local copy, where
        // they record which way a boolean went and gate the later reads.
        if ((dirtyFlags & 0xfL) != 0) {

            if ((dirtyFlags & 0xdL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.obsActualsData
                        viewModelObsActualsData = viewModel.getObsActualsData();
                    }
                    // The LiveData is registered under slot 0 on each pass, so its changes reach
                    // onFieldChange; with no view model the value registered is null.
                    updateLiveDataRegistration(0, viewModelObsActualsData);

                    if (viewModelObsActualsData != null) {
                        // read viewModel.obsActualsData.getValue()
                        viewModelObsActualsDataValue = viewModelObsActualsData.getValue();
                    }

                    if (viewModelObsActualsDataValue != null) {
                        // read viewModel.obsActualsData.getValue().isUpdateEnabled()
                        viewModelObsActualsDataValueIsUpdateEnabled = viewModelObsActualsDataValue.isUpdateEnabled();
                    }
                    // This is derived even when the actuals value is null, so a missing value
                    // counts as updates disabled and the click grabber becomes clickable.
                    viewModelObsActualsDataValueIsUpdateDisabled = !viewModelObsActualsDataValueIsUpdateEnabled;
            }

                // The delay data is read on any dirty bit, because the add-delay decision below
                // needs it even when only the actuals changed.
                LiveData<TaskDelayData> viewModelObsDelayData = null;
                if (viewModel != null) {
                    // read viewModel.obsDelayData
                    viewModelObsDelayData = viewModel.getObsDelayData();
                }
                updateLiveDataRegistration(1, viewModelObsDelayData);

                TaskDelayData viewModelObsDelayDataValue = null;
                if (viewModelObsDelayData != null) {
                    // read viewModel.obsDelayData.getValue()
                    viewModelObsDelayDataValue = viewModelObsDelayData.getValue();
                }

            if ((dirtyFlags & 0xeL) != 0) {

                    if (viewModelObsDelayDataValue != null) {
                        // read viewModel.obsDelayData.getValue().getDuration()
                        viewModelObsDelayDataValueDuration = viewModelObsDelayDataValue.getDuration();
                    }
                    viewModelObsDelayDataValueDurationNull = viewModelObsDelayDataValueDuration == null;
                    // 0x80 and 0x40 mark the null and non-null duration branches; no later step
                    // tests them.
                    if (viewModelObsDelayDataValueDurationNull) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
            }

                if (viewModelObsDelayDataValue != null) {
                    // read viewModel.obsDelayData.getValue().getEnableAddDelay()
                    viewModelObsDelayDataValueEnableAddDelay = viewModelObsDelayDataValue.getEnableAddDelay();
                }
                // 0x800 records that adding delays is enabled, which makes the block below read
                // the actuals again.
                if (viewModelObsDelayDataValueEnableAddDelay) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
        }

        if ((dirtyFlags & 0xeL) != 0) {
                totalDelayDurationText = viewModelObsDelayDataValueDurationNull ? tvTotalDelayDuration.getResources().getString(R.string.no_delay_duration) : viewModelObsDelayDataValueDuration;
        }

        // Example: with dirtyFlags 0x2 (only the delay data changed), the 0xd block was skipped
        // and isUpdateEnabled is still false. If enableAddDelay is true, 0x800 is set and this
        // block reads the real value, so the add-delay decision is correct.
        if ((dirtyFlags & 0x800L) != 0) {

                if (viewModel != null) {
                    // read viewModel.obsActualsData
                    viewModelObsActualsData = viewModel.getObsActualsData();
                }
                updateLiveDataRegistration(0, viewModelObsActualsData);

                if (viewModelObsActualsData != null) {
                    // read viewModel.obsActualsData.getValue()
                    viewModelObsActualsDataValue = viewModelObsActualsData.getValue();
                }

                if (viewModelObsActualsDataValue != null) {
                    // read viewModel.obsActualsData.getValue().isUpdateEnabled()
                    viewModelObsActualsDataValueIsUpdateEnabled = viewModelObsActualsDataValue.isUpdateEnabled();
                }
        }

        if ((dirtyFlags & 0xfL) != 0) {

                if (viewModelObsDelayDataValueEnableAddDelay) {
                    // addDelayAllowed is enableAddDelay AND isUpdateEnabled; when enableAddDelay
                    // is false it keeps its initial false.
                    addDelayAllowed = viewModelObsActualsDataValueIsUpdateEnabled;
                }
                if (addDelayAllowed) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
        }

        // isTaskStarted is read only when adding delays is allowed; otherwise it stays false.
        if ((dirtyFlags & 0x20L) != 0) {

                if (viewModel != null) {
                    // read viewModel.obsActualsData
                    viewModelObsActualsData = viewModel.getObsActualsData();
                }
                updateLiveDataRegistration(0, viewModelObsActualsData);

                if (viewModelObsActualsData != null) {
                    // read viewModel.obsActualsData.getValue()
                    viewModelObsActualsDataValue = viewModelObsActualsData.getValue();
                }

                if (viewModelObsActualsDataValue != null) {
                    // read viewModel.obsActualsData.getValue().isTaskStarted()
                    viewModelObsActualsDataValueIsTaskStarted = viewModelObsActualsDataValue.isTaskStarted();
                }
        }

        if ((dirtyFlags & 0xfL) != 0) {
            // Keeps the started flag false whenever adding delays is not allowed, so reaching the
            // 0x200 path implies both conditions.
            if (!addDelayAllowed) {
                    viewModelObsActualsDataValueIsTaskStarted = false;
            }
            if (viewModelObsActualsDataValueIsTaskStarted) {
                    dirtyFlags |= 0x200L;
            } else {
                    dirtyFlags |= 0x100L;
            }
        }

        // This is reached only when adding delays is allowed and the task has started; a null
        // actuals value counts as having no end date.
        if ((dirtyFlags & 0x200L) != 0) {

                if (viewModel != null) {
                    // read viewModel.obsActualsData
                    viewModelObsActualsData = viewModel.getObsActualsData();
                }
                updateLiveDataRegistration(0, viewModelObsActualsData);

                if (viewModelObsActualsData != null) {
                    // read viewModel.obsActualsData.getValue()
                    viewModelObsActualsDataValue = viewModelObsActualsData.getValue();
                }

                // read viewModel.obsActualsData.getValue().getActualEndDate() == null
                viewModelObsActualsDataValueActualEndDateNull = (viewModelObsActualsDataValue != null ? viewModelObsActualsDataValue.getActualEndDate() : null) == null;
        }

        // Example: enableAddDelay true, isUpdateEnabled true, isTaskStarted true and
        // getActualEndDate() null give true. Any false step, or an end date that is set, leaves
        // ivAddDelayEnabled false.
        if ((dirtyFlags & 0xfL) != 0 && viewModelObsActualsDataValueIsTaskStarted) {
                ivAddDelayEnabled = viewModelObsActualsDataValueActualEndDateNull;
        }

        if ((dirtyFlags & 0xfL) != 0) {

            // Applied on any dirty bit, because the icon's state depends on both LiveData values.
            UiUtilsKt.enabled(this.ivAddDelay, ivAddDelayEnabled);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // The list and the click grabber get opposite values: when updates are disabled the
            // list gets false and the grabber becomes clickable.
            UiUtilsKt.enabled(this.rvDelays, viewModelObsActualsDataValueIsUpdateEnabled);
            this.vClickGrabber.setClickable(viewModelObsActualsDataValueIsUpdateDisabled);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            // Shows the duration string, or the no_delay_duration resource string when
            // getDuration() returns null or the delay data or view model is missing.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTotalDelayDuration, totalDelayDurationText);
        }
    }
    // 0x1: obsActualsData, 0x2: obsDelayData, 0x4: viewModel, 0x8: full rebind
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
