/*
 * Declares the binding for the scheduler text-input item layout. It holds the views found in that
 * layout and five bindable variables, and leaves the setters to a subclass that decides how each
 * change refreshes the views. The inflate methods build the view tree from the layout, and bind
 * attaches to a tree that is already inflated. The overloads without a component argument pass
 * DataBindingUtil's default component.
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

public abstract class PlSchedulerItemTextInputBinding extends ViewDataBinding {
  @NonNull
  public final CustomTextInputLayout etValue;

  @NonNull
  public final TextView tvFieldTitle;

  @NonNull
  public final View vDelayStartTime;

  @NonNull
  public final Guideline vgl50;

  /**
   * In the shown subclass these fields are assigned only in the setters. Each getter therefore
   * returns the last value set, or null before any value is set.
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
   * The view references arrive already resolved from the layout, and _localFieldCount is handed to
   * ViewDataBinding unchanged.
   */
  protected PlSchedulerItemTextInputBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CustomTextInputLayout etValue, TextView tvFieldTitle, View vDelayStartTime, Guideline vgl50) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etValue = etValue;
    this.tvFieldTitle = tvFieldTitle;
    this.vDelayStartTime = vDelayStartTime;
    this.vgl50 = vgl50;
  }

  /**
   * Whether a setter schedules a rebind is left to the subclass; there, setUnit only stores the
   * value.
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

  @NonNull
  public static PlSchedulerItemTextInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PlSchedulerItemTextInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root supplies the layout parameters, and when attachToRoot is true it also becomes the
    // parent of the inflated views.
    return ViewDataBinding.<PlSchedulerItemTextInputBinding>inflateInternal(inflater, R.layout.pl_scheduler_item_text_input, root, attachToRoot, component);
  }

  @NonNull
  public static PlSchedulerItemTextInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PlSchedulerItemTextInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the layout parameters declared on the layout's root element are not applied
    // by the inflater.
    return ViewDataBinding.<PlSchedulerItemTextInputBinding>inflateInternal(inflater, R.layout.pl_scheduler_item_text_input, null, false, component);
  }

  public static PlSchedulerItemTextInputBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PlSchedulerItemTextInputBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id tells the binding machinery which binding to create for the given root view.
    return (PlSchedulerItemTextInputBinding)bind(component, view, R.layout.pl_scheduler_item_text_input);
  }
}
