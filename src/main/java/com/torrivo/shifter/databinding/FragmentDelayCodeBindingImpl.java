/*
 * Keeps the delay-code screen's views in step with a DelayViewModel. It watches two LiveData
 * values from the model, the current equipment state and a data-filled flag, and turns them into
 * texts, enabled states and visibilities. setViewModel, invalidateAll and the LiveData observers
 * each set a bit in mDirtyFlags and ask for a rebind. executeBindings later takes a snapshot of
 * those bits and reruns only the sections they touch. The bits are 0x1 for the equipment state,
 * 0x2 for the data-filled flag, 0x4 for the view model and 0x8 for a full refresh, and every later
 * read and write of mDirtyFlags happens under the binding's own lock.
 */
package com.torrivo.shifter.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import com.torrivo.data.models.CbEquipmentState;
import com.torrivo.data.models.CbEquipmentStateConfigDefinition;
import com.torrivo.data.models.CbEquipmentStateReasonDefinition;
import com.torrivo.shifter.R;
import com.torrivo.shifter.common.ui.UiUtilsKt;
import com.torrivo.shifter.common.utils.DateUtils;
import com.torrivo.shifter.features.delay.DelayViewModel;

/**
 * Concrete binding. Views with no expression are only passed up to the base class fields, while
 * the tagged ones are also written to in executeBindings.
 */
public class FragmentDelayCodeBindingImpl extends FragmentDelayCodeBinding {

