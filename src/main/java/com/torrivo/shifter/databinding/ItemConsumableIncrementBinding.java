/*
 * Holds typed handles to the views of the item_consumable_increment layout and the ConsumablesData
 * bound to it. Static inflate and bind factories return this type. The factories without a
 * component argument pass DataBindingUtil's default component to the deprecated overloads, which
 * do the actual inflation or binding for the layout id. setData is abstract, so a subclass decides
 * how the data reaches the views, while getData only returns what was last stored.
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

import com.google.android.material.button.MaterialButton;
import com.torrivo.shifter.R;
import com.torrivo.shifter.features.task.taskDetails.consumables.ConsumablesData;

public abstract class ItemConsumableIncrementBinding extends ViewDataBinding {

  @NonNull
  public final MaterialButton btnAdd;

  @NonNull
  public final MaterialButton btnMinus;

  @NonNull
  public final TextView tvFieldTitle;

  @NonNull
  public final TextView tvFieldValue;

  @NonNull
  public final View vDelayStartTime;

  @NonNull
  public final Guideline vgl50;

  /**
   * Set only through the subclass's setData. It is null until the first call and may be set back
   * to null.
   */
  @Bindable
  protected ConsumablesData mData;

  /**
   * _localFieldCount goes to the base class as the number of observable fields it must track. Each
   * view handle is final and assigned once here.
   */
  protected ItemConsumableIncrementBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton btnAdd, MaterialButton btnMinus, TextView tvFieldTitle, TextView tvFieldValue,
      View vDelayStartTime, Guideline vgl50) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnAdd = btnAdd;
    this.btnMinus = btnMinus;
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
  public static ItemConsumableIncrementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With a non-null root and attachToRoot true, the new view is added to that parent. With
    // false, the parent only supplies layout parameters, as with LayoutInflater.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the DataBindingComponent instance as type Object.
   * Use DataBindingUtil.setDefaultComponent to set DataBindingComponent.
   * @Deprecated use {@link #inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot)}
   */
  @Deprecated
  @NonNull
  public static ItemConsumableIncrementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemConsumableIncrementBinding>inflateInternal(inflater, R.layout.item_consumable_increment, root, attachToRoot, component);
  }

  @NonNull
  public static ItemConsumableIncrementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the DataBindingComponent instance as type Object.
   * Use DataBindingUtil.setDefaultComponent to set DataBindingComponent.
   * @Deprecated use {@link #inflate(LayoutInflater inflater)}
   */
  @Deprecated
  @NonNull
  public static ItemConsumableIncrementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller must add the returned root view
    // to a hierarchy itself.
    return ViewDataBinding.<ItemConsumableIncrementBinding>inflateInternal(inflater, R.layout.item_consumable_increment, null, false, component);
  }

  public static ItemConsumableIncrementBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the DataBindingComponent instance as type Object.
   * Use DataBindingUtil.setDefaultComponent to set DataBindingComponent.
   * @Deprecated use {@link #bind(View view)}
   */
  @Deprecated
  public static ItemConsumableIncrementBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view is expected to be the root of an item_consumable_increment layout, and the result
    // of the base bind is cast to this type.
    return (ItemConsumableIncrementBinding)bind(component, view, R.layout.item_consumable_increment);
  }
}
