/*
 * Defines the base binding for the company-code input layout. It exposes that layout's proceed
 * button, code text field, progress bar and title view as final fields, and it holds the
 * CompanyCodeViewModel that the layout binds to. Static inflate and bind factories create an
 * instance for the partial_company_code_input layout, and a concrete subclass supplies
 * setViewModel. Callers get an instance from a factory, then set the view model, and from then on
 * the subclass keeps the views in step with that model.
 */
package com.torrivo.shifter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.torrivo.shifter.R;
import com.torrivo.shifter.features.init.companyCode.CompanyCodeViewModel;

public abstract class PartialCompanyCodeInputBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton btnProceed;

  @NonNull
  public final EditText etCompanyCode;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView tvTitleCompanyCode;

  /**
   * Written by the subclass's setViewModel and returned unchanged by getViewModel, so it stays
   * null until a model is set.
   */
  @Bindable
  protected CompanyCodeViewModel mViewModel;

  /**
   * The view arguments are stored in the same order they are received, and _localFieldCount tells
   * the base class how many observable slots the subclass will track.
   */
  protected PartialCompanyCodeInputBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton btnProceed, EditText etCompanyCode, ProgressBar progressBar,
      TextView tvTitleCompanyCode) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnProceed = btnProceed;
    this.etCompanyCode = etCompanyCode;
    this.progressBar = progressBar;
    this.tvTitleCompanyCode = tvTitleCompanyCode;
  }

  public abstract void setViewModel(@Nullable CompanyCodeViewModel viewModel);

  @Nullable
  public CompanyCodeViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static PartialCompanyCodeInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The overloads without a component argument pass DataBindingUtil's default component through
    // to their deprecated counterparts.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.partial_company_code_input, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static PartialCompanyCodeInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflation always uses the partial_company_code_input layout, and the result is typed to this
    // class because the layout's binding extends it.
    return ViewDataBinding.<PartialCompanyCodeInputBinding>inflateInternal(inflater, R.layout.partial_company_code_input, root, attachToRoot, component);
  }

  @NonNull
  public static PartialCompanyCodeInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.partial_company_code_input, null, false, component)
   */
  @NonNull
  @Deprecated
  public static PartialCompanyCodeInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<PartialCompanyCodeInputBinding>inflateInternal(inflater, R.layout.partial_company_code_input, null, false, component);
  }

  /**
   * Attaches to a view that has already been inflated from this layout, rather than inflating a
   * new one.
   */
  public static PartialCompanyCodeInputBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static PartialCompanyCodeInputBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind resolves the binding through the layout id, so this cast holds only for views
    // inflated from partial_company_code_input.
    return (PartialCompanyCodeInputBinding)bind(component, view, R.layout.partial_company_code_input);
  }
}
