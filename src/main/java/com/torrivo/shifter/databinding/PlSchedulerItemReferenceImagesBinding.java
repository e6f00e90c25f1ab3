/*
 * Declares the views and bindable variables of the reference-images scheduler row, along with the
 * static ways to obtain a binding for it. A concrete subclass implements the setters and writes
 * values into the views. This class only holds the view references and returns the last values
 * stored. Every inflate overload ends in inflateInternal with this row's layout. The bind
 * overloads attach a binding to a view already inflated from that layout.
 */
package com.torrivo.shifter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.torrivo.shifter.R;
import com.torrivo.shifter.features.scheduler.base.SCHEDULER_FIELDS;
import com.torrivo.shifter.features.scheduler.base.frag.SchedulerFragment;

import java.util.List;

public abstract class PlSchedulerItemReferenceImagesBinding extends ViewDataBinding {
  /**
   * The view references are final and set once in the constructor, so they stay fixed for the
   * binding's lifetime.
   */
  @NonNull
  public final MaterialButton btnNext;

  @NonNull
  public final ImageView ivCaptureReferenceImage;

  @NonNull
  public final RecyclerView rvReferenceImages;

  @NonNull
  public final TextView tvFieldTitle;

  @NonNull
  public final View vDelayStartTime;

  @NonNull
  public final Guideline vgl50;

  /**
   * The bindable fields hold whatever the subclass setters last stored. The getters return them
   * unchanged, so they read null until something is set.
   */
  @Bindable
  protected String mTitle;

  @Bindable
  protected SchedulerFragment mHostFragment;

  @Bindable
  protected List<SCHEDULER_FIELDS> mFieldData;

  /**
   * Receives views that the subclass has already located and cast. _localFieldCount is the number
   * of observed fields handed on to ViewDataBinding.
   */
  protected PlSchedulerItemReferenceImagesBinding(Object _bindingComponent, View _root,
      int _localFieldCount, MaterialButton btnNext, ImageView ivCaptureReferenceImage,
      RecyclerView rvReferenceImages, TextView tvFieldTitle, View vDelayStartTime, Guideline vgl50) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnNext = btnNext;
    this.ivCaptureReferenceImage = ivCaptureReferenceImage;
    this.rvReferenceImages = rvReferenceImages;
    this.tvFieldTitle = tvFieldTitle;
    this.vDelayStartTime = vDelayStartTime;
    this.vgl50 = vgl50;
  }

  /**
   * The subclass implements each setter, which stores the field and marks it for the next rebind.
   */
  public abstract void setTitle(@Nullable String title);

  @Nullable
  public String getTitle() {
    return mTitle;
  }

  public abstract void setHostFragment(@Nullable SchedulerFragment hostFragment);

  @Nullable
  public SchedulerFragment getHostFragment() {
    return mHostFragment;
  }

  public abstract void setFieldData(@Nullable List<SCHEDULER_FIELDS> fieldData);

  @Nullable
  public List<SCHEDULER_FIELDS> getFieldData() {
    return mFieldData;
  }

  @NonNull
  public static PlSchedulerItemReferenceImagesBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Passes the default component held by DataBindingUtil, which may be null.
    return inflate(inflater,  androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PlSchedulerItemReferenceImagesBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent and without attaching, so the parent's layout params are not applied
    // to the row.
    return inflate(inflater, (ViewGroup) null, false, component);
  }

  @NonNull
  public static PlSchedulerItemReferenceImagesBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot,  androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PlSchedulerItemReferenceImagesBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // All inflate paths end here. When attachToRoot is true, the inflated row is added to root.
    return ViewDataBinding.inflateInternal(inflater, R.layout.pl_scheduler_item_reference_images, root, attachToRoot, component);
  }

  @NonNull
  public static PlSchedulerItemReferenceImagesBinding bind(@NonNull View view) {
    // Attaches to a view already inflated from this layout, using the default component.
    return bind(view,  androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PlSchedulerItemReferenceImagesBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast is valid because the lookup is made with this row's layout id.
    return (PlSchedulerItemReferenceImagesBinding)bind(component, view, R.layout.pl_scheduler_item_reference_images);
  }
}
