/*
 * Declares the views and bindable variables of the selectable scheduler row, along with static
 * factories to inflate it or attach to an existing view. The subclass implements the three setters
 * and applies their values to the views. This class keeps the view references and returns the
 * stored values. Every inflate path ends in inflateInternal with the selectable row's layout.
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

import com.google.android.material.button.MaterialButton;
import com.torrivo.shifter.R;
import com.torrivo.shifter.features.scheduler.base.SCHEDULER_FIELDS;
import com.torrivo.shifter.features.scheduler.base.frag.SchedulerFragment;

import java.util.List;

public abstract class PlSchedulerItemSelectableBinding extends ViewDataBinding {
  /**
   * The views are fixed at construction. tvFieldValue and btnNext are the two views later handled
   * together with the host fragment.
   */
  @NonNull
  public final MaterialButton btnNext;

  @NonNull
  public final ImageView ivButton;

  @NonNull
  public final TextView tvFieldTitle;

  @NonNull
  public final TextView tvFieldValue;

  @NonNull
  public final View vDelayStartTime;

  @NonNull
  public final Guideline vgl50;

  /**
   * The getters return these fields exactly as the setters left them, and null before the first
   * set.
   */
  @Bindable
  protected String mTitle;

  @Bindable
  protected SchedulerFragment mHostFragment;

  @Bindable
  protected List<SCHEDULER_FIELDS> mFieldData;

  /**
   * The subclass passes views already cast from its mapped array. _localFieldCount goes straight
   * to ViewDataBinding.
   */
  protected PlSchedulerItemSelectableBinding(Object _bindingComponent, View _root,
      int _localFieldCount, MaterialButton btnNext, ImageView ivButton, TextView tvFieldTitle,
      TextView tvFieldValue, View vDelayStartTime, Guideline vgl50) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnNext = btnNext;
    this.ivButton = ivButton;
    this.tvFieldTitle = tvFieldTitle;
    this.tvFieldValue = tvFieldValue;
    this.vDelayStartTime = vDelayStartTime;
    this.vgl50 = vgl50;
  }

  /**
   * Setting a value also marks it dirty in the subclass, so the setters are implemented there.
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
  public static PlSchedulerItemSelectableBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses DataBindingUtil's default component, which may be null.
    return inflate(inflater,  androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PlSchedulerItemSelectableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attach false inflates a detached row without parent layout params.
    return inflate(inflater, (ViewGroup) null, false, component);
  }

  @NonNull
  public static PlSchedulerItemSelectableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot,  androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PlSchedulerItemSelectableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // This is the single path that actually inflates the layout, and every other overload
    // delegates to it.
    return ViewDataBinding.inflateInternal(inflater, R.layout.pl_scheduler_item_selectable, root, attachToRoot, component);
  }

  @NonNull
  public static PlSchedulerItemSelectableBinding bind(@NonNull View view) {
    // Attaches to a view already inflated from this layout, using the default component.
    return bind(view,  androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PlSchedulerItemSelectableBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id passed here is what the returned binding is looked up by, which is why the
    // cast holds.
    return (PlSchedulerItemSelectableBinding)bind(component, view, R.layout.pl_scheduler_item_selectable);
  }
}
