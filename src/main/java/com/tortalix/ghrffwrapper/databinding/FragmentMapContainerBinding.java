/*
 * Declares the map container's view fields and the inflate and bind calls that produce its
 * binding. Both paths hand R.layout.fragment_map_container to the data binding runtime, which
 * looks up the layout in the wrapper's mapper to get FragmentMapContainerBindingImpl. The view
 * fields are set once in the constructor and are final afterwards. Storing the view model is left
 * to that subclass's setVm.
 */
package com.tortalix.ghrffwrapper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.tortalix.ghrffwrapper.R;
import com.tortalix.ghrffwrapper.feature.map.MineMapViewModel;

/**
 * Binding for the mine map container layout: the map, the left panel of lists and details, and
 * the reset and current-equipment buttons. No expression reads the view model.
 */
public abstract class FragmentMapContainerBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton btnCurrentEquipmentLocation;

  @NonNull
  public final MaterialButton btnReset;

  @NonNull
  public final FrameLayout fgContainer;

  @NonNull
  public final RelativeLayout fgLeftContainer;

  @NonNull
  public final ImageView ivMenuToggle;

  @NonNull
  public final FrameLayout mapContainer;

  @NonNull
  public final TextView tvNoMapConfigured;

  /**
   * Protected so the subclass's setVm can store it and getVm can read it back; it may be null.
   */
  @Bindable
  protected MineMapViewModel mVm;

  /**
   * _localFieldCount is the number of observables the subclass tracks; the views come from that
   * subclass's slot table.
   */
  protected FragmentMapContainerBinding(Object _bindingComponent, View _root,
      int _localFieldCount, MaterialButton btnCurrentEquipmentLocation, MaterialButton btnReset,
      FrameLayout fgContainer, RelativeLayout fgLeftContainer, ImageView ivMenuToggle,
      FrameLayout mapContainer, TextView tvNoMapConfigured) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCurrentEquipmentLocation = btnCurrentEquipmentLocation;
    this.btnReset = btnReset;
    this.fgContainer = fgContainer;
    this.fgLeftContainer = fgLeftContainer;
    this.ivMenuToggle = ivMenuToggle;
    this.mapContainer = mapContainer;
    this.tvNoMapConfigured = tvNoMapConfigured;
  }

  public abstract void setVm(@Nullable MineMapViewModel vm);

  @Nullable
  public MineMapViewModel getVm() {
    return mVm;
  }

  /**
   * Uses the default component set through DataBindingUtil, which may be null.
   */
  @NonNull
  public static FragmentMapContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMapContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentMapContainerBinding>inflateInternal(inflater, R.layout.fragment_map_container, root, attachToRoot, component);
  }

  /**
   * The view must come from fragment_map_container with its root tag still in place; otherwise the
   * mapper throws.
   */
  public static FragmentMapContainerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMapContainerBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentMapContainerBinding)bind(component, view, R.layout.fragment_map_container);
  }
}
