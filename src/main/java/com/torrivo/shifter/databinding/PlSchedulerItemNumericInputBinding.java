/*
 * Holds the view references and bindable variables of the scheduler numeric-input item layout and
 * offers static helpers to inflate or bind it. The constructor stores the five views. The hint,
 * title, unit, host fragment and field list are kept in protected fields that only the abstract
 * setters write and the getters return. Each inflate or bind helper resolves the layout through
 * the data binding library and returns the binding typed as this class.
 */
package com.torrivo.shifter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.torrivo.shifter.R;
import com.torrivo.shifter.features.scheduler.base.CustomTextInputLayout;
import com.torrivo.shifter.features.scheduler.base.SCHEDULER_FIELDS;
import com.torrivo.shifter.features.scheduler.base.frag.SchedulerFragment;

import java.util.List;

public abstract class PlSchedulerItemNumericInputBinding extends androidx.databinding.ViewDataBinding {
  @NonNull
  public final CustomTextInputLayout etValue;
  @NonNull
  public final TextView tvFieldTitle;
  @NonNull
  public final TextView tvUnits;
  @NonNull
  public final View vDelayStartTime;
  @NonNull
  public final Guideline vgl50;
  /**
   * Written by the subclass setters so the getters can return the last value set.
   */
  @Bindable
  protected String mHint;
  @Bindable
  protected String mTitle;
  @Bindable
  protected String mUnit;
  @Bindable
  protected SchedulerFragment mHost;
  @Bindable
  protected List<SCHEDULER_FIELDS> mFieldData;

  /**
   * _localFieldCount is the number of observable fields the concrete binding will watch and is
   * passed through to the base class.
   */
  protected PlSchedulerItemNumericInputBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CustomTextInputLayout etValue, TextView tvFieldTitle, TextView tvUnits,
      View vDelayStartTime, Guideline vgl50) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etValue = etValue;
    this.tvFieldTitle = tvFieldTitle;
    this.tvUnits = tvUnits;
    this.vDelayStartTime = vDelayStartTime;
    this.vgl50 = vgl50;
  }

  /**
   * Left abstract so the concrete binding can record the value and schedule a rebind.
   */
  public abstract void setHint(@Nullable String hint);

  @Nullable
  public String getHint() {
    return mHint;
  }

  public abstract void setTitle(@Nullable String title);

  @Nullable
  public String getTitle() {
    return mTitle;
  }

  public abstract void setUnit(@Nullable String unit);

  @Nullable
  public String getUnit() {
    return mUnit;
  }

  public abstract void setHost(@Nullable SchedulerFragment host);

  @Nullable
  public SchedulerFragment getHost() {
    return mHost;
  }

  public abstract void setFieldData(@Nullable List<SCHEDULER_FIELDS> fieldData);

  @Nullable
  public List<SCHEDULER_FIELDS> getFieldData() {
    return mFieldData;
  }

  /**
   * Uses the default binding component; the deprecated overload lets a caller pass its own.
   */
  @NonNull
  public static PlSchedulerItemNumericInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PlSchedulerItemNumericInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the numeric-input item layout into root, attaching it only when
    // attachToRoot is true.
    return ViewDataBinding.<PlSchedulerItemNumericInputBinding>inflateInternal(inflater, R.layout.pl_scheduler_item_numeric_input, root, attachToRoot, component);
  }

  @NonNull
  public static PlSchedulerItemNumericInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PlSchedulerItemNumericInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the view is inflated unattached.
    return ViewDataBinding.<PlSchedulerItemNumericInputBinding>inflateInternal(inflater, R.layout.pl_scheduler_item_numeric_input, null, false, component);
  }

  /**
   * Binds an already inflated view of this layout using the default component.
   */
  public static PlSchedulerItemNumericInputBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PlSchedulerItemNumericInputBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds only when the view was inflated from the numeric-input item layout named
    // here.
    return (PlSchedulerItemNumericInputBinding)bind(component, view, R.layout.pl_scheduler_item_numeric_input);
  }
}
