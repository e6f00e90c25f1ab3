/*
 * Holds the nested bindings defined in R.layout.partial_add_task, one field per nested binding,
 * and carries two bindable variables: a SchedulerFragment host and a SchedulerViewModel. The
 * constructor stores the nested bindings that a concrete subclass hands in, and that subclass also
 * implements the abstract setHost and setViewModel. The static inflate and bind methods follow one
 * pattern: the overloads without a component forward to the ones that take one, passing
 * DataBindingUtil's default component, and those create the binding from the partial_add_task
 * layout.
 */
package com.torrivo.shifter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.torrivo.shifter.R;
import com.torrivo.shifter.features.scheduler.base.frag.SchedulerFragment;
import com.torrivo.shifter.features.scheduler.base.frag.SchedulerViewModel;

/**
 * The fields are nested bindings, not plain views, so a caller reaches the views inside each one
 * through the field, for example plSupervisorNotes followed by the views of
 * PlSchedulerItemTextInputBinding.
 */
public abstract class PartialAddTaskBinding extends ViewDataBinding {
  @NonNull
  public final PlSchedulerItemSelectableBinding plActivityStatusTitle;

  @NonNull
  public final PlSchedulerItemSelectableBinding plActualEndDate;

  /**
   * One of the six fields typed PlSchedulerItemNumericInputBinding. The others are the five
   * plPlanned quantity and drill fields.
   */
  @NonNull
  public final PlSchedulerItemNumericInputBinding plActualQuantity;

  @NonNull
  public final PlSchedulerItemSelectableBinding plActualStartDate;

  @NonNull
  public final PlSchedulerItemSelectableBinding plBoltSize;

  @NonNull
  public final PlSchedulerItemSelectableBinding plBoltType;

  @NonNull
  public final PlSchedulerItemSelectableBinding plDepthOfTheRound;

  @NonNull
  public final PlSchedulerItemSelectableBinding plDestinationLocation;

  @NonNull
  public final PlSchedulerItemSelectableBinding plEquipment;

  @NonNull
  public final PlSchedulerItemSelectableBinding plIsActivityComplete;

  @NonNull
  public final PlSchedulerItemSelectableBinding plLocation;

  @NonNull
  public final PlSchedulerItemSelectableBinding plMaterial;

  @NonNull
  public final PlSchedulerItemSelectableBinding plNextBestHeadingStatus;

  @NonNull
  public final PlSchedulerItemSelectableBinding plNotCompletedReason;

  @NonNull
  public final PlSchedulerItemSelectableBinding plOperation;

  @NonNull
  public final PlSchedulerItemSelectableBinding plOperator;

  @NonNull
  public final PlSchedulerItemNumericInputBinding plPlannedConvertedQuantity;

  @NonNull
  public final PlSchedulerItemNumericInputBinding plPlannedConvertedQuantityInBuckets;

  @NonNull
  public final PlSchedulerItemNumericInputBinding plPlannedDrillFeetToAdvance;

  @NonNull
  public final PlSchedulerItemSelectableBinding plPlannedEndDate;

  @NonNull
  public final PlSchedulerItemNumericInputBinding plPlannedQuantity;

  @NonNull
  public final PlSchedulerItemNumericInputBinding plPlannedQuantityInTons;

  @NonNull
  public final PlSchedulerItemSelectableBinding plPlannedStartDate;

  /**
   * The only field of type PlSchedulerItemReferenceImagesBinding.
   */
  @NonNull
  public final PlSchedulerItemReferenceImagesBinding plReferenceImages;

  /**
   * The only field of type PlSchedulerItemTextInputBinding.
   */
  @NonNull
  public final PlSchedulerItemTextInputBinding plSupervisorNotes;

  @NonNull
  public final PlSchedulerItemSelectableBinding plSupportingEquipment;

  @NonNull
  public final PlSchedulerItemSelectableBinding plSupportingOperation;

  @NonNull
  public final PlSchedulerItemSelectableBinding plSupportingOperators;

  @NonNull
  public final PlSchedulerItemSelectableBinding plSupportingTask;

  @Bindable
  protected SchedulerFragment mHost;

  @Bindable
  protected SchedulerViewModel mViewModel;

