/*
 * Declares the typed handle to the login layout: one public final field per view with an id, the
 * bindable login view model reference, and static factories that inflate or bind the layout. Every
 * factory ends in the parent's inflate or bind with layout fragment_login. Overloads without a
 * component pass DataBindingUtil's default component. setViewModel is abstract, so the object the
 * factories return is a subclass that supplies it along with the binding logic.
 */
package com.torrivo.shifter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.torrivo.shifter.R;
import com.torrivo.shifter.features.init.login.LoginViewModel;

public abstract class FragmentLoginBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton btnProceed;

  @NonNull
  public final EditText etPassword;

  @NonNull
  public final EditText etUserId;

  @NonNull
  public final ImageView ivBackground;

  @NonNull
  public final ImageView ivGroundHogLogo;

  @NonNull
  public final ImageView ivGroundHogMiner;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView tvSupervisorTitle;

  @NonNull
  public final TextView tvTitlePassword;

  @NonNull
  public final TextView tvTitleUserId;

  @NonNull
  public final TextView tvVersionNumber;

  /**
   * Read through getViewModel and written by the subclass's setViewModel. It stays null until a
   * model is set.
   */
  @Bindable
  protected LoginViewModel mViewModel;

  /**
   * Receives views the subclass has already located, and only stores them; _localFieldCount goes
   * to the parent as the number of observed values.
   */
  protected FragmentLoginBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton btnProceed, EditText etPassword, EditText etUserId, ImageView ivBackground,
      ImageView ivGroundHogLogo, ImageView ivGroundHogMiner, ProgressBar progressBar,
      TextView tvSupervisorTitle, TextView tvTitlePassword, TextView tvTitleUserId,
      TextView tvVersionNumber) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnProceed = btnProceed;
    this.etPassword = etPassword;
    this.etUserId = etUserId;
    this.ivBackground = ivBackground;
    this.ivGroundHogLogo = ivGroundHogLogo;
    this.ivGroundHogMiner = ivGroundHogMiner;
    this.progressBar = progressBar;
    this.tvSupervisorTitle = tvSupervisorTitle;
    this.tvTitlePassword = tvTitlePassword;
    this.tvTitleUserId = tvTitleUserId;
    this.tvVersionNumber = tvVersionNumber;
  }

  public abstract void setViewModel(@Nullable LoginViewModel viewModel);

  @Nullable
  public LoginViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only supplies layout parameters, and the caller adds the
    // returned root view itself.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentLoginBinding>inflateInternal(inflater, R.layout.fragment_login, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent container, so the returned root is unattached and gets no layout
    // parameters from a parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<FragmentLoginBinding>inflateInternal(inflater, R.layout.fragment_login, null, false, component);
  }

  public static FragmentLoginBinding bind(@NonNull View view) {
    // Binds a view already inflated from fragment_login, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentLoginBinding bind(@NonNull View view, @Nullable Object component) {
    // The parent's bind returns a general binding for the layout id, so the result is cast to this
    // type.
    return (FragmentLoginBinding)bind(component, view, R.layout.fragment_login);
  }
}
