/*
 * Abstract binding for the consumables layout. It exposes a back image, a card container, a
 * RecyclerView and a title, plus a bindable view model. Static factories either inflate
 * fragment_consumables or wrap a view already inflated from it, with the short overloads passing
 * the default component. The subclass fills the view fields through the constructor and implements
 * setViewModel.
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
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.torrivo.shifter.R;
import com.torrivo.shifter.features.task.taskDetails.consumables.ConsumablesViewModel;

public abstract class FragmentConsumablesBinding extends ViewDataBinding {
  public final ImageView ivBack;

  public final MaterialCardView mcvContainer;

  public final RecyclerView rvConsumables;

  public final TextView tvTitle;

  /**
   * This is null until a subclass's setViewModel stores a value, and getViewModel returns it
   * unchanged.
   */
  @Bindable
  protected ConsumablesViewModel mViewModel;

  /**
   * The views arrive already looked up by the subclass, and _localFieldCount sizes the library's
   * table of observed fields.
   */
  protected FragmentConsumablesBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivBack, MaterialCardView mcvContainer, RecyclerView rvConsumables,
      TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBack = ivBack;
    this.mcvContainer = mcvContainer;
    this.rvConsumables = rvConsumables;
    this.tvTitle = tvTitle;
  }

  public abstract void setViewModel(@Nullable ConsumablesViewModel viewModel);

  @Nullable
  public ConsumablesViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentConsumablesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is false, root only supplies layout parameters and the inflated view is
    // not added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentConsumablesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentConsumablesBinding>inflateInternal(inflater, R.layout.fragment_consumables, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentConsumablesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentConsumablesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null root and attachToRoot false, the view is inflated detached and its XML layout
    // parameters are not applied.
    return ViewDataBinding.<FragmentConsumablesBinding>inflateInternal(inflater, R.layout.fragment_consumables, null, false, component);
  }

  public static FragmentConsumablesBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentConsumablesBinding bind(@NonNull View view, @Nullable Object component) {
    // The library looks up or creates the binding for a view inflated from this layout, and the
    // result is cast to this type.
    return (FragmentConsumablesBinding)bind(component, view, R.layout.fragment_consumables);
  }
}
