package com.torrivo.shifter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;
import com.torrivo.shifter.R;
import com.torrivo.shifter.features.additionalForms.add.AddAdditionalFormViewModel;

/**
 * Abstract binding for the add-additional-form layout; the concrete subclass supplies setViewModel
 * and the change tracking.
 */
public abstract class FragmentAddAdditionalFromBinding extends ViewDataBinding {

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivDone;

  @NonNull
  public final MaterialCardView mcvContainer;

  @NonNull
  public final LinearLayout rFFContainer;

  @NonNull
  public final TextView tvTitle;

  @Bindable
  protected AddAdditionalFormViewModel mViewModel;

  /**
   * Every view reference is final and assigned once here; the views come from the subclass, which
   * maps the inflated layout.
   */
  protected FragmentAddAdditionalFromBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView ivBack, ImageView ivDone, MaterialCardView mcvContainer,
      LinearLayout rFFContainer, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBack = ivBack;
    this.ivDone = ivDone;
    this.mcvContainer = mcvContainer;
    this.rFFContainer = rFFContainer;
    this.tvTitle = tvTitle;
  }

  /**
   * Gets the data that is bound to this view.
   *
   * @return the bound data or null if no data is bound to the view
   */
  public AddAdditionalFormViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Sets the data to bind to this view.
   *
   * @param viewModel The new data to bind to the view.
   */
  public abstract void setViewModel(@Nullable AddAdditionalFormViewModel viewModel);

  /**
   * This overload uses the default binding component; the overloads that take a component are
   * deprecated.
   */
  @NonNull
  public static FragmentAddAdditionalFromBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @param inflater The LayoutInflater used to inflate the view.
   * @param root A parent to be used in creating the LayoutParams.
   * @param attachToRoot True if the inflated View is to be connected to the provided parent, false otherwise.
   * @param component The DataBindingComponent used for binding.
   * @return The instance of FragmentAddAdditionalFromBinding.
   */
  @NonNull
  @Deprecated
  public static FragmentAddAdditionalFromBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.fragment_add_additional_from, so the layout must produce
    // this binding type or the cast fails.
    return ViewDataBinding.<FragmentAddAdditionalFromBinding>inflateInternal(inflater, R.layout.fragment_add_additional_from, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentAddAdditionalFromBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @param inflater The LayoutInflater used to inflate the view.
   * @param component The DataBindingComponent used for binding.
   * @return The instance of FragmentAddAdditionalFromBinding.
   */
  @NonNull
  @Deprecated
  public static FragmentAddAdditionalFromBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so no LayoutParams come from a container and the view is never
    // attached.
    return ViewDataBinding.<FragmentAddAdditionalFromBinding>inflateInternal(inflater, R.layout.fragment_add_additional_from, null, false, component);
  }

  @NonNull
  public static FragmentAddAdditionalFromBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @param view The root view of the inflated layout.
   * @param component The DataBindingComponent used for binding.
   * @return The instance of FragmentAddAdditionalFromBinding.
   */
  @NonNull
  @Deprecated
  public static FragmentAddAdditionalFromBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast is valid only when the view's root was inflated from fragment_add_additional_from.
    return (FragmentAddAdditionalFromBinding)bind(component, view, R.layout.fragment_add_additional_from);
  }
}
