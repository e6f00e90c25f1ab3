/*
 * Holds the task-details layout's toolbar views, the progress bar, the card container and the four
 * included section bindings, plus the TaskDetailsViewModel variable that a subclass stores through
 * setViewModel. The included sections are exposed as their own binding types, so the fragment
 * reaches a section's views through plActuals, plPlanned, plDelays and plNotes. The static inflate
 * and bind methods create the concrete binding for R.layout.fragment_task_details.
 */
package com.torrivo.shifter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;
import com.torrivo.shifter.R;
import com.torrivo.shifter.features.task.taskDetails.TaskDetailsViewModel;

/**
 * Binding base for fragment_task_details: the toolbar, the loading bar and the four included task
 * sections (actuals, planned, delays, notes), all driven by one TaskDetailsViewModel.
 */
public abstract class FragmentTaskDetailsBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final MaterialCardView mcvContainer;

  @NonNull
  public final ProgressBar pbLoading;

  /**
   * An included section layout is exposed as its own binding, not as a view, and that binding owns
   * its views and variables.
   */
  @NonNull
  public final PartialTaskSectionActualsBinding plActuals;

  @NonNull
  public final PartialTaskSectionDelaysBinding plDelays;

  @NonNull
  public final PartialTaskSectionNotesBinding plNotes;

  @NonNull
  public final PartialTaskSectionPlannedBinding plPlanned;

  @NonNull
  public final TextView tvEquipment;

  @NonNull
  public final TextView tvOperation;

  /**
   * Written only by the subclass's setViewModel and read back through getViewModel.
   */
  @Bindable
  protected TaskDetailsViewModel mViewModel;

  /**
   * The subclass passes the views and section bindings it found in the inflated tree, and the
   * number of observables it watches.
   */
  protected FragmentTaskDetailsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivBack, MaterialCardView mcvContainer, ProgressBar pbLoading,
      PartialTaskSectionActualsBinding plActuals, PartialTaskSectionDelaysBinding plDelays,
      PartialTaskSectionNotesBinding plNotes, PartialTaskSectionPlannedBinding plPlanned,
      TextView tvEquipment, TextView tvOperation) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBack = ivBack;
    this.mcvContainer = mcvContainer;
    this.pbLoading = pbLoading;
    this.plActuals = plActuals;
    this.plDelays = plDelays;
    this.plNotes = plNotes;
    this.plPlanned = plPlanned;
    this.tvEquipment = tvEquipment;
    this.tvOperation = tvOperation;
  }

  public abstract void setViewModel(@Nullable TaskDetailsViewModel viewModel);

  @Nullable
  public TaskDetailsViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentTaskDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is true, the inflated root is added to root, as with LayoutInflater.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentTaskDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates fragment_task_details and returns the binding that is attached to its root.
    return ViewDataBinding.<FragmentTaskDetailsBinding>inflateInternal(inflater, R.layout.fragment_task_details, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentTaskDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload has no parent, so the layout is neither attached nor given parent layout
    // params.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentTaskDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentTaskDetailsBinding>inflateInternal(inflater, R.layout.fragment_task_details, null, false, component);
  }

  /**
   * For a view that has already been inflated from fragment_task_details.
   */
  public static FragmentTaskDetailsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentTaskDetailsBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a root view of this layout.
    return (FragmentTaskDetailsBinding)bind(component, view, R.layout.fragment_task_details);
  }
}
