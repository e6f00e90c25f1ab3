/*
 * Abstract binding for the company-code layout. It exposes image and text views, a nested binding
 * for a code-input section, two sections typed as plain views, and a bindable view model. Static
 * factories inflate the layout or wrap an existing view, and a subclass supplies the fields
 * through the constructor and implements setViewModel. Every factory goes through the library's
 * inflateInternal or bind with the fragment_company_code resource id, and the overloads without a
 * component use the default one.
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
import com.torrivo.shifter.features.init.companyCode.CompanyCodeViewModel;

public abstract class FragmentCompanyCodeBinding extends ViewDataBinding {
  public final ImageView ivBackground;

  public final ImageView ivGroundHogLogo;

  public final ImageView ivGroundHogMiner;

  /**
   * This is held as its own binding type, so the views inside it are reached through that object
   * rather than through fields here.
   */
  public final PartialCompanyCodeInputBinding plCompanyCodeInput;

  /**
   * Typed as a plain View, this field exposes only that view and none of its children.
   */
  public final View plDataSyncing;

  public final View plSyncFailure;

  public final TextView tvSupervisorTitle;

  public final TextView tvVersionNumber;

  /**
   * This is null until a subclass's setViewModel stores a value, and getViewModel returns it
   * unchanged.
   */
  @Bindable
  protected CompanyCodeViewModel mViewModel;

  /**
   * The subclass passes each view already looked up, in this parameter order, and _localFieldCount
   * sizes the library's table of observed fields.
   */
  protected FragmentCompanyCodeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivBackground, ImageView ivGroundHogLogo, ImageView ivGroundHogMiner,
      PartialCompanyCodeInputBinding plCompanyCodeInput, View plDataSyncing, View plSyncFailure,
      TextView tvSupervisorTitle, TextView tvVersionNumber) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBackground = ivBackground;
    this.ivGroundHogLogo = ivGroundHogLogo;
    this.ivGroundHogMiner = ivGroundHogMiner;
    this.plCompanyCodeInput = plCompanyCodeInput;
    this.plDataSyncing = plDataSyncing;
    this.plSyncFailure = plSyncFailure;
    this.tvSupervisorTitle = tvSupervisorTitle;
    this.tvVersionNumber = tvVersionNumber;
  }

  public abstract void setViewModel(@Nullable CompanyCodeViewModel viewModel);

  @Nullable
  public CompanyCodeViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentCompanyCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is false, root only supplies layout parameters and the inflated view is
    // not added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCompanyCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentCompanyCodeBinding>inflateInternal(inflater, R.layout.fragment_company_code, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentCompanyCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCompanyCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null root and attachToRoot false, the view is inflated detached and its XML layout
    // parameters are not applied.
    return ViewDataBinding.<FragmentCompanyCodeBinding>inflateInternal(inflater, R.layout.fragment_company_code, null, false, component);
  }

  public static FragmentCompanyCodeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentCompanyCodeBinding bind(@NonNull View view, @Nullable Object component) {
    // The library looks up or creates the binding for a view inflated from this layout, and the
    // result is cast to this type.
    return (FragmentCompanyCodeBinding)bind(component, view, R.layout.fragment_company_code);
  }
}
