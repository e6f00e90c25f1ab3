/*
 * Gives typed access to the equipment-details layout's twelve text views and its view-model
 * variable, and builds instances by inflating or binding R.layout.fragment_equipments_details.
 * Each inflate or bind overload without a component argument forwards to the overload that takes
 * one, passing DataBindingUtil.getDefaultComponent(). The object returned is a concrete subclass
 * such as FragmentEquipmentsDetailsBindingImpl, which fills the view fields through the protected
 * constructor and implements setVm. Callers inflate or bind first and then call setVm, so the
 * subclass can push the view model's values into the views.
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
import com.tortalix.ghrffwrapper.feature.map.equipmentDetails.EquipmentDetailsViewModel;

public abstract class FragmentEquipmentsDetailsBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvBack;

  @NonNull
  public final TextView tvEquipment;

  @NonNull
  public final TextView tvLastHeartBeat;

  @NonNull
  public final TextView tvLastHeartBeatLbl;

  @NonNull
  public final TextView tvLastKnownLocation;

  @NonNull
  public final TextView tvLastKnownLocationLbl;

  @NonNull
  public final TextView tvLastKnownOperator;

  @NonNull
  public final TextView tvLastKnownOperatorLbl;

  @NonNull
  public final TextView tvLastUpdate;

  @NonNull
  public final TextView tvLastUpdateLbl;

  @NonNull
  public final TextView tvRTLS;

  @NonNull
  public final TextView tvRTLSLabel;

  @Bindable
  protected EquipmentDetailsViewModel mVm;

  /**
   * Stores view references the subclass has already looked up. _localFieldCount goes to
   * ViewDataBinding; the subclass passes 4, one for each LiveData slot its onFieldChange handles.
   */
  protected FragmentEquipmentsDetailsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView tvBack, TextView tvEquipment, TextView tvLastHeartBeat,
      TextView tvLastHeartBeatLbl, TextView tvLastKnownLocation, TextView tvLastKnownLocationLbl,
      TextView tvLastKnownOperator, TextView tvLastKnownOperatorLbl, TextView tvLastUpdate,
      TextView tvLastUpdateLbl, TextView tvRTLS, TextView tvRTLSLabel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvBack = tvBack;
    this.tvEquipment = tvEquipment;
    this.tvLastHeartBeat = tvLastHeartBeat;
    this.tvLastHeartBeatLbl = tvLastHeartBeatLbl;
    this.tvLastKnownLocation = tvLastKnownLocation;
    this.tvLastKnownLocationLbl = tvLastKnownLocationLbl;
    this.tvLastKnownOperator = tvLastKnownOperator;
    this.tvLastKnownOperatorLbl = tvLastKnownOperatorLbl;
    this.tvLastUpdate = tvLastUpdate;
    this.tvLastUpdateLbl = tvLastUpdateLbl;
    this.tvRTLS = tvRTLS;
    this.tvRTLSLabel = tvRTLSLabel;
  }

  /**
   * Implementations store the view model and schedule a rebind. Null is allowed and leaves the
   * bound text views empty.
   */
  public abstract void setVm(@Nullable EquipmentDetailsViewModel vm);

  @Nullable
  public EquipmentDetailsViewModel getVm() {
    return mVm;
  }

  /**
   * With attachToRoot false, root only supplies layout parameters and the inflated view is not
   * added to it.
   */
  @NonNull
  public static FragmentEquipmentsDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentEquipmentsDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentEquipmentsDetailsBinding>inflateInternal(inflater, R.layout.fragment_equipments_details, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the caller must attach binding.getRoot() itself.
   */
  @NonNull
  public static FragmentEquipmentsDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentEquipmentsDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentEquipmentsDetailsBinding>inflateInternal(inflater, R.layout.fragment_equipments_details, null, false, component);
  }

  /**
   * Wraps a view that is already inflated instead of creating a new one.
   */
  public static FragmentEquipmentsDetailsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentEquipmentsDetailsBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast succeeds only when the view belongs to this layout's binding type.
    return (FragmentEquipmentsDetailsBinding)bind(component, view, R.layout.fragment_equipments_details);
  }
}
