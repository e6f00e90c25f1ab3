/*
 * Gives typed access to the text input layout, title, spacer view and guideline of the
 * item_consumable_text_input layout, and keeps the ConsumablesData bound to them. Static factories
 * inflate or bind that layout and return this type. The overloads without a component fetch
 * DataBindingUtil's default component and delegate to the deprecated ones. setData is abstract, so
 * a subclass decides how the data reaches the views, while getData simply returns the last stored
 * value.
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
import com.torrivo.shifter.features.task.taskDetails.consumables.ConsumablesData;

public abstract class ItemConsumableTextInputBinding extends ViewDataBinding {

  /**
   * Typed as the project's CustomTextInputLayout rather than a plain text view, so callers reach
   * the input through this handle.
   */
  @NonNull
  public final CustomTextInputLayout etValue;

  @NonNull
  public final TextView tvFieldTitle;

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
   * The local field count tells the base class how many observable fields to track. Each handle is
   * final and set once.
   */
  protected ItemConsumableTextInputBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CustomTextInputLayout etValue, TextView tvFieldTitle, View vDelayStartTime, Guideline vgl50) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etValue = etValue;
    this.tvFieldTitle = tvFieldTitle;
    this.vDelayStartTime = vDelayStartTime;
    this.vgl50 = vgl50;
  }

  public abstract void setData(@Nullable ConsumablesData data);

  @Nullable
  public ConsumablesData getData() {
    return mData;
  }

  @NonNull
  public static ItemConsumableTextInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // A non-null root with attachToRoot true adds the inflated view to it. With false, the parent
    // only supplies layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the DataBindingComponent instance as type Object.
   * Use DataBindingUtil.setDefaultComponent to set DataBindingComponent.
   * @Deprecated use {@link #inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot)}
   */
  @Deprecated
  @NonNull
  public static ItemConsumableTextInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemConsumableTextInputBinding>inflateInternal(inflater, R.layout.item_consumable_text_input, root, attachToRoot, component);
  }

  @NonNull
  public static ItemConsumableTextInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the DataBindingComponent instance as type Object.
   * Use DataBindingUtil.setDefaultComponent to set DataBindingComponent.
   * @Deprecated use {@link #inflate(LayoutInflater inflater)}
   */
  @Deprecated
  @NonNull
  public static ItemConsumableTextInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates detached and without a parent; the caller attaches the root view.
    return ViewDataBinding.<ItemConsumableTextInputBinding>inflateInternal(inflater, R.layout.item_consumable_text_input, null, false, component);
  }

  public static ItemConsumableTextInputBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the DataBindingComponent instance as type Object.
   * Use DataBindingUtil.setDefaultComponent to set DataBindingComponent.
   * @Deprecated use {@link #bind(View view)}
   */
  @Deprecated
  public static ItemConsumableTextInputBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view should be the root of an item_consumable_text_input layout, and the base result is
    // cast to this type.
    return (ItemConsumableTextInputBinding)bind(component, view, R.layout.item_consumable_text_input);
  }
}
