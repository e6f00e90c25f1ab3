package com.torrivo.shifter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.torrivo.shifter.R;
import com.torrivo.shifter.features.scheduler.base.frag.SchedulerFragment;
import com.torrivo.shifter.features.scheduler.base.frag.SchedulerViewModel;

/**
 * Abstract binding for the add-task screen, with two bindable variables, host and viewModel, and
 * the included PartialAddTaskBinding as plFields.
 */
public abstract class FragmentAddTaskBinding extends ViewDataBinding {

  @NonNull
  public final ConstraintLayout clTaskCreationSuccessful;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivDone;

  @NonNull
  public final ImageView ivTaskCreatedSuccessfully;

  /**
   * This is a nested binding for an included layout, not a plain View.
   */
  @NonNull
  public final PartialAddTaskBinding plFields;

  @NonNull
  public final ScrollView svAddTaskFields;

  @NonNull
  public final TextView tvTaskCreatedSuccessfully;

  @NonNull
  public final TextView tvTitle;

  @Bindable
  protected SchedulerFragment mHost;

  @Bindable
  protected SchedulerViewModel mViewModel;

  /**
   * The subclass must pass the views in this parameter order; the fields are final and set only
   * here.
   */
  protected FragmentAddTaskBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout clTaskCreationSuccessful, ImageView ivBack, ImageView ivDone,
      ImageView ivTaskCreatedSuccessfully, PartialAddTaskBinding plFields,
      ScrollView svAddTaskFields, TextView tvTaskCreatedSuccessfully, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clTaskCreationSuccessful = clTaskCreationSuccessful;
    this.ivBack = ivBack;
    this.ivDone = ivDone;
    this.ivTaskCreatedSuccessfully = ivTaskCreatedSuccessfully;
    this.plFields = plFields;
    this.svAddTaskFields = svAddTaskFields;
    this.tvTaskCreatedSuccessfully = tvTaskCreatedSuccessfully;
    this.tvTitle = tvTitle;
  }

  /**
   * Gets the data that is bound to this view.
   *
   * @return the bound data or null if no data is bound to the view
   */
  public SchedulerFragment getHost() {
    return mHost;
  }

  /**
   * Sets the data to bind to this view.
   *
   * @param host The new data to bind to the view.
   */
  public abstract void setHost(@Nullable SchedulerFragment host);

  /**
   * Gets the data that is bound to this view.
   *
   * @return the bound data or null if no data is bound to the view
   */
  public SchedulerViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Sets the data to bind to this view.
   *
   * @param viewModel The new data to bind to the view.
   */
  public abstract void setViewModel(@Nullable SchedulerViewModel viewModel);

  @NonNull
  public static FragmentAddTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component; the overloads that take a component are deprecated.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @param inflater The LayoutInflater used to inflate the view.
   * @param root A parent to be used in creating the LayoutParams.
   * @param attachToRoot True if the inflated View is to be connected to the provided parent, false otherwise.
   * @param component The DataBindingComponent used for binding.
   * @return The instance of FragmentAddTaskBinding.
   */
  @NonNull
  @Deprecated
  public static FragmentAddTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout must be fragment_add_task or the generic cast to this binding fails.
    return ViewDataBinding.<FragmentAddTaskBinding>inflateInternal(inflater, R.layout.fragment_add_task, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentAddTaskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @param inflater The LayoutInflater used to inflate the view.
   * @param component The DataBindingComponent used for binding.
   * @return The instance of FragmentAddTaskBinding.
   */
  @NonNull
  @Deprecated
  public static FragmentAddTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentAddTaskBinding>inflateInternal(inflater, R.layout.fragment_add_task, null, false, component);
  }

  @NonNull
  public static FragmentAddTaskBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @param view The root view of the inflated layout.
   * @param component The DataBindingComponent used for binding.
   * @return The instance of FragmentAddTaskBinding.
   */
  @NonNull
  @Deprecated
  public static FragmentAddTaskBinding bind(@NonNull View view, @Nullable Object component) {
    // This cast fails unless the view was inflated from fragment_add_task.
    return (FragmentAddTaskBinding)bind(component, view, R.layout.fragment_add_task);
  }
}
