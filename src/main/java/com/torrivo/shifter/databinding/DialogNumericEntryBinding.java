/*
 * Typed binding for the dialog_numeric_entry layout, exposing fifteen views as fields: TextViews
 * tv0 to tv9, tvCancel, tvDecimal, tvDone and tvValue, and the ImageView tvDelete, plus one
 * bindable variable holding the NumericEntryDialogFragment host. Every inflate overload ends in
 * ViewDataBinding.inflateInternal with that layout id, and bind wraps an already inflated view;
 * overloads without a component argument use DataBindingUtil's default component. Storing the host
 * is left to the concrete binding, while getHost reads the shared field.
 */
package com.torrivo.shifter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.torrivo.shifter.R;
import com.torrivo.shifter.features.task.taskDetails.consumables.NumericEntryDialogFragment;

public abstract class DialogNumericEntryBinding extends ViewDataBinding {
  @NonNull
  public final TextView tv0;

  @NonNull
  public final TextView tv1;

  @NonNull
  public final TextView tv2;

  @NonNull
  public final TextView tv3;

  @NonNull
  public final TextView tv4;

  @NonNull
  public final TextView tv5;

  @NonNull
  public final TextView tv6;

  @NonNull
  public final TextView tv7;

  @NonNull
  public final TextView tv8;

  @NonNull
  public final TextView tv9;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvDecimal;

  /**
   * The only view field typed as ImageView; the other fourteen are TextViews.
   */
  @NonNull
  public final ImageView tvDelete;

  @NonNull
  public final TextView tvDone;

  @NonNull
  public final TextView tvValue;

  /**
   * Host returned by getHost; null until one is set.
   */
  @Bindable
  protected NumericEntryDialogFragment mHost;

  /**
   * Parameter order decides which view lands in which field, so callers must pass the views in
   * exactly this order.
   */
  protected DialogNumericEntryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tv0, TextView tv1, TextView tv2, TextView tv3, TextView tv4, TextView tv5,
      TextView tv6, TextView tv7, TextView tv8, TextView tv9, TextView tvCancel,
      TextView tvDecimal, ImageView tvDelete, TextView tvDone, TextView tvValue) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tv0 = tv0;
    this.tv1 = tv1;
    this.tv2 = tv2;
    this.tv3 = tv3;
    this.tv4 = tv4;
    this.tv5 = tv5;
    this.tv6 = tv6;
    this.tv7 = tv7;
    this.tv8 = tv8;
    this.tv9 = tv9;
    this.tvCancel = tvCancel;
    this.tvDecimal = tvDecimal;
    this.tvDelete = tvDelete;
    this.tvDone = tvDone;
    this.tvValue = tvValue;
  }

  /**
   * Abstract, so each concrete binding decides how the host is stored; null is accepted.
   */
  public abstract void setHost(@Nullable NumericEntryDialogFragment host);

  @Nullable
  public NumericEntryDialogFragment getHost() {
    return mHost;
  }

  @NonNull
  public static DialogNumericEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true the root is added to parent; with false, parent only supplies
    // layout params.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogNumericEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.<DialogNumericEntryBinding>inflateInternal(inflater, R.layout.dialog_numeric_entry, parent, attachToParent, component);
  }

  @NonNull
  public static DialogNumericEntryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogNumericEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the root receives no layout params from a container.
    return ViewDataBinding.<DialogNumericEntryBinding>inflateInternal(inflater, R.layout.dialog_numeric_entry, null, false, component);
  }

  public static DialogNumericEntryBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogNumericEntryBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps a view already inflated from dialog_numeric_entry and casts the result to this type.
    return (DialogNumericEntryBinding)bind(component, view, R.layout.dialog_numeric_entry);
  }
}
