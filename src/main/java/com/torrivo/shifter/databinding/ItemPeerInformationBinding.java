/*
 * Abstract binding for R.layout.item_peer_information with three TextViews for device name,
 * operator name and sync status, and a bindable PeerInformation. The static inflate and bind
 * factories send the layout id to ViewDataBinding, which builds the concrete binding. The view
 * fields are final and set once in the constructor. mData is stored by the subclass's setData and
 * read back through getData.
 */
package com.torrivo.shifter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.torrivo.shifter.R;
import com.torrivo.shifter.features.p2p.PeerInformation;

/**
 * Binding base for item_peer_information: a nearby peer's device and operator names, bound from
 * PeerInformation, and its sync status, which the adapter writes.
 */
public abstract class ItemPeerInformationBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvDeviceName;

  @NonNull
  public final TextView tvOperatorName;

  /**
   * The layout binds no value to this view, so its text stays as the layout sets it until other
   * code writes to it.
   */
  @NonNull
  public final TextView tvSyncStatus;

  /**
   * This stays null until setData is called, and getData returns it as it is.
   */
  @Bindable
  protected PeerInformation mData;

  protected ItemPeerInformationBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvDeviceName, TextView tvOperatorName, TextView tvSyncStatus) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvDeviceName = tvDeviceName;
    this.tvOperatorName = tvOperatorName;
    this.tvSyncStatus = tvSyncStatus;
  }

  /**
   * The subclass stores the value and schedules the views to update from it.
   */
  public abstract void setData(@Nullable PeerInformation data);

  @Nullable
  public PeerInformation getData() {
    return mData;
  }

  @NonNull
  public static ItemPeerInformationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // This uses the default DataBindingComponent; attachToRoot decides whether the row is added to
    // root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemPeerInformationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemPeerInformationBinding>inflateInternal(inflater, R.layout.item_peer_information, root, attachToRoot, component);
  }

  @NonNull
  public static ItemPeerInformationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemPeerInformationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The view is inflated without a parent, so it gets no parent layout params and is not
    // attached.
    return ViewDataBinding.<ItemPeerInformationBinding>inflateInternal(inflater, R.layout.item_peer_information, null, false, component);
  }

  public static ItemPeerInformationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemPeerInformationBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id selects which binding class the framework builds for the view.
    return (ItemPeerInformationBinding)bind(component, view, R.layout.item_peer_information);
  }
}
