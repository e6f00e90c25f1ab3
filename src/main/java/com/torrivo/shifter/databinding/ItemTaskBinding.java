/*
 * Holds typed references to the views of the item_task layout that this binding exposes, plus one
 * bindable TaskData variable, and supplies the static inflate and bind entry points that build an
 * instance from that layout. The constructor only stores views that a subclass has already
 * located. setData is abstract, so a concrete subclass such as ItemTaskBindingImpl turns a
 * TaskData into text, colours, visibility and enabled state on these views. The inflate and bind
 * overloads that take no component forward to the ones that take one, passing DataBindingUtil's
 * default component.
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

import com.daimajia.swipe.SwipeLayout;
import com.google.android.material.button.MaterialButton;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;
import com.torrivo.shifter.R;
import com.torrivo.shifter.features.task.taskList.listView.TaskData;

/**
 * Callers hold this type, while the object returned by inflate or bind is a concrete subclass that
 * implements setData.
 */
public abstract class ItemTaskBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton btnStatusColor;

  @NonNull
  public final ConstraintLayout clBack;

  @NonNull
  public final ConstraintLayout clDelay;

  @NonNull
  public final ConstraintLayout clEndDelay;

  @NonNull
  public final ConstraintLayout clEndTask;

  @NonNull
  public final ConstraintLayout clMore;

  @NonNull
  public final ConstraintLayout clStartTask;

  @NonNull
  public final ConstraintLayout clSurface;

  @NonNull
  public final ImageView ivClock;

  @NonNull
  public final ImageView ivDelay;

  @NonNull
  public final ImageView ivEndDelay;

  @NonNull
  public final ImageView ivMore;

  @NonNull
  public final ImageView ivStart;

  @NonNull
  public final ImageView ivStop;

  @NonNull
  public final MaterialButton materialButton;

  @NonNull
  public final CircularProgressBar pcbProgress;

  @NonNull
  public final SwipeLayout swSwipeLayout;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView tvDelay;

  @NonNull
  public final TextView tvEndDelay;

  @NonNull
  public final TextView tvEndTask;

  @NonNull
  public final TextView tvLocation;

  @NonNull
  public final TextView tvMore;

  @NonNull
  public final TextView tvOperation;

  @NonNull
  public final TextView tvProgressPercent;

  @NonNull
  public final TextView tvStartTask;

  @NonNull
  public final TextView tvStatus;

  @Bindable
  protected TaskData mData;

  /**
   * Receives views that the subclass has already found and keeps each one in a final field.
   * _localFieldCount tells ViewDataBinding how many observable fields to track.
   */
  protected ItemTaskBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton btnStatusColor, ConstraintLayout clBack, ConstraintLayout clDelay,
      ConstraintLayout clEndDelay, ConstraintLayout clEndTask, ConstraintLayout clMore,
      ConstraintLayout clStartTask, ConstraintLayout clSurface, ImageView ivClock,
      ImageView ivDelay, ImageView ivEndDelay, ImageView ivMore, ImageView ivStart,
      ImageView ivStop, MaterialButton materialButton, CircularProgressBar pcbProgress,
      SwipeLayout swSwipeLayout, TextView textView, TextView tvDelay, TextView tvEndDelay,
      TextView tvEndTask, TextView tvLocation, TextView tvMore, TextView tvOperation,
      TextView tvProgressPercent, TextView tvStartTask, TextView tvStatus) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnStatusColor = btnStatusColor;
    this.clBack = clBack;
    this.clDelay = clDelay;
    this.clEndDelay = clEndDelay;
    this.clEndTask = clEndTask;
    this.clMore = clMore;
    this.clStartTask = clStartTask;
    this.clSurface = clSurface;
    this.ivClock = ivClock;
    this.ivDelay = ivDelay;
    this.ivEndDelay = ivEndDelay;
    this.ivMore = ivMore;
    this.ivStart = ivStart;
    this.ivStop = ivStop;
    this.materialButton = materialButton;
    this.pcbProgress = pcbProgress;
    this.swSwipeLayout = swSwipeLayout;
    this.textView = textView;
    this.tvDelay = tvDelay;
    this.tvEndDelay = tvEndDelay;
    this.tvEndTask = tvEndTask;
    this.tvLocation = tvLocation;
    this.tvMore = tvMore;
    this.tvOperation = tvOperation;
    this.tvProgressPercent = tvProgressPercent;
    this.tvStartTask = tvStartTask;
    this.tvStatus = tvStatus;
  }

  /**
   * Implementations store the value and schedule a rebind, so the views change on a later pass and
   * not during this call.
   */
  public abstract void setData(@Nullable TaskData data);

  @Nullable
  public TaskData getData() {
    // Returns the stored reference. It reflects the latest setData call even before the pending
    // rebind has run.
    return mData;
  }

  @NonNull
  public static ItemTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only supplies layout parameters, and the caller must add the
    // returned root view itself.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ItemTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.item_task and wraps the result in this binding. As the Javadoc notes,
    // component is typed Object, and it may be null.
    return ViewDataBinding.<ItemTaskBinding>inflateInternal(inflater, R.layout.item_task, root, attachToRoot, component);
  }

  @NonNull
  public static ItemTaskBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so no parent layout parameters are applied.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ItemTaskBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Passes a null parent and attachToRoot false, which leaves the root view detached.
    return ViewDataBinding.<ItemTaskBinding>inflateInternal(inflater, R.layout.item_task, null, false, component);
  }

  public static ItemTaskBinding bind(@NonNull View view) {
    // Wraps an existing view instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static ItemTaskBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when view was inflated from R.layout.item_task. That layout id is passed
    // so the matching binding class is created.
    return (ItemTaskBinding)bind(component, view, R.layout.item_task);
  }
}