    /**
     * Null because the layout brings in no included layouts that carry their own bindings.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to the slots 13 to 30 of the bindings array. Slots 0 to 12 are found through
     * their binding tags instead.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The constructor casts each slot to a fixed view type, so a slot number here must match
        // the cast at that index there.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131362197, 13);
        sViewsWithIds.put(R.id.mcvContainer, 14);
        sViewsWithIds.put(R.id.tvDelayStartTimeTitle, 15);
        sViewsWithIds.put(R.id.btnDelayStartTime, 16);
        sViewsWithIds.put(R.id.vDelayStartTime, 17);
        sViewsWithIds.put(R.id.tvCategoryTitle, 18);
        sViewsWithIds.put(R.id.btnCategory, 19);
        sViewsWithIds.put(R.id.vCategory, 20);
        sViewsWithIds.put(R.id.tvPrimaryCodeTitle, 21);
        sViewsWithIds.put(R.id.btnPrimaryCode, 22);
        sViewsWithIds.put(R.id.vPrimaryCode, 23);
        sViewsWithIds.put(R.id.tvSecondaryCodeTitle, 24);
        sViewsWithIds.put(R.id.btnSecondaryCode, 25);
        sViewsWithIds.put(R.id.vSecondaryCode, 26);
        sViewsWithIds.put(R.id.tvDelayEndTimeTitle, 27);
        sViewsWithIds.put(R.id.btnDelayEndTime, 28);
        sViewsWithIds.put(R.id.ivDelayEndTime, 29);
        sViewsWithIds.put(R.id.vDelayEndTime, 30);
    }
    // views
    @NonNull
    private final ConstraintLayout mboundView0;
    // dirty flag
    private long mDirtyFlags = -1L;

    public FragmentDelayCodeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has 31 slots: the root at 0, tagged views at 1 to 12 and id-mapped views at 13
        // to 30.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 31, sIncludes, sViewsWithIds));
    }
    private FragmentDelayCodeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the local field count. It covers slot 0 for the equipment state LiveData and
        // slot 1 for the data-filled LiveData, the same slots used by onFieldChange and
        // updateLiveDataRegistration.
        super(bindingComponent, root, 2
            , (com.google.android.material.button.MaterialButton) bindings[19]
            , (com.google.android.material.button.MaterialButton) bindings[28]
            , (com.google.android.material.button.MaterialButton) bindings[16]
            , (com.google.android.material.button.MaterialButton) bindings[22]
            , (com.google.android.material.button.MaterialButton) bindings[25]
            , (androidx.constraintlayout.widget.Group) bindings[12]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[29]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[10]
            , (com.google.android.material.card.MaterialCardView) bindings[14]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[1]
            , (android.view.View) bindings[20]
            , (android.view.View) bindings[30]
            , (android.view.View) bindings[17]
            , (android.view.View) bindings[23]
            , (android.view.View) bindings[26]
            );
        // Clears the tags that mapBindings used to locate these bound views.
        this.gEndTime.setTag(null);
        this.ivCategory.setTag(null);
        this.ivDelayStartTime.setTag(null);
        this.ivDone.setTag(null);
        this.ivPrimaryCode.setTag(null);
        this.ivSecondaryCode.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvCategoryTitleValue.setTag(null);
        this.tvDelayEndValue.setTag(null);
        this.tvDelayStartValue.setTag(null);
        this.tvPrimaryCodeValue.setTag(null);
        this.tvSecondaryCodeValue.setTag(null);
        this.tvTitle.setTag(null);
        // setRootTag links the root view back to this binding. invalidateAll then schedules the
        // first full bind.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The 0x8 bit alone is enough for a full pass. It lies inside both the 0xd and 0xe
                // masks of executeBindings and is the only bit that turns on the title marquee.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts, including bits from an update that has not been bound yet.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 8 is the viewModel variable. Any other id is left alone and reported as not set.
        if (8 == variableId) {
            setViewModel((com.torrivo.shifter.features.delay.DelayViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.torrivo.shifter.features.delay.DelayViewModel ViewModel) {
        // After this assignment, the 0x4 bit makes both sections of executeBindings reread the
        // model's LiveData and move the observers to them. For example, 0x4 & 0xd = 0x4 and 0x4 &
        // 0xe = 0x4, so both sections run.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        // Listeners of property 8 are notified first, and then a rebind is scheduled.
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration. Any slot other than 0 or 1
        // is ignored and returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelObsEquipmentState((androidx.lifecycle.LiveData<com.torrivo.data.models.CbEquipmentState>) object, fieldId);
            case 1 :
                return onChangeViewModelObsIsDataFilled((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelObsEquipmentState(androidx.lifecycle.LiveData<com.torrivo.data.models.CbEquipmentState> ViewModelObsEquipmentState, int fieldId) {
        // Only fieldId 0 counts as a change. Returning true is what tells the base class to
        // request a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    // 0x1 falls inside 0xd but not 0xe. A new equipment state therefore redraws
                    // the state section and leaves the done icon alone.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelObsIsDataFilled(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelObsIsDataFilled, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // 0x2 & 0xd = 0 while 0x2 & 0xe = 0x2, so only the done icon's visibility is
                    // recomputed.
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and resetting under the lock means a change that arrives during binding sets
        // fresh bits and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The model is read once into a local, so both sections use the same model even if
        // setViewModel runs in between.
        DelayViewModel viewModel = mViewModel;
        String stateText = null;
        String startTimeText = null;
        String endTimeText = null;
        String reasonDescription = null;
        String reasonCategory = null;
        String primaryCodeText = null;
        // These defaults are what the views get when the model or its values are missing.
        // endTimeVisibility and doneVisibility are always reassigned in their sections before they
        // are used.
        boolean idIsNull = false;
        boolean startIsNotNull = false;
        boolean startTimeTextIsNull = false;
        boolean endTimeTextIsNull = false;
        boolean reasonDescriptionIsNull = false;
        boolean reasonCategoryIsNotNull = false;
        boolean reasonCategoryIsNull = false;
        boolean stateCategoryIsNotNull = false;
        boolean stateTextIsNull = false;
        boolean categoryEnabled = false;
        boolean primaryCodeEnabled = false;
        boolean secondaryCodeEnabled = false;
        int endTimeVisibility = 0;
        int doneVisibility = 0;

        // 0xf covers all four base bits.
        if ((dirtyFlags & 0xfL) != 0) {

            // equipment state or view model changed
            if ((dirtyFlags & 0xdL) != 0) {
                LiveData<CbEquipmentState> viewModelObsEquipmentState = null;
                CbEquipmentState equipmentState = null;
                String start = null;
                String id = null;
                String end = null;
                CbEquipmentStateReasonDefinition reason = null;
                CbEquipmentStateConfigDefinition stateDefinition = null;
                String stateCategory = null;

                if (viewModel != null) {
                    // read viewModel.obsEquipmentState
                    viewModelObsEquipmentState = viewModel.getObsEquipmentState();
                }
                // Ties observer slot 0 to the current LiveData. A null here, when there is no
                // model, clears the slot.
                updateLiveDataRegistration(0, viewModelObsEquipmentState);

                if (viewModelObsEquipmentState != null) {
                    // read viewModel.obsEquipmentState.getValue()
                    equipmentState = viewModelObsEquipmentState.getValue();
                }

                // With no state, every field stays null. idIsNull is then true, the start picker
                // stays enabled, the end-time group is hidden and the texts fall back to n/a.
                if (equipmentState != null) {
                    start = equipmentState.getStart();
                    id = equipmentState.get_id();
                    reason = equipmentState.getReason();
                    end = equipmentState.getEnd();
                    stateDefinition = equipmentState.getState();
                }

                startIsNotNull = start != null;
                // A null text from DateUtils for start or end is replaced with n/a further down.
                startTimeText = DateUtils.INSTANCE.getDateAndTimeToDisplay(start);
                idIsNull = id == null;
                boolean idIsNotNull = id != null;
                endTimeText = DateUtils.INSTANCE.getDateAndTimeToDisplay(end);
                // Bits from 0x10 upward are set only in the local snapshot, each pair recording
                // which way one null test went. None of them is written back to mDirtyFlags.
                if((dirtyFlags & 0xdL) != 0) {
                    if(startIsNotNull) {
                            dirtyFlags |= 0x20000L;
                    }
                    else {
                            dirtyFlags |= 0x10000L;
                    }
                }
                if((dirtyFlags & 0xdL) != 0) {
                    if(idIsNotNull) {
                            dirtyFlags |= 0x800000L;
                    }
                    else {
                            dirtyFlags |= 0x400000L;
                    }
                }

                if (reason != null) {
                    reasonDescription = reason.getDescription();
                    reasonCategory = reason.getReasonCategory();
                }
                if (stateDefinition != null) {
                    stateCategory = stateDefinition.getStateCategory();
                    stateText = stateDefinition.getState();
                }

                startTimeTextIsNull = startTimeText == null;
                // The end-time group shows only once the state has an id. For example, a non-null
                // id gives VISIBLE and a null id gives GONE.
                endTimeVisibility = idIsNotNull ? View.VISIBLE : View.GONE;
                endTimeTextIsNull = endTimeText == null;
                reasonDescriptionIsNull = reasonDescription == null;
                reasonCategoryIsNotNull = reasonCategory != null;
                reasonCategoryIsNull = reasonCategory == null;
                stateCategoryIsNotNull = stateCategory != null;
                stateTextIsNull = stateText == null;
                if((dirtyFlags & 0xdL) != 0) {
                    if(startTimeTextIsNull) {
                            dirtyFlags |= 0x80000L;
                    }
                    else {
                            dirtyFlags |= 0x40000L;
                    }
                }
                if((dirtyFlags & 0xdL) != 0) {
                    if(endTimeTextIsNull) {
                            dirtyFlags |= 0x2000L;
                    }
                    else {
                            dirtyFlags |= 0x1000L;
                    }
                }
                if((dirtyFlags & 0xdL) != 0) {
                    if(reasonDescriptionIsNull) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }
                if((dirtyFlags & 0xdL) != 0) {
                    if(reasonCategoryIsNotNull) {
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                    }
                }
                if((dirtyFlags & 0xdL) != 0) {
                    if(reasonCategoryIsNull) {
                            dirtyFlags |= 0x200000L;
                    }
                    else {
                            dirtyFlags |= 0x100000L;
                    }
                }
                if((dirtyFlags & 0xdL) != 0) {
                    if(stateCategoryIsNotNull) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }
                if((dirtyFlags & 0xdL) != 0) {
                    if(stateTextIsNull) {
                            dirtyFlags |= 0x8000L;
                    }
                    else {
                            dirtyFlags |= 0x4000L;
                    }
                }
            }

            // data-filled flag or view model changed
            if ((dirtyFlags & 0xeL) != 0) {
                LiveData<Boolean> viewModelObsIsDataFilled = null;

                if (viewModel != null) {
                    // read viewModel.obsIsDataFilled
                    viewModelObsIsDataFilled = viewModel.getObsIsDataFilled();
                }
                updateLiveDataRegistration(1, viewModelObsIsDataFilled);

                // safeUnbox turns a missing LiveData or a null value into false, so the done icon
                // stays hidden until the flag is actually true.
                boolean isDataFilled = ViewDataBinding.safeUnbox(viewModelObsIsDataFilled != null ? viewModelObsIsDataFilled.getValue() : null);
                if((dirtyFlags & 0xeL) != 0) {
                    if(isDataFilled) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }

                // read viewModel.obsIsDataFilled.getValue() ? View.VISIBLE : View.GONE
                doneVisibility = isDataFilled ? View.VISIBLE : View.GONE;
            }
        }

        // The fallbacks and enabled flags below rely on the null tests computed in the 0xd section
        // above, which ran under the same mask.
        if ((dirtyFlags & 0xdL) != 0) {
            // the pickers stay editable only while the state has no id yet
            primaryCodeEnabled = stateCategoryIsNotNull ? idIsNull : false;
            // A reason with no description shows n/a, and so does a null reason.
            if (reasonDescriptionIsNull) {
                reasonDescription = tvSecondaryCodeValue.getResources().getString(R.string.n_a);
            }
            secondaryCodeEnabled = reasonCategoryIsNotNull ? idIsNull : false;
            if (endTimeTextIsNull) {
                endTimeText = tvDelayEndValue.getResources().getString(R.string.n_a);
            }
            if (stateTextIsNull) {
                stateText = tvCategoryTitleValue.getResources().getString(R.string.n_a);
            }
            // Each picker opens only after the previous value exists: category needs a start,
            // primary needs a state category, and secondary needs a reason category. For example,
            // with start set, no id and no state category, only the start and category pickers are
            // enabled.
            categoryEnabled = startIsNotNull ? idIsNull : false;
            if (startTimeTextIsNull) {
                startTimeText = tvDelayStartValue.getResources().getString(R.string.n_a);
            }
            // The primary code shows the reason category, the secondary code shows the reason
            // description, and the category row shows the state name.
            primaryCodeText = reasonCategoryIsNull ? tvPrimaryCodeValue.getResources().getString(R.string.n_a) : reasonCategory;
        }

            if ((dirtyFlags & 0xdL) != 0) {
                // Setting the Group's visibility applies it to every view the group references.
                this.gEndTime.setVisibility(endTimeVisibility);
                UiUtilsKt.enabled(this.ivCategory, categoryEnabled);
                // The start-time picker depends only on whether the state still lacks an id.
                UiUtilsKt.enabled(this.ivDelayStartTime, idIsNull);
                UiUtilsKt.enabled(this.ivPrimaryCode, primaryCodeEnabled);
                UiUtilsKt.enabled(this.ivSecondaryCode, secondaryCodeEnabled);
                TextViewBindingAdapter.setText(this.tvCategoryTitleValue, stateText);
                TextViewBindingAdapter.setText(this.tvDelayEndValue, endTimeText);
                TextViewBindingAdapter.setText(this.tvDelayStartValue, startTimeText);
                TextViewBindingAdapter.setText(this.tvPrimaryCodeValue, primaryCodeText);
                TextViewBindingAdapter.setText(this.tvSecondaryCodeValue, reasonDescription);
            }
            if ((dirtyFlags & 0xeL) != 0) {
                // Runs only for bits 0x2, 0x4 or 0x8.
                this.ivDone.setVisibility(doneVisibility);
            }
            if ((dirtyFlags & 0x8L) != 0) {
                // Applied only on a full refresh (0x8), which the constructor always triggers.
                UiUtilsKt.enableMarquee(this.tvTitle, true);
            }
    }
}
