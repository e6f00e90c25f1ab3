/*
 * Declares the typed handle to the peer information layout: public final references to its views,
 * including the peer list, the mode switch and several status text views, plus the bindable
 * PeerInformationViewModel reference. Static inflate and bind factories all resolve to layout
 * fragment_peer_information, and overloads without a component fall back to DataBindingUtil's
 * default component. setViewModel is abstract, so the object the factories return is a subclass
 * that supplies it together with the binding logic. Callers work through this type and its fields.
 */
package com.torrivo.shifter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.torrivo.shifter.R;
import com.torrivo.shifter.features.p2p.frag.PeerInformationViewModel;

public abstract class FragmentPeerInformationBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clHeaders;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final MaterialCardView mcvContainer;

  @NonNull
  public final RecyclerView rvPeerList;

  @NonNull
  public final SwitchMaterial sMode;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final TextView tvDeviceName;

  @NonNull
  public final TextView tvModeTitle;

  @NonNull
  public final TextView tvNoPeersMessage;

  @NonNull
  public final TextView tvOperatorName;

  @NonNull
  public final TextView tvSyncStatus;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTotalDocumentsCount;

  /**
   * Exposed through getViewModel, and null until the subclass's setViewModel stores a model.
   */
  @Bindable
  protected PeerInformationViewModel mViewModel;

  /**
   * The subclass passes views it has already located. This constructor only stores them and hands
   * _localFieldCount to the parent unchanged.
   */
  protected FragmentPeerInformationBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout clHeaders, ImageView ivBack,
      MaterialCardView mcvContainer, RecyclerView rvPeerList, SwitchMaterial sMode,
      TextView textView3, TextView tvDeviceName, TextView tvModeTitle, TextView tvNoPeersMessage,
      TextView tvOperatorName, TextView tvSyncStatus, TextView tvTitle,
      TextView tvTotalDocumentsCount) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clHeaders = clHeaders;
    this.ivBack = ivBack;
    this.mcvContainer = mcvContainer;
    this.rvPeerList = rvPeerList;
    this.sMode = sMode;
    this.textView3 = textView3;
    this.tvDeviceName = tvDeviceName;
    this.tvModeTitle = tvModeTitle;
    this.tvNoPeersMessage = tvNoPeersMessage;
    this.tvOperatorName = tvOperatorName;
    this.tvSyncStatus = tvSyncStatus;
    this.tvTitle = tvTitle;
    this.tvTotalDocumentsCount = tvTotalDocumentsCount;
  }

  /**
   * Abstract: the concrete binding decides whether setting the model marks anything dirty or
   * schedules a rebind.
   */
  public abstract void setViewModel(@Nullable PeerInformationViewModel viewModel);

  @Nullable
  public PeerInformationViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentPeerInformationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component. With attachToRoot true the inflated root is added to
    // root; with false, root only supplies layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPeerInformationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentPeerInformationBinding>inflateInternal(inflater, R.layout.fragment_peer_information, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentPeerInformationBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the returned root is unattached until the caller adds it
    // somewhere.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPeerInformationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, matching the parentless overload above but with an explicit
    // component.
    return ViewDataBinding.<FragmentPeerInformationBinding>inflateInternal(inflater, R.layout.fragment_peer_information, null, false, component);
  }

  public static FragmentPeerInformationBinding bind(@NonNull View view) {
    // Binds a view already inflated from fragment_peer_information, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentPeerInformationBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The parent's bind returns a general binding for the layout id, so the result is cast to this
    // type.
    return (FragmentPeerInformationBinding)bind(component, view, R.layout.fragment_peer_information);
  }
}
