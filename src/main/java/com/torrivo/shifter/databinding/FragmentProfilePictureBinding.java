/*
 * Holds the profile-picture layout's back button, round picture and edit button, plus the
 * ProfilePictureViewModel variable that a concrete subclass stores through setViewModel. The
 * static inflate and bind methods create the concrete binding for
 * R.layout.fragment_profile_picture through ViewDataBinding and DataBindingUtil. The overloads
 * without a component use the default component.
 */
package com.torrivo.shifter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.torrivo.shifter.R;
import com.torrivo.shifter.features.profile.ProfilePictureViewModel;
import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Binding base for fragment_profile_picture: the back button, the round picture and the button that
 * opens the picture picker. The picture itself is set by the fragment.
 */
public abstract class FragmentProfilePictureBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton btnEditProfilePicture;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final CircleImageView ivProfilePicture;

  /**
   * Written only by the subclass's setViewModel and returned by getViewModel.
   */
  @Bindable
  protected ProfilePictureViewModel mViewModel;

  /**
   * _localFieldCount is the number of observable fields the subclass watches. The views are passed
   * in already found from the inflated tree.
   */
  protected FragmentProfilePictureBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton btnEditProfilePicture, ImageView ivBack, CircleImageView ivProfilePicture) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnEditProfilePicture = btnEditProfilePicture;
    this.ivBack = ivBack;
    this.ivProfilePicture = ivProfilePicture;
  }

  public abstract void setViewModel(@Nullable ProfilePictureViewModel viewModel);

  @Nullable
  public ProfilePictureViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentProfilePictureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot has the LayoutInflater meaning: when true, the inflated view is added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentProfilePictureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates fragment_profile_picture and returns the binding that is attached to its root.
    return ViewDataBinding.<FragmentProfilePictureBinding>inflateInternal(inflater, R.layout.fragment_profile_picture, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentProfilePictureBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload has no parent, so the layout is inflated without parent layout params and is
    // not attached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentProfilePictureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentProfilePictureBinding>inflateInternal(inflater, R.layout.fragment_profile_picture, null, false, component);
  }

  /**
   * For a view that has already been inflated from fragment_profile_picture.
   */
  public static FragmentProfilePictureBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentProfilePictureBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast depends on the view coming from this layout.
    return (FragmentProfilePictureBinding)bind(component, view, R.layout.fragment_profile_picture);
  }
}
