/*
 * Declares the binding for a dialog layout with a title, a message, a primary button and a
 * secondary button. It holds a bindable TwoButtonAlertDialogFragment.DialogueData that supplies
 * the text and button setup. The static inflate and bind overloads create or attach a binding for
 * R.layout.fragment_two_button_dialog, and the ones without a component use DataBindingUtil's
 * default component. The concrete subclass supplies the views through the protected constructor
 * and turns setData into view updates.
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

import com.google.android.material.button.MaterialButton;
import com.torrivo.shifter.R;
import com.torrivo.shifter.common.ui.TwoButtonAlertDialogFragment;

public abstract class FragmentTwoButtonDialogBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton btnPrimary;

  @NonNull
  public final MaterialButton btnSecondary;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvTitle;

  /**
   * Read by the subclass's executeBindings. A null value makes it bind null text to the views.
   */
  @Bindable
  protected TwoButtonAlertDialogFragment.DialogueData mData;

  /**
   * Receives views that the subclass has already cast from its bindings array, in the order
   * primary button, secondary button, message, title.
   */
  protected FragmentTwoButtonDialogBinding(Object _bindingComponent, View _root,
      int _localFieldCount, MaterialButton btnPrimary, MaterialButton btnSecondary,
      TextView tvMessage, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnPrimary = btnPrimary;
    this.btnSecondary = btnSecondary;
    this.tvMessage = tvMessage;
    this.tvTitle = tvTitle;
  }

  /**
   * Abstract so the subclass can mark the data dirty and schedule a rebind.
   */
  public abstract void setData(@Nullable TwoButtonAlertDialogFragment.DialogueData data);

  @Nullable
  public TwoButtonAlertDialogFragment.DialogueData getData() {
    // Returns the last DialogueData set, or null.
    return mData;
  }

  @NonNull
  public static FragmentTwoButtonDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Goes through the component overload with the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentTwoButtonDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the dialog layout into root, attaching it only when attachToRoot is true.
    return ViewDataBinding.<FragmentTwoButtonDialogBinding>inflateInternal(inflater, R.layout.fragment_two_button_dialog, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentTwoButtonDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentTwoButtonDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes no parent, so the inflated view stays detached.
    return ViewDataBinding.<FragmentTwoButtonDialogBinding>inflateInternal(inflater, R.layout.fragment_two_button_dialog, null, false, component);
  }

  public static FragmentTwoButtonDialogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentTwoButtonDialogBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes the view came from fragment_two_button_dialog.
    return (FragmentTwoButtonDialogBinding)bind(component, view, R.layout.fragment_two_button_dialog);
  }
}
