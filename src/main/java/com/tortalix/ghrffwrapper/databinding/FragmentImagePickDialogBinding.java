/*
 * Gives typed access to the image-pick dialog layout's four buttons, main ConstraintLayout,
 * progress bar and text view, along with a bindable String named data. It builds instances by
 * inflating or binding R.layout.fragment_image_pick_dialog. Each overload without a component
 * argument forwards to the one that takes DataBindingUtil.getDefaultComponent(). The subclass
 * fills the view fields through the protected constructor and implements setData.
 */
package com.tortalix.ghrffwrapper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.tortalix.ghrffwrapper.R;

public abstract class FragmentImagePickDialogBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton btCamera;

  @NonNull
  public final MaterialButton btCancel;

  @NonNull
  public final MaterialButton btDocument;

  @NonNull
  public final MaterialButton btGallery;

  @NonNull
  public final ConstraintLayout clLayoutMain;

  @NonNull
  public final ProgressBar pBar;

  @NonNull
  public final TextView textView;

  /**
   * Backing field returned by getData. It is set through the subclass's setData.
   */
  @Bindable
  protected String mData;

  /**
   * Stores view references the subclass has already looked up. The subclass passes 0 as
   * _localFieldCount, so no observable fields are tracked.
   */
  protected FragmentImagePickDialogBinding(Object _bindingComponent, View _root,
      int _localFieldCount, MaterialButton btCamera, MaterialButton btCancel,
      MaterialButton btDocument, MaterialButton btGallery, ConstraintLayout clLayoutMain,
      ProgressBar pBar, TextView textView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btCamera = btCamera;
    this.btCancel = btCancel;
    this.btDocument = btDocument;
    this.btGallery = btGallery;
    this.clLayoutMain = clLayoutMain;
    this.pBar = pBar;
    this.textView = textView;
  }

  /**
   * Null is accepted.
   */
  public abstract void setData(@Nullable String data);

  @Nullable
  public String getData() {
    return mData;
  }

  /**
   * With attachToRoot false, root only supplies layout parameters and the inflated view stays
   * detached.
   */
  @NonNull
  public static FragmentImagePickDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentImagePickDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentImagePickDialogBinding>inflateInternal(inflater, R.layout.fragment_image_pick_dialog, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the caller attaches binding.getRoot() itself.
   */
  @NonNull
  public static FragmentImagePickDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentImagePickDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentImagePickDialogBinding>inflateInternal(inflater, R.layout.fragment_image_pick_dialog, null, false, component);
  }

  /**
   * Wraps an existing view of this layout instead of inflating a new one.
   */
  public static FragmentImagePickDialogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentImagePickDialogBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (FragmentImagePickDialogBinding)bind(component, view, R.layout.fragment_image_pick_dialog);
  }
}
