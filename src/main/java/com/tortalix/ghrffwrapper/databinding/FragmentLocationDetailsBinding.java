/*
 * Gives typed access to the location-details layout's ten text views and its
 * LocationDetailsViewModel variable, and builds instances by inflating or binding
 * R.layout.fragment_location_details. Each inflate or bind overload without a component argument
 * forwards to the overload that takes one, passing DataBindingUtil.getDefaultComponent(). The
 * returned object is a concrete subclass that fills the view fields through the protected
 * constructor and implements setVm. Callers inflate or bind first and then call setVm, so the
 * subclass can push view-model values into the views.
 */
package com.tortalix.ghrffwrapper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.tortalix.ghrffwrapper.R;
import com.tortalix.ghrffwrapper.feature.map.locationDetails.LocationDetailsViewModel;

public abstract class FragmentLocationDetailsBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvBack;

  @NonNull
  public final TextView tvEquipmentAt;

  @NonNull
  public final TextView tvEquipmentAtLbl;

  @NonNull
  public final TextView tvLastKnownMaterial;

  @NonNull
  public final TextView tvLastKnownMaterialLabel;

  @NonNull
  public final TextView tvLastKnownOperator;

  @NonNull
  public final TextView tvLastKnownOperatorLbl;

  @NonNull
  public final TextView tvLastLastKnownActivity;

  @NonNull
  public final TextView tvLastLastKnownActivityLbl;

  @NonNull
  public final TextView tvLocation;

  @Bindable
  protected LocationDetailsViewModel mVm;

  /**
   * Stores the view references a subclass has already looked up, and passes _localFieldCount on to
   * ViewDataBinding. Argument order must match the order in which the subclass reads its bindings
   * array.
   */
  protected FragmentLocationDetailsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView tvBack, TextView tvEquipmentAt, TextView tvEquipmentAtLbl,
      TextView tvLastKnownMaterial, TextView tvLastKnownMaterialLabel, TextView tvLastKnownOperator,
      TextView tvLastKnownOperatorLbl, TextView tvLastLastKnownActivity,
      TextView tvLastLastKnownActivityLbl, TextView tvLocation) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvBack = tvBack;
    this.tvEquipmentAt = tvEquipmentAt;
    this.tvEquipmentAtLbl = tvEquipmentAtLbl;
    this.tvLastKnownMaterial = tvLastKnownMaterial;
    this.tvLastKnownMaterialLabel = tvLastKnownMaterialLabel;
    this.tvLastKnownOperator = tvLastKnownOperator;
    this.tvLastKnownOperatorLbl = tvLastKnownOperatorLbl;
    this.tvLastLastKnownActivity = tvLastLastKnownActivity;
    this.tvLastLastKnownActivityLbl = tvLastLastKnownActivityLbl;
    this.tvLocation = tvLocation;
  }

  /**
   * Implementations are expected to store the model and schedule a rebind. Null is allowed.
   */
  public abstract void setVm(@Nullable LocationDetailsViewModel vm);

  @Nullable
  public LocationDetailsViewModel getVm() {
    return mVm;
  }

  /**
   * With attachToRoot false, root only supplies layout parameters and the inflated view is not
   * added to it.
   */
  @NonNull
  public static FragmentLocationDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentLocationDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentLocationDetailsBinding>inflateInternal(inflater, R.layout.fragment_location_details, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the caller must attach binding.getRoot() itself.
   */
  @NonNull
  public static FragmentLocationDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentLocationDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentLocationDetailsBinding>inflateInternal(inflater, R.layout.fragment_location_details, null, false, component);
  }

  /**
   * Wraps a view that is already inflated, using the default component.
   */
  public static FragmentLocationDetailsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentLocationDetailsBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast succeeds only when the view belongs to this layout's binding type.
    return (FragmentLocationDetailsBinding)bind(component, view, R.layout.fragment_location_details);
  }
}
