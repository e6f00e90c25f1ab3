/*
 * Declares the binding for the task-list container layout. It exposes the tab bar, ViewPager2, add
 * button and container card as final fields, and holds a bindable TaskListContainerViewModel. The
 * static inflate and bind overloads create or attach a binding for
 * R.layout.fragment_task_list_container. Each overload without a component passes
 * DataBindingUtil's default component to the overload that takes one. The concrete subclass fills
 * the view fields through the protected constructor and decides what setViewModel does.
 */
package com.torrivo.shifter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.tabs.TabLayout;
import com.torrivo.shifter.R;
import com.torrivo.shifter.features.task.taskList.taskListContainer.TaskListContainerViewModel;

public abstract class FragmentTaskListContainerBinding extends ViewDataBinding {
  @NonNull
  public final CardView btnAdd;

  @NonNull
  public final MaterialCardView mcvContainer;

  @NonNull
  public final TabLayout tlTabs;

  @NonNull
  public final ViewPager2 vpTasks;

  /**
   * Written only by the subclass's setViewModel. It may be null until a view model is assigned.
   */
  @Bindable
  protected TaskListContainerViewModel mViewModel;

  /**
   * Called by the subclass with views already cast from its bindings array. _localFieldCount sizes
   * the observable registrations handled by the ViewDataBinding base class.
   */
  protected FragmentTaskListContainerBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CardView btnAdd, MaterialCardView mcvContainer, TabLayout tlTabs,
      ViewPager2 vpTasks) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnAdd = btnAdd;
    this.mcvContainer = mcvContainer;
    this.tlTabs = tlTabs;
    this.vpTasks = vpTasks;
  }

  /**
   * Abstract so the concrete binding controls whether setting the view model marks anything dirty
   * or schedules a rebind.
   */
  public abstract void setViewModel(@Nullable TaskListContainerViewModel viewModel);

  @Nullable
  public TaskListContainerViewModel getViewModel() {
    // Returns whatever was last set, with no copy made.
    return mViewModel;
  }

  @NonNull
  public static FragmentTaskListContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Goes through the four-argument overload, so a custom component could be supplied there.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentTaskListContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Uses the container layout explicitly. attachToRoot decides whether the inflated root is
    // added to root.
    return ViewDataBinding.<FragmentTaskListContainerBinding>inflateInternal(inflater, R.layout.fragment_task_list_container, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentTaskListContainerBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the view is not attached and its layout params are not resolved against
    // a parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentTaskListContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentTaskListContainerBinding>inflateInternal(inflater, R.layout.fragment_task_list_container, null, false, component);
  }

  public static FragmentTaskListContainerBinding bind(@NonNull View view) {
    // Assumes the view tree was inflated from the container layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentTaskListContainerBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds only when the binding found for the view belongs to
    // fragment_task_list_container.
    return (FragmentTaskListContainerBinding)bind(component, view, R.layout.fragment_task_list_container);
  }
}
