/*
 * Holds typed handles to the dot button, root, toggle image, title text and divider of the
 * item_data_selection layout, plus the ItemData bound to them. Static factories inflate or bind
 * that layout as this type. The overloads without a component pass DataBindingUtil's default
 * component to the deprecated ones, which do the work. setData is abstract and left to a subclass,
 * and getData only returns the last value stored.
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

import com.google.android.material.button.MaterialButton;
import com.torrivo.shifter.R;
import com.torrivo.shifter.features.dataPicker.ItemData;

public abstract class ItemDataSelectionBinding extends ViewDataBinding {

  @NonNull
  public final MaterialButton btnDot;

  @NonNull
  public final ConstraintLayout clRoot;

  @NonNull
  public final ImageView ivToggle;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final View vDivider;

  /**
   * Null until setData is first called, and it may be set back to null later.
   */
  @Bindable
  protected ItemData mData;

  /**
   * The local field count goes to the base class as the number of observable fields to track. The
   * handles are final and set once.
   */
  protected ItemDataSelectionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton btnDot, ConstraintLayout clRoot, ImageView ivToggle, TextView textView2,
      View vDivider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnDot = btnDot;
    this.clRoot = clRoot;
    this.ivToggle = ivToggle;
    this.textView2 = textView2;
    this.vDivider = vDivider;
  }

  public abstract void setData(@Nullable ItemData data);

  @Nullable
  public ItemData getData() {
    return mData;
  }

  @NonNull
  public static ItemDataSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // A non-null root with attachToRoot true adds the view to that parent. With false, the parent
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
  public static ItemDataSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemDataSelectionBinding>inflateInternal(inflater, R.layout.item_data_selection, root, attachToRoot, component);
  }

  @NonNull
  public static ItemDataSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the DataBindingComponent instance as type Object.
   * Use DataBindingUtil.setDefaultComponent to set DataBindingComponent.
   * @Deprecated use {@link #inflate(LayoutInflater inflater)}
   */
  @Deprecated
  @NonNull
  public static ItemDataSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller adds the root view.
    return ViewDataBinding.<ItemDataSelectionBinding>inflateInternal(inflater, R.layout.item_data_selection, null, false, component);
  }

  public static ItemDataSelectionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the DataBindingComponent instance as type Object.
   * Use DataBindingUtil.setDefaultComponent to set DataBindingComponent.
   * @Deprecated use {@link #bind(View view)}
   */
  @Deprecated
  public static ItemDataSelectionBinding bind(@NonNull View view, @Nullable Object component) {
    // The view should be the root of an item_data_selection layout, and the base result is cast to
    // this type.
    return (ItemDataSelectionBinding)bind(component, view, R.layout.item_data_selection);
  }
}