  /**
   * Parameters arrive in alphabetical order of field name and are stored one to one. A subclass
   * must pass them in exactly this order, because swapping two arguments of the same binding type
   * would still compile and wire the wrong nested binding to a field.
   */
  protected PartialAddTaskBinding(Object _bindingComponent, View _root, int _localFieldCount,
      PlSchedulerItemSelectableBinding plActivityStatusTitle,
      PlSchedulerItemSelectableBinding plActualEndDate,
      PlSchedulerItemNumericInputBinding plActualQuantity,
      PlSchedulerItemSelectableBinding plActualStartDate,
      PlSchedulerItemSelectableBinding plBoltSize, PlSchedulerItemSelectableBinding plBoltType,
      PlSchedulerItemSelectableBinding plDepthOfTheRound,
      PlSchedulerItemSelectableBinding plDestinationLocation,
      PlSchedulerItemSelectableBinding plEquipment,
      PlSchedulerItemSelectableBinding plIsActivityComplete,
      PlSchedulerItemSelectableBinding plLocation, PlSchedulerItemSelectableBinding plMaterial,
      PlSchedulerItemSelectableBinding plNextBestHeadingStatus,
      PlSchedulerItemSelectableBinding plNotCompletedReason,
      PlSchedulerItemSelectableBinding plOperation, PlSchedulerItemSelectableBinding plOperator,
      PlSchedulerItemNumericInputBinding plPlannedConvertedQuantity,
      PlSchedulerItemNumericInputBinding plPlannedConvertedQuantityInBuckets,
      PlSchedulerItemNumericInputBinding plPlannedDrillFeetToAdvance,
      PlSchedulerItemSelectableBinding plPlannedEndDate,
      PlSchedulerItemNumericInputBinding plPlannedQuantity,
      PlSchedulerItemNumericInputBinding plPlannedQuantityInTons,
      PlSchedulerItemSelectableBinding plPlannedStartDate,
      PlSchedulerItemReferenceImagesBinding plReferenceImages,
      PlSchedulerItemTextInputBinding plSupervisorNotes,
      PlSchedulerItemSelectableBinding plSupportingEquipment,
      PlSchedulerItemSelectableBinding plSupportingOperation,
      PlSchedulerItemSelectableBinding plSupportingOperators,
      PlSchedulerItemSelectableBinding plSupportingTask) {
    // _localFieldCount is handed to ViewDataBinding, which sizes its tracking of observable fields
    // from it.
    super(_bindingComponent, _root, _localFieldCount);
    this.plActivityStatusTitle = plActivityStatusTitle;
    this.plActualEndDate = plActualEndDate;
    this.plActualQuantity = plActualQuantity;
    this.plActualStartDate = plActualStartDate;
    this.plBoltSize = plBoltSize;
    this.plBoltType = plBoltType;
    this.plDepthOfTheRound = plDepthOfTheRound;
    this.plDestinationLocation = plDestinationLocation;
    this.plEquipment = plEquipment;
    this.plIsActivityComplete = plIsActivityComplete;
    this.plLocation = plLocation;
    this.plMaterial = plMaterial;
    this.plNextBestHeadingStatus = plNextBestHeadingStatus;
    this.plNotCompletedReason = plNotCompletedReason;
    this.plOperation = plOperation;
    this.plOperator = plOperator;
    this.plPlannedConvertedQuantity = plPlannedConvertedQuantity;
    this.plPlannedConvertedQuantityInBuckets = plPlannedConvertedQuantityInBuckets;
    this.plPlannedDrillFeetToAdvance = plPlannedDrillFeetToAdvance;
    this.plPlannedEndDate = plPlannedEndDate;
    this.plPlannedQuantity = plPlannedQuantity;
    this.plPlannedQuantityInTons = plPlannedQuantityInTons;
    this.plPlannedStartDate = plPlannedStartDate;
    this.plReferenceImages = plReferenceImages;
    this.plSupervisorNotes = plSupervisorNotes;
    this.plSupportingEquipment = plSupportingEquipment;
    this.plSupportingOperation = plSupportingOperation;
    this.plSupportingOperators = plSupportingOperators;
    this.plSupportingTask = plSupportingTask;
  }

  /**
   * Abstract, so applying the host to the layout is the concrete subclass's job.
   */
  public abstract void setHost(@Nullable SchedulerFragment host);

  @Nullable
  public SchedulerFragment getHost() {
    // Returns mHost as stored. It is @Nullable because no host may have been set.
    return mHost;
  }

  /**
   * Abstract, like setHost, so the subclass decides how a new view model reaches the layout.
   */
  public abstract void setViewModel(@Nullable SchedulerViewModel viewModel);

  @Nullable
  public SchedulerViewModel getViewModel() {
    // Returns mViewModel as stored. It is @Nullable because no view model may have been set.
    return mViewModel;
  }

  @NonNull
  public static PartialAddTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards using the default component. With attachToRoot false, root only supplies layout
    // parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static PartialAddTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.partial_add_task and wraps it in the binding. The component is typed
    // Object and may be null.
    return ViewDataBinding.<PartialAddTaskBinding>inflateInternal(inflater, R.layout.partial_add_task, root, attachToRoot, component);
  }

  @NonNull
  public static PartialAddTaskBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so no parent layout parameters are applied.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static PartialAddTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and attachToRoot false, which leaves the root view detached.
    return ViewDataBinding.<PartialAddTaskBinding>inflateInternal(inflater, R.layout.partial_add_task, null, false, component);
  }

  public static PartialAddTaskBinding bind(@NonNull View view) {
    // Wraps an already inflated view instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static PartialAddTaskBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when view was inflated from R.layout.partial_add_task, whose layout id
    // is passed so the matching binding class is created.
    return (PartialAddTaskBinding)bind(component, view, R.layout.partial_add_task);
  }
}
