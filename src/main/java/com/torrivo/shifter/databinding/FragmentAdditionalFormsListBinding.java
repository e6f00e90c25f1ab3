/*
 * Abstract binding for the additional-forms list layout. It holds typed references to four views
 * and a bindable view model, and it offers static factories that either inflate the layout or wrap
 * a view that is already inflated. A subclass fills the view fields through the constructor and
 * decides what setting the view model does. Every factory ends in the library's inflateInternal or
 * bind with this layout's resource id, and the overloads without a component use the default one.
 */
package com.torrivo.shifter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.torrivo.shifter.R;
import com.torrivo.shifter.features.additionalForms.list.AdditionalFormsListViewModel;

public abstract class FragmentAdditionalFormsListBinding extends ViewDataBinding {
  public final CardView btnAdd;

  public final MaterialCardView mcvContainer;

  public final RecyclerView rvAdditionalForms;

  public final TextView tvNoTasksMessage;

  /**
   * This is null until a subclass's setViewModel stores a value, and getViewModel returns it
   * unchanged.
   */
  @Bindable
  protected AdditionalFormsListViewModel mViewModel;

  /**
   * The views arrive already looked up by the subclass. _localFieldCount sizes the library's table
   * of observed fields, and the implementation here passes 0.
   */
  protected FragmentAdditionalFormsListBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CardView btnAdd, MaterialCardView mcvContainer,
      RecyclerView rvAdditionalForms, TextView tvNoTasksMessage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnAdd = btnAdd;
    this.mcvContainer = mcvContainer;
    this.rvAdditionalForms = rvAdditionalForms;
    this.tvNoTasksMessage = tvNoTasksMessage;
  }

  public abstract void setViewModel(@Nullable AdditionalFormsListViewModel viewModel);

  @Nullable
  public AdditionalFormsListViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentAdditionalFormsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is false, root only supplies layout parameters and the inflated view is
    // not added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAdditionalFormsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentAdditionalFormsListBinding>inflateInternal(inflater, R.layout.fragment_additional_forms_list, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentAdditionalFormsListBinding inflate(@NonNull LayoutInflater inflater) {
    // This delegates to the overload below, so the result has no parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAdditionalFormsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null root and attachToRoot false, the layout's root view is inflated detached and its
    // layout parameters from the XML are not applied.
    return ViewDataBinding.<FragmentAdditionalFormsListBinding>inflateInternal(inflater, R.layout.fragment_additional_forms_list, null, false, component);
  }

  public static FragmentAdditionalFormsListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentAdditionalFormsListBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The library looks up or creates the binding for a view inflated from this layout, and the
    // result is cast to this type.
    return (FragmentAdditionalFormsListBinding)bind(component, view, R.layout.fragment_additional_forms_list);
  }
}
