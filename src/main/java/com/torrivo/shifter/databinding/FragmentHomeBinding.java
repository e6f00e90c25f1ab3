/*
 * Abstract binding for the home screen layout. It exposes the layout's views as final fields for
 * direct use and keeps a HomeViewModel reference for the concrete subclass to bind. The static
 * inflate and bind factories all route to ViewDataBinding with R.layout.fragment_home. The
 * generated subclass then supplies the view objects to the protected constructor in its parameter
 * order.
 */
package com.torrivo.shifter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import com.torrivo.shifter.R;
import com.torrivo.shifter.features.home.HomeViewModel;

import de.hdodenhof.circleimageview.CircleImageView;

public abstract class FragmentHomeBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout cvBottomMenu;

  /**
   * A FragmentContainerView hosts child fragments inside the home screen.
   */
  @NonNull
  public final FragmentContainerView fcvHome;

  @NonNull
  public final ImageView ivAdditionalForms;

  @NonNull
  public final ImageView ivGroundhogLogo;

  @NonNull
  public final ImageView ivLogout;

  /**
   * CircleImageView from the hdodenhof library draws its image cropped to a circle.
   */
  @NonNull
  public final CircleImageView ivProfilePic;

  @NonNull
  public final ImageView ivSync;

  @NonNull
  public final ImageView ivTasks;

  @NonNull
  public final TextView tvLastSync;

  @NonNull
  public final TextView tvLastSyncTitle;

  /**
   * A TextSwitcher rather than a TextView: it holds two TextViews and switches between them when
   * its text is set.
   */
  @NonNull
  public final TextSwitcher tvTasksTitle;

  @NonNull
  public final TextView tvTitle1;

  @NonNull
  public final TextView tvTitle2;

  @NonNull
  public final View vDivider;

  @NonNull
  public final View viewBar;

  /**
   * Marked as the bindable viewModel property. It is set through the subclass's setViewModel and
   * read back by getViewModel.
   */
  @Bindable
  protected HomeViewModel mViewModel;

  protected FragmentHomeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout cvBottomMenu, FragmentContainerView fcvHome, ImageView ivAdditionalForms,
      ImageView ivGroundhogLogo, ImageView ivLogout, CircleImageView ivProfilePic, ImageView ivSync,
      ImageView ivTasks, TextView tvLastSync, TextView tvLastSyncTitle, TextSwitcher tvTasksTitle,
      TextView tvTitle1, TextView tvTitle2, View vDivider, View viewBar) {
    // Each view argument is stored as given. Many parameters share a type, so a subclass that
    // passes two ImageViews in swapped order would still compile but wire the wrong fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.cvBottomMenu = cvBottomMenu;
    this.fcvHome = fcvHome;
    this.ivAdditionalForms = ivAdditionalForms;
    this.ivGroundhogLogo = ivGroundhogLogo;
    this.ivLogout = ivLogout;
    this.ivProfilePic = ivProfilePic;
    this.ivSync = ivSync;
    this.ivTasks = ivTasks;
    this.tvLastSync = tvLastSync;
    this.tvLastSyncTitle = tvLastSyncTitle;
    this.tvTasksTitle = tvTasksTitle;
    this.tvTitle1 = tvTitle1;
    this.tvTitle2 = tvTitle2;
    this.vDivider = vDivider;
    this.viewBar = viewBar;
  }

  /**
   * The concrete subclass decides how storing the model triggers a rebind.
   */
  public abstract void setViewModel(@Nullable HomeViewModel viewModel);

  @Nullable
  public HomeViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default DataBindingComponent. attachToRoot decides whether the inflated view is
    // added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentHomeBinding>inflateInternal(inflater, R.layout.fragment_home, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with a null parent and attachToRoot false, so the new view is not attached to any
    // parent.
    return ViewDataBinding.<FragmentHomeBinding>inflateInternal(inflater, R.layout.fragment_home, null, false, component);
  }

  public static FragmentHomeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentHomeBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view that is already inflated instead of creating a new one. The cast assumes the
    // view came from fragment_home.
    return (FragmentHomeBinding)bind(component, view, R.layout.fragment_home);
  }
}
