/*
 * Abstract binding for the crash-info layout. It exposes a logout button, a card container, a
 * scrolling crash log with its text view, the crash title and message views, and a bindable view
 * model. Static factories either inflate fragment_crash_info or wrap a view already inflated from
 * it, and the short overloads use the default component. A subclass fills the fields through the
 * constructor and implements setViewModel.
 */
package com.torrivo.shifter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;
import com.torrivo.shifter.R;
import com.torrivo.shifter.features.crashRecovery.crashInfo.CrashInfoViewModel;

public abstract class FragmentCrashInfoBinding extends ViewDataBinding {
  public final Button btnLogout;

  public final MaterialCardView mcvContainer;

  public final ScrollView svCrashLog;

  public final TextView tvCrashLog;

  public final TextView tvCrashMessageMessage;

  public final TextView tvCrashMessageTitle;

  /**
   * This is null until a subclass's setViewModel stores a value, and getViewModel returns it
   * unchanged.
   */
  @Bindable
  protected CrashInfoViewModel mViewModel;

  /**
   * The subclass passes each view already looked up, in this parameter order, and _localFieldCount
   * sizes the library's table of observed fields.
   */
  protected FragmentCrashInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnLogout, MaterialCardView mcvContainer, ScrollView svCrashLog, TextView tvCrashLog,
      TextView tvCrashMessageMessage, TextView tvCrashMessageTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnLogout = btnLogout;
    this.mcvContainer = mcvContainer;
    this.svCrashLog = svCrashLog;
    this.tvCrashLog = tvCrashLog;
    this.tvCrashMessageMessage = tvCrashMessageMessage;
    this.tvCrashMessageTitle = tvCrashMessageTitle;
  }

  public abstract void setViewModel(@Nullable CrashInfoViewModel viewModel);

  @Nullable
  public CrashInfoViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentCrashInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is false, root only supplies layout parameters and the inflated view is
    // not added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCrashInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentCrashInfoBinding>inflateInternal(inflater, R.layout.fragment_crash_info, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentCrashInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCrashInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null root and attachToRoot false, the view is inflated detached and its XML layout
    // parameters are not applied.
    return ViewDataBinding.<FragmentCrashInfoBinding>inflateInternal(inflater, R.layout.fragment_crash_info, null, false, component);
  }

  public static FragmentCrashInfoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentCrashInfoBinding bind(@NonNull View view, @Nullable Object component) {
    // The library looks up or creates the binding for a view inflated from this layout, and the
    // result is cast to this type.
    return (FragmentCrashInfoBinding)bind(component, view, R.layout.fragment_crash_info);
  }
}
