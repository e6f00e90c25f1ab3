/*
 * Declares the views of the delays section that a binding for partial_task_section_delays exposes,
 * and the view model slot that a concrete subclass fills and binds. Instances come from the static
 * inflate and bind methods, which all pass this layout id to the data binding runtime. The
 * overloads without a component use DataBindingUtil's default one. The constructor only stores the
 * views it is given and looks nothing up itself.
 */
package com.torrivo.shifter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.torrivo.shifter.R;
import com.torrivo.shifter.features.task.taskDetails.TaskDetailsViewModel;

/**
 * Binding base for partial_task_section_delays: the header with the total delay duration, the
 * add-delay button and the list of the task's delays.
 */
public abstract class PartialTaskSectionDelaysBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clDelayContainer;

  @NonNull
  public final ConstraintLayout clDelaysHeader;

  @NonNull
  public final ImageView ivAddDelay;

  @NonNull
  public final RecyclerView rvDelays;

  @NonNull
  public final TextView tvDelaysTitle;

  @NonNull
  public final TextView tvTotalDelayDuration;

  @NonNull
  public final View vClickGrabber;

  /**
   * getViewModel returns whatever a subclass's setViewModel last stored here, and null before
   * that.
   */
  @Bindable
  protected TaskDetailsViewModel mViewModel;

  /**
   * _localFieldCount goes to ViewDataBinding as the number of observable slots the concrete
   * binding tracks.
   */
  protected PartialTaskSectionDelaysBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout clDelayContainer, ConstraintLayout clDelaysHeader, ImageView ivAddDelay,
      RecyclerView rvDelays, TextView tvDelaysTitle, TextView tvTotalDelayDuration,
      View vClickGrabber) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clDelayContainer = clDelayContainer;
    this.clDelaysHeader = clDelaysHeader;
    this.ivAddDelay = ivAddDelay;
    this.rvDelays = rvDelays;
    this.tvDelaysTitle = tvDelaysTitle;
    this.tvTotalDelayDuration = tvTotalDelayDuration;
    this.vClickGrabber = vClickGrabber;
  }

  /**
   * Each concrete binding decides how setting the model marks its views for a rebind.
   */
  public abstract void setViewModel(@Nullable TaskDetailsViewModel viewModel);

  @Nullable
  public TaskDetailsViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static PartialTaskSectionDelaysBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component and then takes the same path as the overload below.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartialTaskSectionDelaysBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root supplies layout parameters and, when attachToRoot is true, becomes the parent of the
    // inflated view.
    return ViewDataBinding.<PartialTaskSectionDelaysBinding>inflateInternal(inflater, R.layout.partial_task_section_delays, root, attachToRoot, component);
  }

  @NonNull
  public static PartialTaskSectionDelaysBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartialTaskSectionDelaysBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller places the returned root
    // itself.
    return ViewDataBinding.<PartialTaskSectionDelaysBinding>inflateInternal(inflater, R.layout.partial_task_section_delays, null, false, component);
  }

  public static PartialTaskSectionDelaysBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PartialTaskSectionDelaysBinding bind(@NonNull View view, @Nullable Object component) {
    // The runtime binds an existing view for this layout id; the result is cast to this type.
    return (PartialTaskSectionDelaysBinding)bind(component, view, R.layout.partial_task_section_delays);
  }
}
