/*
 * Binds a ConstraintLayout holding 29 included field rows, built from four row layouts, to a
 * SchedulerFragment host and a SchedulerViewModel. Setters and change callbacks never touch views.
 * They set bits in mDirtyFlags under a lock and ask for a rebind. executeBindings later takes and
 * clears those bits and, guided by masks, pushes four kinds of values into the rows: the view
 * model's task field list, its unit text, the host, and fixed titles, hints and units. It then
 * runs each row's own pending bindings. Local observable ids 0–30 cover the rows plus two LiveData
 * values, and each id is tied to the flag bit of the same number.
 */
package com.torrivo.shifter.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Each inflated copy of the layout gets one instance. The row bindings are superclass fields
 * filled through its constructor, and this class adds the root view field, the variable setters
 * and the dirty-flag logic.
 */
public class PartialAddTaskBindingImpl extends PartialAddTaskBinding {

    /**
     * Describes which slots of the mapped view array hold included layouts. It is built once in
     * the static block and shared by every instance.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Stays null, so mapping collects only the root and the included rows and no other views by
     * id.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Thirty slots: slot 0 is the root ConstraintLayout and slots 1–29 receive the included
        // row bindings. The size must match the 30 passed to mapBindings in the public
        // constructor.
        sIncludes = new ViewDataBinding.IncludedLayouts(30);
        // Registers the includes under the view at slot 0. The three arrays run in parallel, so
        // the name, slot and layout resource at the same position belong together. For example,
        // position 7 pairs a numeric input layout with slot 8, which the private constructor later
        // casts to PlSchedulerItemNumericInputBinding. Adding or removing a row means editing all
        // three arrays in step.
        sIncludes.setIncludes(0, 
            new String[] {"pl_scheduler_item_selectable", "pl_scheduler_item_selectable", "pl_scheduler_item_selectable", "pl_scheduler_item_selectable", "pl_scheduler_item_selectable", "pl_scheduler_item_selectable", "pl_scheduler_item_selectable", "pl_scheduler_item_numeric_input", "pl_scheduler_item_selectable", "pl_scheduler_item_numeric_input", "pl_scheduler_item_numeric_input", "pl_scheduler_item_numeric_input", "pl_scheduler_item_numeric_input", "pl_scheduler_item_numeric_input", "pl_scheduler_item_selectable", "pl_scheduler_item_selectable", "pl_scheduler_item_selectable", "pl_scheduler_item_selectable", "pl_scheduler_item_selectable", "pl_scheduler_item_selectable", "pl_scheduler_item_selectable", "pl_scheduler_item_selectable", "pl_scheduler_item_selectable", "pl_scheduler_item_selectable", "pl_scheduler_item_selectable", "pl_scheduler_item_selectable", "pl_scheduler_item_text_input", "pl_scheduler_item_selectable", "pl_scheduler_item_reference_images"},
            new int[] {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29},
            new int[] {com.torrivo.shifter.R.layout.pl_scheduler_item_selectable, com.torrivo.shifter.R.layout.pl_scheduler_item_selectable, com.torrivo.shifter.R.layout.pl_scheduler_item_selectable, com.torrivo.shifter.R.layout.pl_scheduler_item_selectable, com.torrivo.shifter.R.layout.pl_scheduler_item_selectable, com.torrivo.shifter.R.layout.pl_scheduler_item_selectable, com.torrivo.shifter.R.layout.pl_scheduler_item_selectable, com.torrivo.shifter.R.layout.pl_scheduler_item_numeric_input, com.torrivo.shifter.R.layout.pl_scheduler_item_selectable, com.torrivo.shifter.R.layout.pl_scheduler_item_numeric_input, com.torrivo.shifter.R.layout.pl_scheduler_item_numeric_input, com.torrivo.shifter.R.layout.pl_scheduler_item_numeric_input, com.torrivo.shifter.R.layout.pl_scheduler_item_numeric_input, com.torrivo.shifter.R.layout.pl_scheduler_item_numeric_input, com.torrivo.shifter.R.layout.pl_scheduler_item_selectable, com.torrivo.shifter.R.layout.pl_scheduler_item_selectable, com.torrivo.shifter.R.layout.pl_scheduler_item_selectable, com.torrivo.shifter.R.layout.pl_scheduler_item_selectable, com.torrivo.shifter.R.layout.pl_scheduler_item_selectable, com.torrivo.shifter.R.layout.pl_scheduler_item_selectable, com.torrivo.shifter.R.layout.pl_scheduler_item_selectable, com.torrivo.shifter.R.layout.pl_scheduler_item_selectable, com.torrivo.shifter.R.layout.pl_scheduler_item_selectable, com.torrivo.shifter.R.layout.pl_scheduler_item_selectable, com.torrivo.shifter.R.layout.pl_scheduler_item_selectable, com.torrivo.shifter.R.layout.pl_scheduler_item_selectable, com.torrivo.shifter.R.layout.pl_scheduler_item_text_input, com.torrivo.shifter.R.layout.pl_scheduler_item_selectable, com.torrivo.shifter.R.layout.pl_scheduler_item_reference_images});
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    /**
     * Entry point used after inflation. mapBindings walks the view tree under root and fills a
     * 30-element array according to sIncludes, and the private constructor then unpacks it.
     */
    public PartialAddTaskBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 30 here fixes the array length, so every slot index read in the private constructor
        // has to stay within 0–29.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 30, sIncludes, sViewsWithIds));
    }
    /**
     * Unpacks the mapped array. Each cast must agree with the layout that sIncludes placed at that
     * slot, otherwise a ClassCastException is thrown during construction.
     */
    private PartialAddTaskBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 31 is the count of local observable ids, 0 through 30, that onFieldChange handles.
        // The following arguments are listed in the superclass constructor's parameter order, not
        // in slot order; slot 24 comes first, for instance. A slot number and its argument
        // position are therefore not interchangeable.
        super(bindingComponent, root, 31
            , (com.torrivo.shifter.databinding.PlSchedulerItemSelectableBinding) bindings[24]
            , (com.torrivo.shifter.databinding.PlSchedulerItemSelectableBinding) bindings[20]
            , (com.torrivo.shifter.databinding.PlSchedulerItemNumericInputBinding) bindings[14]
            , (com.torrivo.shifter.databinding.PlSchedulerItemSelectableBinding) bindings[19]
            , (com.torrivo.shifter.databinding.PlSchedulerItemSelectableBinding) bindings[15]
            , (com.torrivo.shifter.databinding.PlSchedulerItemSelectableBinding) bindings[16]
            , (com.torrivo.shifter.databinding.PlSchedulerItemSelectableBinding) bindings[9]
            , (com.torrivo.shifter.databinding.PlSchedulerItemSelectableBinding) bindings[5]
            , (com.torrivo.shifter.databinding.PlSchedulerItemSelectableBinding) bindings[7]
            , (com.torrivo.shifter.databinding.PlSchedulerItemSelectableBinding) bindings[23]
            , (com.torrivo.shifter.databinding.PlSchedulerItemSelectableBinding) bindings[4]
            , (com.torrivo.shifter.databinding.PlSchedulerItemSelectableBinding) bindings[6]
            , (com.torrivo.shifter.databinding.PlSchedulerItemSelectableBinding) bindings[25]
            , (com.torrivo.shifter.databinding.PlSchedulerItemSelectableBinding) bindings[26]
            , (com.torrivo.shifter.databinding.PlSchedulerItemSelectableBinding) bindings[1]
            , (com.torrivo.shifter.databinding.PlSchedulerItemSelectableBinding) bindings[21]
            , (com.torrivo.shifter.databinding.PlSchedulerItemNumericInputBinding) bindings[11]
            , (com.torrivo.shifter.databinding.PlSchedulerItemNumericInputBinding) bindings[13]
            , (com.torrivo.shifter.databinding.PlSchedulerItemNumericInputBinding) bindings[8]
            , (com.torrivo.shifter.databinding.PlSchedulerItemSelectableBinding) bindings[18]
            , (com.torrivo.shifter.databinding.PlSchedulerItemNumericInputBinding) bindings[10]
            , (com.torrivo.shifter.databinding.PlSchedulerItemNumericInputBinding) bindings[12]
            , (com.torrivo.shifter.databinding.PlSchedulerItemSelectableBinding) bindings[17]
            , (com.torrivo.shifter.databinding.PlSchedulerItemReferenceImagesBinding) bindings[29]
            , (com.torrivo.shifter.databinding.PlSchedulerItemTextInputBinding) bindings[27]
            , (com.torrivo.shifter.databinding.PlSchedulerItemSelectableBinding) bindings[28]
            , (com.torrivo.shifter.databinding.PlSchedulerItemSelectableBinding) bindings[2]
            , (com.torrivo.shifter.databinding.PlSchedulerItemSelectableBinding) bindings[22]
            , (com.torrivo.shifter.databinding.PlSchedulerItemSelectableBinding) bindings[3]
            );
        // Slot 0 is the root view of this layout, the one that holds every included row.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the root's view tag now that mapping has found the view.
        this.mboundView0.setTag(null);
        // Marks each row as contained in this binding, so rebinds of the rows are driven from this
        // binding's pass rather than scheduled separately.
        setContainedBinding(this.plActivityStatusTitle);
        setContainedBinding(this.plActualEndDate);
        setContainedBinding(this.plActualQuantity);
        setContainedBinding(this.plActualStartDate);
        setContainedBinding(this.plBoltSize);
        setContainedBinding(this.plBoltType);
        setContainedBinding(this.plDepthOfTheRound);
        setContainedBinding(this.plDestinationLocation);
        setContainedBinding(this.plEquipment);
        setContainedBinding(this.plIsActivityComplete);
        setContainedBinding(this.plLocation);
        setContainedBinding(this.plMaterial);
        setContainedBinding(this.plNextBestHeadingStatus);
        setContainedBinding(this.plNotCompletedReason);
        setContainedBinding(this.plOperation);
        setContainedBinding(this.plOperator);
        setContainedBinding(this.plPlannedConvertedQuantity);
        setContainedBinding(this.plPlannedConvertedQuantityInBuckets);
        setContainedBinding(this.plPlannedDrillFeetToAdvance);
        setContainedBinding(this.plPlannedEndDate);
        setContainedBinding(this.plPlannedQuantity);
        setContainedBinding(this.plPlannedQuantityInTons);
        setContainedBinding(this.plPlannedStartDate);
        setContainedBinding(this.plReferenceImages);
        setContainedBinding(this.plSupervisorNotes);
        setContainedBinding(this.plSupportingEquipment);
        setContainedBinding(this.plSupportingOperation);
        setContainedBinding(this.plSupportingOperators);
        setContainedBinding(this.plSupportingTask);
        // Stores this binding on the root view's tag so it can be looked up again from the view.
        setRootTag(root);
        // Starts with every block dirty, so the first executeBindings fills titles, hints, units,
        // host and data. The field initializer's -1 is overwritten here by the single bit 33.
        invalidateAll();
    }

    /**
     * Forces a full rebind of this binding and of all 29 rows.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 33 alone is enough for a full pass, because every mask tested in
                // executeBindings includes 0x200000000. For example, 0x200000000 & 0x280000000 is
                // non-zero, so the host block runs too. Assigning instead of OR-ing drops other
                // pending bits, and bit 33 already covers them.
                mDirtyFlags = 0x200000000L;
        }
        // Rows are invalidated outside the lock. Each keeps its own dirty state and is rebound
        // later through executeBindingsOn.
        plOperation.invalidateAll();
        plSupportingOperation.invalidateAll();
        plSupportingTask.invalidateAll();
        plLocation.invalidateAll();
        plDestinationLocation.invalidateAll();
        plMaterial.invalidateAll();
        plEquipment.invalidateAll();
        plPlannedDrillFeetToAdvance.invalidateAll();
        plDepthOfTheRound.invalidateAll();
        plPlannedQuantity.invalidateAll();
        plPlannedConvertedQuantity.invalidateAll();
        plPlannedQuantityInTons.invalidateAll();
        plPlannedConvertedQuantityInBuckets.invalidateAll();
        plActualQuantity.invalidateAll();
        plBoltSize.invalidateAll();
        plBoltType.invalidateAll();
        plPlannedStartDate.invalidateAll();
        plPlannedEndDate.invalidateAll();
        plActualStartDate.invalidateAll();
        plActualEndDate.invalidateAll();
        plOperator.invalidateAll();
        plSupportingOperators.invalidateAll();
        plIsActivityComplete.invalidateAll();
        plActivityStatusTitle.invalidateAll();
        plNextBestHeadingStatus.invalidateAll();
        plNotCompletedReason.invalidateAll();
        plSupervisorNotes.invalidateAll();
        plSupportingEquipment.invalidateAll();
        plReferenceImages.invalidateAll();
        // Schedules one rebind pass for this binding, and the rows are executed within that pass.
        requestRebind();
    }

    /**
     * Reports whether this binding or any row still awaits a rebind, stopping at the first one
     * that does.
     */
    @Override
    public boolean hasPendingBindings() {
        // Own flags are read under the same lock the setters and change handlers use, so a bit set
        // on another thread is seen here.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Rows are queried outside the lock in a fixed order. A row may hold pending work that
        // never reached mDirtyFlags, because the change handlers record only fieldId 0.
        if (plOperation.hasPendingBindings()) {
            return true;
        }
        if (plSupportingOperation.hasPendingBindings()) {
            return true;
        }
        if (plSupportingTask.hasPendingBindings()) {
            return true;
        }
        if (plLocation.hasPendingBindings()) {
            return true;
        }
        if (plDestinationLocation.hasPendingBindings()) {
            return true;
        }
        if (plMaterial.hasPendingBindings()) {
            return true;
        }
        if (plEquipment.hasPendingBindings()) {
            return true;
        }
        if (plPlannedDrillFeetToAdvance.hasPendingBindings()) {
            return true;
        }
        if (plDepthOfTheRound.hasPendingBindings()) {
            return true;
        }
        if (plPlannedQuantity.hasPendingBindings()) {
            return true;
        }
        if (plPlannedConvertedQuantity.hasPendingBindings()) {
            return true;
        }
        if (plPlannedQuantityInTons.hasPendingBindings()) {
            return true;
        }
        if (plPlannedConvertedQuantityInBuckets.hasPendingBindings()) {
            return true;
        }
        if (plActualQuantity.hasPendingBindings()) {
            return true;
        }
        if (plBoltSize.hasPendingBindings()) {
            return true;
        }
        if (plBoltType.hasPendingBindings()) {
            return true;
        }
        if (plPlannedStartDate.hasPendingBindings()) {
            return true;
        }
        if (plPlannedEndDate.hasPendingBindings()) {
            return true;
        }
        if (plActualStartDate.hasPendingBindings()) {
            return true;
        }
        if (plActualEndDate.hasPendingBindings()) {
            return true;
        }
        if (plOperator.hasPendingBindings()) {
            return true;
        }
        if (plSupportingOperators.hasPendingBindings()) {
            return true;
        }
        if (plIsActivityComplete.hasPendingBindings()) {
            return true;
        }
        if (plActivityStatusTitle.hasPendingBindings()) {
            return true;
        }
        if (plNextBestHeadingStatus.hasPendingBindings()) {
            return true;
        }
        if (plNotCompletedReason.hasPendingBindings()) {
            return true;
        }
        if (plSupervisorNotes.hasPendingBindings()) {
            return true;
        }
        if (plSupportingEquipment.hasPendingBindings()) {
            return true;
        }
        if (plReferenceImages.hasPendingBindings()) {
            return true;
        }
        // False only when this binding's flags are zero and no row reports pending work.
        return false;
    }

    /**
     * Generic setter keyed by variable id. Ids other than 4 and 8 are ignored and return false, so
     * a caller can tell the variable is not declared for this layout. A value of the wrong type
     * fails with ClassCastException in the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 4: host, 8: viewModel
        if (4 == variableId) {
            // The cast lets null through, so passing null for id 4 clears the host.
            setHost((com.torrivo.shifter.features.scheduler.base.frag.SchedulerFragment) variable);
        }
        else if (8 == variableId) {
            setViewModel((com.torrivo.shifter.features.scheduler.base.frag.SchedulerViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the host and marks bit 31. That bit selects only the block in executeBindings that
     * hands the host to the rows (mask 0x280000000). Null is accepted and is passed on to the rows
     * as null.
     */
    public void setHost(@Nullable com.torrivo.shifter.features.scheduler.base.frag.SchedulerFragment Host) {
        this.mHost = Host;
        synchronized(this) {
            // OR-ing keeps other pending bits until the next pass consumes them.
            mDirtyFlags |= 0x80000000L;
        }
        // Tells observers of this binding that variable 4 changed. The rebind request after it
        // schedules the pass that applies the new host.
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    /**
     * Bit 32 sits in both LiveData masks (0x300000010 and 0x300000100). A new view model therefore
     * causes both of its LiveData to be re-read and re-registered, while the host block is left
     * alone. With null, the next pass drops both registrations and passes a null list and a null
     * unit to the rows.
     */
    public void setViewModel(@Nullable com.torrivo.shifter.features.scheduler.base.frag.SchedulerViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x100000000 is bit 32 and needs the long suffix because it does not fit in an int.
            mDirtyFlags |= 0x100000000L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    /**
     * Without a lifecycle owner, the LiveData registered in executeBindings are not observed. The
     * owner is given to this binding first and then to each row, so rows that observe LiveData of
     * their own follow the same lifecycle.
     */
    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // The base class keeps the owner that the LiveData registrations made in executeBindings
        // rely on.
        super.setLifecycleOwner(lifecycleOwner);
        plOperation.setLifecycleOwner(lifecycleOwner);
        plSupportingOperation.setLifecycleOwner(lifecycleOwner);
        plSupportingTask.setLifecycleOwner(lifecycleOwner);
        plLocation.setLifecycleOwner(lifecycleOwner);
        plDestinationLocation.setLifecycleOwner(lifecycleOwner);
        plMaterial.setLifecycleOwner(lifecycleOwner);
        plEquipment.setLifecycleOwner(lifecycleOwner);
        plPlannedDrillFeetToAdvance.setLifecycleOwner(lifecycleOwner);
        plDepthOfTheRound.setLifecycleOwner(lifecycleOwner);
        plPlannedQuantity.setLifecycleOwner(lifecycleOwner);
        plPlannedConvertedQuantity.setLifecycleOwner(lifecycleOwner);
        plPlannedQuantityInTons.setLifecycleOwner(lifecycleOwner);
        plPlannedConvertedQuantityInBuckets.setLifecycleOwner(lifecycleOwner);
        plActualQuantity.setLifecycleOwner(lifecycleOwner);
        plBoltSize.setLifecycleOwner(lifecycleOwner);
        plBoltType.setLifecycleOwner(lifecycleOwner);
        plPlannedStartDate.setLifecycleOwner(lifecycleOwner);
        plPlannedEndDate.setLifecycleOwner(lifecycleOwner);
        plActualStartDate.setLifecycleOwner(lifecycleOwner);
        plActualEndDate.setLifecycleOwner(lifecycleOwner);
        plOperator.setLifecycleOwner(lifecycleOwner);
        plSupportingOperators.setLifecycleOwner(lifecycleOwner);
        plIsActivityComplete.setLifecycleOwner(lifecycleOwner);
        plActivityStatusTitle.setLifecycleOwner(lifecycleOwner);
        plNextBestHeadingStatus.setLifecycleOwner(lifecycleOwner);
        plNotCompletedReason.setLifecycleOwner(lifecycleOwner);
        plSupervisorNotes.setLifecycleOwner(lifecycleOwner);
        plSupportingEquipment.setLifecycleOwner(lifecycleOwner);
        plReferenceImages.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Called by the base class when an object registered under localFieldId reports a change. Each
     * id equals the flag bit its handler sets; for example, id 8 is the task field list and sets
     * 0x100. A true result makes the base class request a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // There is no default case, so an id outside 0–30 falls through to the final false.
        switch (localFieldId) {
            case 0 :
                return onChangePlPlannedConvertedQuantity((com.torrivo.shifter.databinding.PlSchedulerItemNumericInputBinding) object, fieldId);
            case 1 :
                return onChangePlSupportingOperation((com.torrivo.shifter.databinding.PlSchedulerItemSelectableBinding) object, fieldId);
            case 2 :
                return onChangePlPlannedQuantity((com.torrivo.shifter.databinding.PlSchedulerItemNumericInputBinding) object, fieldId);
            case 3 :
                return onChangePlBoltType((com.torrivo.shifter.databinding.PlSchedulerItemSelectableBinding) object, fieldId);
            case 4 :
                return onChangeViewModelObsUnit((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 5 :
                return onChangePlActualEndDate((com.torrivo.shifter.databinding.PlSchedulerItemSelectableBinding) object, fieldId);
            case 6 :
                return onChangePlOperator((com.torrivo.shifter.databinding.PlSchedulerItemSelectableBinding) object, fieldId);
            case 7 :
                return onChangePlNextBestHeadingStatus((com.torrivo.shifter.databinding.PlSchedulerItemSelectableBinding) object, fieldId);
            case 8 :
                return onChangeViewModelObsTaskFieldList((androidx.lifecycle.MutableLiveData<java.util.List<com.torrivo.shifter.features.scheduler.base.SCHEDULER_FIELDS>>) object, fieldId);
            case 9 :
                return onChangePlPlannedStartDate((com.torrivo.shifter.databinding.PlSchedulerItemSelectableBinding) object, fieldId);
            case 10 :
                return onChangePlDestinationLocation((com.torrivo.shifter.databinding.PlSchedulerItemSelectableBinding) object, fieldId);
            case 11 :
                return onChangePlSupportingOperators((com.torrivo.shifter.databinding.PlSchedulerItemSelectableBinding) object, fieldId);
            case 12 :
                return onChangePlEquipment((com.torrivo.shifter.databinding.PlSchedulerItemSelectableBinding) object, fieldId);
            case 13 :
                return onChangePlPlannedQuantityInTons((com.torrivo.shifter.databinding.PlSchedulerItemNumericInputBinding) object, fieldId);
            case 14 :
                return onChangePlActualQuantity((com.torrivo.shifter.databinding.PlSchedulerItemNumericInputBinding) object, fieldId);
            case 15 :
                return onChangePlLocation((com.torrivo.shifter.databinding.PlSchedulerItemSelectableBinding) object, fieldId);
            case 16 :
                return onChangePlPlannedEndDate((com.torrivo.shifter.databinding.PlSchedulerItemSelectableBinding) object, fieldId);
            case 17 :
                return onChangePlSupervisorNotes((com.torrivo.shifter.databinding.PlSchedulerItemTextInputBinding) object, fieldId);
            case 18 :
                return onChangePlBoltSize((com.torrivo.shifter.databinding.PlSchedulerItemSelectableBinding) object, fieldId);
            case 19 :
                return onChangePlNotCompletedReason((com.torrivo.shifter.databinding.PlSchedulerItemSelectableBinding) object, fieldId);
            case 20 :
                return onChangePlIsActivityComplete((com.torrivo.shifter.databinding.PlSchedulerItemSelectableBinding) object, fieldId);
            case 21 :
                return onChangePlActualStartDate((com.torrivo.shifter.databinding.PlSchedulerItemSelectableBinding) object, fieldId);
            case 22 :
                return onChangePlPlannedDrillFeetToAdvance((com.torrivo.shifter.databinding.PlSchedulerItemNumericInputBinding) object, fieldId);
            case 23 :
                return onChangePlSupportingEquipment((com.torrivo.shifter.databinding.PlSchedulerItemSelectableBinding) object, fieldId);
            case 24 :
                return onChangePlPlannedConvertedQuantityInBuckets((com.torrivo.shifter.databinding.PlSchedulerItemNumericInputBinding) object, fieldId);
            case 25 :
                return onChangePlReferenceImages((com.torrivo.shifter.databinding.PlSchedulerItemReferenceImagesBinding) object, fieldId);
            case 26 :
                return onChangePlSupportingTask((com.torrivo.shifter.databinding.PlSchedulerItemSelectableBinding) object, fieldId);
            case 27 :
                return onChangePlDepthOfTheRound((com.torrivo.shifter.databinding.PlSchedulerItemSelectableBinding) object, fieldId);
            case 28 :
                return onChangePlActivityStatusTitle((com.torrivo.shifter.databinding.PlSchedulerItemSelectableBinding) object, fieldId);
            case 29 :
                return onChangePlMaterial((com.torrivo.shifter.databinding.PlSchedulerItemSelectableBinding) object, fieldId);
            case 30 :
                return onChangePlOperation((com.torrivo.shifter.databinding.PlSchedulerItemSelectableBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Every change handler follows one pattern. fieldId 0 stands for a change of the whole
     * observed object and sets that object's own bit. Any other field id is ignored and returns
     * false, so no rebind is requested.
     */
    private boolean onChangePlPlannedConvertedQuantity(com.torrivo.shifter.databinding.PlSchedulerItemNumericInputBinding PlPlannedConvertedQuantity, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                // Bit 0 is never tested on its own in executeBindings. It only makes
                // hasPendingBindings true and leads to a pass in which executeBindingsOn runs the
                // rows.
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePlSupportingOperation(com.torrivo.shifter.databinding.PlSchedulerItemSelectableBinding PlSupportingOperation, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePlPlannedQuantity(com.torrivo.shifter.databinding.PlSchedulerItemNumericInputBinding PlPlannedQuantity, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePlBoltType(com.torrivo.shifter.databinding.PlSchedulerItemSelectableBinding PlBoltType, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * One of the two ids that are not rows. Bit 4 is in mask 0x300000010, so a new unit value
     * re-runs only the unit read and the two setUnit calls.
     */
    private boolean onChangeViewModelObsUnit(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelObsUnit, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePlActualEndDate(com.torrivo.shifter.databinding.PlSchedulerItemSelectableBinding PlActualEndDate, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePlOperator(com.torrivo.shifter.databinding.PlSchedulerItemSelectableBinding PlOperator, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePlNextBestHeadingStatus(com.torrivo.shifter.databinding.PlSchedulerItemSelectableBinding PlNextBestHeadingStatus, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 8 is in mask 0x300000100, so a new list re-runs the list read and the setFieldData calls
     * for the rows, but not the unit block.
     */
    private boolean onChangeViewModelObsTaskFieldList(androidx.lifecycle.MutableLiveData<java.util.List<com.torrivo.shifter.features.scheduler.base.SCHEDULER_FIELDS>> ViewModelObsTaskFieldList, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePlPlannedStartDate(com.torrivo.shifter.databinding.PlSchedulerItemSelectableBinding PlPlannedStartDate, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePlDestinationLocation(com.torrivo.shifter.databinding.PlSchedulerItemSelectableBinding PlDestinationLocation, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePlSupportingOperators(com.torrivo.shifter.databinding.PlSchedulerItemSelectableBinding PlSupportingOperators, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePlEquipment(com.torrivo.shifter.databinding.PlSchedulerItemSelectableBinding PlEquipment, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePlPlannedQuantityInTons(com.torrivo.shifter.databinding.PlSchedulerItemNumericInputBinding PlPlannedQuantityInTons, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePlActualQuantity(com.torrivo.shifter.databinding.PlSchedulerItemNumericInputBinding PlActualQuantity, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePlLocation(com.torrivo.shifter.databinding.PlSchedulerItemSelectableBinding PlLocation, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePlPlannedEndDate(com.torrivo.shifter.databinding.PlSchedulerItemSelectableBinding PlPlannedEndDate, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        return false;
    }
    /**
     * The supervisor notes row is the only one of the text input type, and its change is recorded
     * as bit 17.
     */
    private boolean onChangePlSupervisorNotes(com.torrivo.shifter.databinding.PlSchedulerItemTextInputBinding PlSupervisorNotes, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x20000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePlBoltSize(com.torrivo.shifter.databinding.PlSchedulerItemSelectableBinding PlBoltSize, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x40000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePlNotCompletedReason(com.torrivo.shifter.databinding.PlSchedulerItemSelectableBinding PlNotCompletedReason, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x80000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePlIsActivityComplete(com.torrivo.shifter.databinding.PlSchedulerItemSelectableBinding PlIsActivityComplete, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x100000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePlActualStartDate(com.torrivo.shifter.databinding.PlSchedulerItemSelectableBinding PlActualStartDate, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x200000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePlPlannedDrillFeetToAdvance(com.torrivo.shifter.databinding.PlSchedulerItemNumericInputBinding PlPlannedDrillFeetToAdvance, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x400000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePlSupportingEquipment(com.torrivo.shifter.databinding.PlSchedulerItemSelectableBinding PlSupportingEquipment, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x800000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePlPlannedConvertedQuantityInBuckets(com.torrivo.shifter.databinding.PlSchedulerItemNumericInputBinding PlPlannedConvertedQuantityInBuckets, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1000000L;
            }
            return true;
        }
        return false;
    }
    /**
     * The reference images row is the only one of its type, and its change is recorded as bit 25.
     */
    private boolean onChangePlReferenceImages(com.torrivo.shifter.databinding.PlSchedulerItemReferenceImagesBinding PlReferenceImages, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x2000000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePlSupportingTask(com.torrivo.shifter.databinding.PlSchedulerItemSelectableBinding PlSupportingTask, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x4000000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePlDepthOfTheRound(com.torrivo.shifter.databinding.PlSchedulerItemSelectableBinding PlDepthOfTheRound, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x8000000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePlActivityStatusTitle(com.torrivo.shifter.databinding.PlSchedulerItemSelectableBinding PlActivityStatusTitle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x10000000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePlMaterial(com.torrivo.shifter.databinding.PlSchedulerItemSelectableBinding PlMaterial, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x20000000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Id 30 is the highest local id, which is why the superclass constructor was given 31
     * observable slots.
     */
    private boolean onChangePlOperation(com.torrivo.shifter.databinding.PlSchedulerItemSelectableBinding PlOperation, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x40000000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Runs on the rebind pass and applies only the blocks whose mask shares a bit with the
     * snapshot. The flag mapping at the end of the class gives the meaning of each bit.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the flags under the lock. A change that arrives while views are being
        // updated sets fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String ViewModelObsUnitGetValue = null;
        // host and viewModel are read once into locals, so a setter running at the same time
        // cannot swap them halfway through the pass.
        com.torrivo.shifter.features.scheduler.base.frag.SchedulerFragment host = mHost;
        java.util.List<com.torrivo.shifter.features.scheduler.base.SCHEDULER_FIELDS> ViewModelObsTaskFieldListGetValue = null;
        com.torrivo.shifter.features.scheduler.base.frag.SchedulerViewModel viewModel = mViewModel;
        androidx.lifecycle.MutableLiveData<java.util.List<com.torrivo.shifter.features.scheduler.base.SCHEDULER_FIELDS>> ViewModelObsTaskFieldList = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelObsUnit = null;

        // Outer gate over bits 4, 8, 32 and 33. The view model is only consulted when one of its
        // LiveData, the view model itself, or a full invalidation is dirty.
        if ((dirtyFlags & 0x300000110L) != 0) {


                // Example: if only obsUnit changed, the snapshot is 0x10. 0x10 & 0x300000010 is
                // non-zero, so this block runs. 0x10 & 0x300000100 is zero, so the list is neither
                // re-read nor pushed.
                if ((dirtyFlags & 0x300000010L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.obsUnit
                            ViewModelObsUnit = viewModel.getObsUnit();
                        }
                        // Binds local id 4 to the current LiveData, replacing any earlier
                        // registration and observing the new object. When there is no view model,
                        // null is passed and the registration is dropped.
                        updateLiveDataRegistration(4, ViewModelObsUnit);


                        // A null LiveData and a LiveData holding no value both leave the unit
                        // null, and that null is passed on to the rows.
                        if (ViewModelObsUnit != null) {
                            // read viewModel.obsUnit.getValue()
                            ViewModelObsUnitGetValue = ViewModelObsUnit.getValue();
                        }
                }
                if ((dirtyFlags & 0x300000100L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.obsTaskFieldList
                            ViewModelObsTaskFieldList = viewModel.getObsTaskFieldList();
                        }
                        // Same registration pattern for id 8. The list value may be null and is
                        // forwarded unchanged.
                        updateLiveDataRegistration(8, ViewModelObsTaskFieldList);


                        if (ViewModelObsTaskFieldList != null) {
                            // read viewModel.obsTaskFieldList.getValue()
                            ViewModelObsTaskFieldListGetValue = ViewModelObsTaskFieldList.getValue();
                        }
                }
        }
        // All 29 rows receive the same list reference, which may be null.
        if ((dirtyFlags & 0x300000100L) != 0) {

            this.plActivityStatusTitle.setFieldData(ViewModelObsTaskFieldListGetValue);
            this.plActualEndDate.setFieldData(ViewModelObsTaskFieldListGetValue);
            this.plActualQuantity.setFieldData(ViewModelObsTaskFieldListGetValue);
            this.plActualStartDate.setFieldData(ViewModelObsTaskFieldListGetValue);
            this.plBoltSize.setFieldData(ViewModelObsTaskFieldListGetValue);
            this.plBoltType.setFieldData(ViewModelObsTaskFieldListGetValue);
            this.plDepthOfTheRound.setFieldData(ViewModelObsTaskFieldListGetValue);
            this.plDestinationLocation.setFieldData(ViewModelObsTaskFieldListGetValue);
            this.plEquipment.setFieldData(ViewModelObsTaskFieldListGetValue);
            this.plIsActivityComplete.setFieldData(ViewModelObsTaskFieldListGetValue);
            this.plLocation.setFieldData(ViewModelObsTaskFieldListGetValue);
            this.plMaterial.setFieldData(ViewModelObsTaskFieldListGetValue);
            this.plNextBestHeadingStatus.setFieldData(ViewModelObsTaskFieldListGetValue);
            this.plNotCompletedReason.setFieldData(ViewModelObsTaskFieldListGetValue);
            this.plOperation.setFieldData(ViewModelObsTaskFieldListGetValue);
            this.plOperator.setFieldData(ViewModelObsTaskFieldListGetValue);
            this.plPlannedConvertedQuantity.setFieldData(ViewModelObsTaskFieldListGetValue);
            this.plPlannedConvertedQuantityInBuckets.setFieldData(ViewModelObsTaskFieldListGetValue);
            this.plPlannedDrillFeetToAdvance.setFieldData(ViewModelObsTaskFieldListGetValue);
            this.plPlannedEndDate.setFieldData(ViewModelObsTaskFieldListGetValue);
            this.plPlannedQuantity.setFieldData(ViewModelObsTaskFieldListGetValue);
            this.plPlannedQuantityInTons.setFieldData(ViewModelObsTaskFieldListGetValue);
            this.plPlannedStartDate.setFieldData(ViewModelObsTaskFieldListGetValue);
            this.plReferenceImages.setFieldData(ViewModelObsTaskFieldListGetValue);
            this.plSupervisorNotes.setFieldData(ViewModelObsTaskFieldListGetValue);
            this.plSupportingEquipment.setFieldData(ViewModelObsTaskFieldListGetValue);
            this.plSupportingOperation.setFieldData(ViewModelObsTaskFieldListGetValue);
            this.plSupportingOperators.setFieldData(ViewModelObsTaskFieldListGetValue);
            this.plSupportingTask.setFieldData(ViewModelObsTaskFieldListGetValue);
        }
        // Only bits 31 and 33 reach this block, so a new view model does not resend the host.
        // Selectable and reference image rows take it through setHostFragment, and numeric and
        // text input rows through setHost.
        if ((dirtyFlags & 0x280000000L) != 0) {

            this.plActivityStatusTitle.setHostFragment(host);
            this.plActualEndDate.setHostFragment(host);
            this.plActualStartDate.setHostFragment(host);
            this.plBoltSize.setHostFragment(host);
            this.plBoltType.setHostFragment(host);
            this.plDepthOfTheRound.setHostFragment(host);
            this.plDestinationLocation.setHostFragment(host);
            this.plEquipment.setHostFragment(host);
            this.plIsActivityComplete.setHostFragment(host);
            this.plLocation.setHostFragment(host);
            this.plMaterial.setHostFragment(host);
            this.plNextBestHeadingStatus.setHostFragment(host);
            this.plNotCompletedReason.setHostFragment(host);
            this.plOperation.setHostFragment(host);
            this.plOperator.setHostFragment(host);
            // Numeric input rows expose setHost instead of setHostFragment. The call therefore
            // differs by row type, not by field.
            this.plPlannedConvertedQuantity.setHost(host);
            this.plPlannedConvertedQuantityInBuckets.setHost(host);
            this.plPlannedDrillFeetToAdvance.setHost(host);
            this.plPlannedEndDate.setHostFragment(host);
            this.plPlannedQuantity.setHost(host);
            this.plPlannedQuantityInTons.setHost(host);
            this.plPlannedStartDate.setHostFragment(host);
            this.plReferenceImages.setHostFragment(host);
            this.plSupervisorNotes.setHost(host);
            this.plSupportingEquipment.setHostFragment(host);
            this.plSupportingOperation.setHostFragment(host);
            this.plSupportingOperators.setHostFragment(host);
            this.plSupportingTask.setHostFragment(host);
        }
        // Only bit 33, set by invalidateAll, reaches this block. The titles, hints and fixed units
        // are constants, so they are written on the first pass and again on each full
        // invalidation.
        if ((dirtyFlags & 0x200000000L) != 0) {

            // plActivityStatusTitle and plIsActivityComplete receive the same title text but
            // remain separate rows, each with its own flag bit and bindings.
            this.plActivityStatusTitle.setTitle("Is activity completed");
            this.plActualEndDate.setTitle("Actual end date & time");
            this.plActualQuantity.setHint("Enter Quantity");
            this.plActualQuantity.setTitle("Actual quantity");
            this.plActualStartDate.setTitle("Actual start date & time");
            this.plBoltSize.setTitle("Bolt size");
            this.plBoltType.setTitle("Bolt type");
            this.plDepthOfTheRound.setTitle("Actual drill feet to advance:");
            this.plDestinationLocation.setTitle("Destination Location");
            this.plEquipment.setTitle("Equipment");
            this.plIsActivityComplete.setTitle("Is activity completed");
            this.plLocation.setTitle("Source Location");
            this.plMaterial.setTitle("Material");
            this.plNextBestHeadingStatus.setTitle("Location current status");
            this.plNotCompletedReason.setTitle("Not completed reason");
            this.plOperation.setTitle("Operation");
            this.plOperator.setTitle("Operator");
            this.plPlannedConvertedQuantity.setTitle("Planned converted quantity");

            // This row and plPlannedQuantityInTons get a fixed unit here. plPlannedQuantity and
            // plPlannedConvertedQuantityInBuckets take their unit from the view model in the block
            // below.
            this.plPlannedConvertedQuantity.setUnit("Ton(s)");
            this.plPlannedConvertedQuantityInBuckets.setTitle("Planned converted quantity  ");
            this.plPlannedDrillFeetToAdvance.setHint("Enter Drill Feet To Advance");
            this.plPlannedDrillFeetToAdvance.setTitle("Planned Drill Feet To Advance");
            this.plPlannedEndDate.setTitle("Planned End Date & Time");
            this.plPlannedQuantity.setHint("Enter Quantity and Tap Enter");
            this.plPlannedQuantity.setTitle("Planned quantity");
            this.plPlannedQuantityInTons.setHint("Enter Quantity");
            this.plPlannedQuantityInTons.setTitle("Planned quantity  ");

            this.plPlannedQuantityInTons.setUnit("Ton(s)");
            this.plPlannedStartDate.setTitle("Planned Start Date & Time");
            this.plReferenceImages.setTitle("Reference Files");
            this.plSupervisorNotes.setHint("Enter Supervisor Notes");
            this.plSupervisorNotes.setTitle("Supervisor Notes");
            this.plSupportingEquipment.setTitle("Supporting Equipment");
            this.plSupportingOperation.setTitle("Supporting Operation");
            this.plSupportingOperators.setTitle("Supporting Operators");
            this.plSupportingTask.setTitle("Supporting Task");
        }
        // Same mask as the unit read above, so ViewModelObsUnitGetValue has been freshly read
        // whenever these two setters run.
        if ((dirtyFlags & 0x300000010L) != 0) {

            this.plPlannedConvertedQuantityInBuckets.setUnit(ViewModelObsUnitGetValue);
            this.plPlannedQuantity.setUnit(ViewModelObsUnitGetValue);
        }
        // Runs each row's own pending bindings at the end of every pass, whatever bits were set,
        // so values pushed above reach the rows' views within this pass.
        executeBindingsOn(plOperation);
        executeBindingsOn(plSupportingOperation);
        executeBindingsOn(plSupportingTask);
        executeBindingsOn(plLocation);
        executeBindingsOn(plDestinationLocation);
        executeBindingsOn(plMaterial);
        executeBindingsOn(plEquipment);
        executeBindingsOn(plPlannedDrillFeetToAdvance);
        executeBindingsOn(plDepthOfTheRound);
        executeBindingsOn(plPlannedQuantity);
        executeBindingsOn(plPlannedConvertedQuantity);
        executeBindingsOn(plPlannedQuantityInTons);
        executeBindingsOn(plPlannedConvertedQuantityInBuckets);
        executeBindingsOn(plActualQuantity);
        executeBindingsOn(plBoltSize);
        executeBindingsOn(plBoltType);
        executeBindingsOn(plPlannedStartDate);
        executeBindingsOn(plPlannedEndDate);
        executeBindingsOn(plActualStartDate);
        executeBindingsOn(plActualEndDate);
        executeBindingsOn(plOperator);
        executeBindingsOn(plSupportingOperators);
        executeBindingsOn(plIsActivityComplete);
        executeBindingsOn(plActivityStatusTitle);
        executeBindingsOn(plNextBestHeadingStatus);
        executeBindingsOn(plNotCompletedReason);
        executeBindingsOn(plSupervisorNotes);
        executeBindingsOn(plSupportingEquipment);
        executeBindingsOn(plReferenceImages);
    }
    // dirty flag
    private  long mDirtyFlags = -1L;
    /* flag mapping
        flag 0 (0x1L): plPlannedConvertedQuantity
        flag 1 (0x2L): plSupportingOperation
        flag 2 (0x4L): plPlannedQuantity
        flag 3 (0x8L): plBoltType
        flag 4 (0x10L): viewModel.obsUnit
        flag 5 (0x20L): plActualEndDate
        flag 6 (0x40L): plOperator
        flag 7 (0x80L): plNextBestHeadingStatus
        flag 8 (0x100L): viewModel.obsTaskFieldList
        flag 9 (0x200L): plPlannedStartDate
        flag 10 (0x400L): plDestinationLocation
        flag 11 (0x800L): plSupportingOperators
        flag 12 (0x1000L): plEquipment
        flag 13 (0x2000L): plPlannedQuantityInTons
        flag 14 (0x4000L): plActualQuantity
        flag 15 (0x8000L): plLocation
        flag 16 (0x10000L): plPlannedEndDate
        flag 17 (0x20000L): plSupervisorNotes
        flag 18 (0x40000L): plBoltSize
        flag 19 (0x80000L): plNotCompletedReason
        flag 20 (0x100000L): plIsActivityComplete
        flag 21 (0x200000L): plActualStartDate
        flag 22 (0x400000L): plPlannedDrillFeetToAdvance
        flag 23 (0x800000L): plSupportingEquipment
        flag 24 (0x1000000L): plPlannedConvertedQuantityInBuckets
        flag 25 (0x2000000L): plReferenceImages
        flag 26 (0x4000000L): plSupportingTask
        flag 27 (0x8000000L): plDepthOfTheRound
        flag 28 (0x10000000L): plActivityStatusTitle
        flag 29 (0x20000000L): plMaterial
        flag 30 (0x40000000L): plOperation
        flag 31 (0x80000000L): host
        flag 32 (0x100000000L): viewModel
        flag 33 (0x200000000L): null
    flag mapping end*/
}
