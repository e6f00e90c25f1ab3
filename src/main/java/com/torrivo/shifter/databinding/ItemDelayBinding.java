/*
 * Abstract binding for R.layout.item_delay that holds the root ConstraintLayout, five TextViews
 * and the bindable DelayData. Its static inflate and bind factories hand the layout id to
 * ViewDataBinding, which builds the concrete ItemDelayBindingImpl. The view fields are final and
 * set once by the constructor. mData is written by the subclass's setData and read back through
 * getData.
 */
package com.torrivo.shifter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.torrivo.shifter.R;
import com.torrivo.shifter.features.task.taskDetails.DelayData;

/**
 * Binding base for item_delay: one delay of a task (number, reason, sub-reason, start time and
 * duration), bound from DelayData.
 */
public abstract class ItemDelayBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clRoot;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final TextView tvReason;

  @NonNull
  public final TextView tvSerialNumber;

  @NonNull
  public final TextView tvStartTime;

  @NonNull
  public final TextView tvSubReason;

  /**
   * The value is stored by the subclass's setData and is null until setData is called.
   */
  @Bindable
  protected DelayData mData;

  protected ItemDelayBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout clRoot, TextView tvDuration, TextView tvReason, TextView tvSerialNumber,
      TextView tvStartTime, TextView tvSubReason) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clRoot = clRoot;
    this.tvDuration = tvDuration;
    this.tvReason = tvReason;
    this.tvSerialNumber = tvSerialNumber;
    this.tvStartTime = tvStartTime;
    this.tvSubReason = tvSubReason;
  }

  /**
   * The subclass stores the value, marks it dirty and schedules the view update.
   */
  public abstract void setData(@Nullable DelayData data);

  @Nullable
  public DelayData getData() {
    return mData;
  }

  @NonNull
  public static ItemDelayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // This uses the app-wide default DataBindingComponent; when attachToRoot is true, the new row
    // is added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemDelayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemDelayBinding>inflateInternal(inflater, R.layout.item_delay, root, attachToRoot, component);
  }

  @NonNull
  public static ItemDelayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemDelayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the root view gets no layout params from a container and is not attached.
    return ViewDataBinding.<ItemDelayBinding>inflateInternal(inflater, R.layout.item_delay, null, false, component);
  }

  public static ItemDelayBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemDelayBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from item_delay, since the layout id tells the
    // framework which binding class to build.
    return (ItemDelayBinding)bind(component, view, R.layout.item_delay);
  }
}
