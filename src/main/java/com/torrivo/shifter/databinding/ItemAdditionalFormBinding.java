/*
 * Declares the binding for a list item that shows an additional-form entry. It exposes a dot
 * button, the root ConstraintLayout, a clock icon, a second MaterialButton, an equipment label and
 * a time label as final fields, and holds a bindable CbUtilForms. The static inflate and bind
 * overloads create or attach a binding for R.layout.item_additional_form, and the ones without a
 * component use DataBindingUtil's default component. A concrete subclass supplies the views and
 * implements setData.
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
import com.torrivo.data.models.CbUtilForms;
import com.torrivo.shifter.R;

public abstract class ItemAdditionalFormBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton btnDot;

  @NonNull
  public final ConstraintLayout clRoot;

  @NonNull
  public final ImageView ivClock;

  @NonNull
  public final MaterialButton materialButton;

  @NonNull
  public final TextView tvEquipment;

  @NonNull
  public final TextView tvTime;

  /**
   * Holds the item's current CbUtilForms. It is null until setData is called on the concrete
   * binding.
   */
  @Bindable
  protected CbUtilForms mData;

  /**
   * Takes views that the subclass has already resolved and cast. _localFieldCount sizes the
   * observable registrations kept by ViewDataBinding.
   */
  protected ItemAdditionalFormBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton btnDot, ConstraintLayout clRoot, ImageView ivClock,
      MaterialButton materialButton, TextView tvEquipment, TextView tvTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnDot = btnDot;
    this.clRoot = clRoot;
    this.ivClock = ivClock;
    this.materialButton = materialButton;
    this.tvEquipment = tvEquipment;
    this.tvTime = tvTime;
  }

  /**
   * Abstract so the concrete binding decides how a new item updates the views.
   */
  public abstract void setData(@Nullable CbUtilForms data);

  @Nullable
  public CbUtilForms getData() {
    // Returns the last item set, or null.
    return mData;
  }

  @NonNull
  public static ItemAdditionalFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the component overload with the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemAdditionalFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates item_additional_form into root, attaching it only when attachToRoot is true.
    return ViewDataBinding.<ItemAdditionalFormBinding>inflateInternal(inflater, R.layout.item_additional_form, root, attachToRoot, component);
  }

  @NonNull
  public static ItemAdditionalFormBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemAdditionalFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching. Layout params are then not resolved against a
    // parent.
    return ViewDataBinding.<ItemAdditionalFormBinding>inflateInternal(inflater, R.layout.item_additional_form, null, false, component);
  }

  public static ItemAdditionalFormBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemAdditionalFormBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the view was inflated from item_additional_form.
    return (ItemAdditionalFormBinding)bind(component, view, R.layout.item_additional_form);
  }
}
