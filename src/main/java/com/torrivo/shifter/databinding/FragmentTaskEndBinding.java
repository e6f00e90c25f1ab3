/*
 * Declares the view references and view-model slot for the task-end screen layout, plus static
 * factories that inflate or bind that layout. Each view is handed in by a subclass constructor and
 * stored in a public final field. The view model lives in mViewModel and is changed only through
 * the abstract setViewModel. The inflate and bind overloads without a component argument fetch
 * DataBindingUtil's default component and delegate to the deprecated overloads, which pass
 * R.layout.fragment_task_end to the base class.
 */
package com.torrivo.shifter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.torrivo.shifter.R;
import com.torrivo.shifter.features.task.taskDetails.endDetails.TaskEndViewModel;

public abstract class FragmentTaskEndBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton btnEndTime;

  @NonNull
  public final MaterialButton btnLocationStatus;

  @NonNull
  public final MaterialButton btnStatus;

  @NonNull
  public final EditText etOtherReason;

  @NonNull
  public final Group gOtherReason;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivDone;

  @NonNull
  public final ImageView ivEndTime;

  @NonNull
  public final ImageView ivLocationStatus;

  @NonNull
  public final ImageView ivStatus;

  @NonNull
  public final MaterialCardView mcvContainer;

  @NonNull
  public final ProgressBar pbLoading;

  @NonNull
  public final TextView tvEndTimeTitle;

  @NonNull
  public final TextView tvEndTimeValue;

  @NonNull
  public final TextView tvLocationStatusTitle;

  @NonNull
  public final TextView tvLocationStatusValue;

  @NonNull
  public final TextView tvOtherReason;

  @NonNull
  public final TextView tvStatusTitle;

  @NonNull
  public final TextView tvStatusValue;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View vDividerEndTime;

  @NonNull
  public final View vLocationStatus;

  @NonNull
  public final View vStatus;

  @Bindable
  protected TaskEndViewModel mViewModel;

  /**
   * Stores each view passed in by the implementing class. _localFieldCount tells the base class
   * how many observable fields will be registered. The caller must pass the views in exactly this
   * parameter order, because each argument is assigned by position.
   */
  protected FragmentTaskEndBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton btnEndTime, MaterialButton btnLocationStatus, MaterialButton btnStatus,
      EditText etOtherReason, Group gOtherReason, ImageView ivBack, ImageView ivDone,
      ImageView ivEndTime, ImageView ivLocationStatus, ImageView ivStatus,
      MaterialCardView mcvContainer, ProgressBar pbLoading, TextView tvEndTimeTitle,
      TextView tvEndTimeValue, TextView tvLocationStatusTitle, TextView tvLocationStatusValue,
      TextView tvOtherReason, TextView tvStatusTitle, TextView tvStatusValue, TextView tvTitle,
      View vDividerEndTime, View vLocationStatus, View vStatus) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnEndTime = btnEndTime;
    this.btnLocationStatus = btnLocationStatus;
    this.btnStatus = btnStatus;
    this.etOtherReason = etOtherReason;
    this.gOtherReason = gOtherReason;
    this.ivBack = ivBack;
    this.ivDone = ivDone;
    this.ivEndTime = ivEndTime;
    this.ivLocationStatus = ivLocationStatus;
    this.ivStatus = ivStatus;
    this.mcvContainer = mcvContainer;
    this.pbLoading = pbLoading;
    this.tvEndTimeTitle = tvEndTimeTitle;
    this.tvEndTimeValue = tvEndTimeValue;
    this.tvLocationStatusTitle = tvLocationStatusTitle;
    this.tvLocationStatusValue = tvLocationStatusValue;
    this.tvOtherReason = tvOtherReason;
    this.tvStatusTitle = tvStatusTitle;
    this.tvStatusValue = tvStatusValue;
    this.tvTitle = tvTitle;
    this.vDividerEndTime = vDividerEndTime;
    this.vLocationStatus = vLocationStatus;
    this.vStatus = vStatus;
  }

  public abstract void setViewModel(@Nullable TaskEndViewModel viewModel);

  @Nullable
  public TaskEndViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Inflates the layout using the optional parent; with attachToRoot false, the parent only
   * supplies layout parameters.
   */
  @NonNull
  public static FragmentTaskEndBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentTaskEndBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentTaskEndBinding>inflateInternal(inflater, R.layout.fragment_task_end, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching, so the caller adds the root view itself.
   */
  @NonNull
  public static FragmentTaskEndBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentTaskEndBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentTaskEndBinding>inflateInternal(inflater, R.layout.fragment_task_end, null, false, component);
  }

  /**
   * Binds a view that is already inflated; the cast to FragmentTaskEndBinding assumes the view
   * came from R.layout.fragment_task_end.
   */
  public static FragmentTaskEndBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentTaskEndBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentTaskEndBinding)bind(component, view, R.layout.fragment_task_end);
  }
}
