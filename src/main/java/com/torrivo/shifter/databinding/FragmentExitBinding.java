/*
 * Abstract binding for the exit screen layout. It holds the single card view the layout exposes
 * plus an ExitViewModel, and its static inflate and bind factories all pass R.layout.fragment_exit
 * to ViewDataBinding, which builds the concrete implementation.
 */
package com.torrivo.shifter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;
import com.torrivo.shifter.R;
import com.torrivo.shifter.features.profile.exit.ExitViewModel;

public abstract class FragmentExitBinding extends ViewDataBinding {
  @NonNull
  public final MaterialCardView mcvContainer;

  /**
   * Marked as the bindable viewModel property. Subclasses assign it in setViewModel, and
   * getViewModel only reads it back.
   */
  @Bindable
  protected ExitViewModel mViewModel;

  protected FragmentExitBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialCardView mcvContainer) {
    // _localFieldCount is the number of observable slots the subclass watches. The card reference
    // is stored after the base class is set up.
    super(_bindingComponent, _root, _localFieldCount);
    this.mcvContainer = mcvContainer;
  }

  public abstract void setViewModel(@Nullable ExitViewModel viewModel);

  @Nullable
  public ExitViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentExitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default DataBindingComponent. attachToRoot decides whether the inflated view is
    // added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentExitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentExitBinding>inflateInternal(inflater, R.layout.fragment_exit, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentExitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentExitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with a null parent and attachToRoot false, so the new view is not attached to any
    // parent.
    return ViewDataBinding.<FragmentExitBinding>inflateInternal(inflater, R.layout.fragment_exit, null, false, component);
  }

  public static FragmentExitBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentExitBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view that is already inflated instead of creating a new one. The cast assumes the
    // view came from fragment_exit.
    return (FragmentExitBinding)bind(component, view, R.layout.fragment_exit);
  }
}
