/*
 * Holds typed handles to the title, value, spacer view and guideline of the
 * item_consumable_numeric_input layout, plus the ConsumablesData bound to it. Static factories
 * inflate or bind that layout as this type. The overloads without a component pass
 * DataBindingUtil's default component on to the deprecated ones, which do the work. setData is
 * abstract, leaving it to a subclass to push the data into the views, and getData returns whatever
 * was last stored.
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
import com.torrivo.shifter.features.task.taskDetails.consumables.ConsumablesData;

public abstract class ItemConsumableNumericInputBinding extends ViewDataBinding {

  @NonNull
  public final TextView tvFieldTitle;

  @NonNull
  public final TextView tvFieldValue;

  @NonNull
  public final View vDelayStartTime;

  @NonNull
  public final Guideline vgl50;

  /**
   * Null until setData is first called, and it may be set back to null later.
   */
  @Bindable
  protected ConsumablesData mData;

  /**
   * The local field count goes to the base class as the number of observable fields to track. The
   * handles are final and set once.
   */
  protected ItemConsumableNumericInputBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView tvFieldTitle, TextView tvFieldValue, View vDelayStartTime,
      Guideline vgl50) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvFieldTitle = tvFieldTitle;
    this.tvFieldValue = tvFieldValue;
    this.vDelayStartTime = vDelayStartTime;
    this.vgl50 = vgl50;
  }

  public abstract void setData(@Nullable ConsumablesData data);

  @Nullable
  public ConsumablesData getData() {
    return mData;
  }

  @NonNull
  public static ItemConsumableNumericInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // A non-null root with attachToRoot false still supplies layout parameters without adding the
    // view, as with LayoutInflater.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the DataBindingComponent instance as type Object.
   * Use DataBindingUtil.setDefaultComponent to set DataBindingComponent.
   * @Deprecated use {@link #inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot)}
   */
  @Deprecated
  @NonNull
  public static ItemConsumableNumericInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemConsumableNumericInputBinding>inflateInternal(inflater, R.layout.item_consumable_numeric_input, root, attachToRoot, component);
  }

  @NonNull
  public static ItemConsumableNumericInputBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the default component, then inflates with no parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the DataBindingComponent instance as type Object.
   * Use DataBindingUtil.setDefaultComponent to set DataBindingComponent.
   * @Deprecated use {@link #inflate(LayoutInflater inflater)}
   */
  @Deprecated
  @NonNull
  public static ItemConsumableNumericInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // There is no parent and no attaching here, so the caller has to add the returned root view to
    // a hierarchy.
    return ViewDataBinding.<ItemConsumableNumericInputBinding>inflateInternal(inflater, R.layout.item_consumable_numeric_input, null, false, component);
  }

  public static ItemConsumableNumericInputBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the DataBindingComponent instance as type Object.
   * Use DataBindingUtil.setDefaultComponent to set DataBindingComponent.
   * @Deprecated use {@link #bind(View view)}
   */
  @Deprecated
  public static ItemConsumableNumericInputBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view passed in should be the root of an item_consumable_numeric_input layout, and the
    // base result is cast to this type.
    return (ItemConsumableNumericInputBinding)bind(component, view, R.layout.item_consumable_numeric_input);
  }
}
