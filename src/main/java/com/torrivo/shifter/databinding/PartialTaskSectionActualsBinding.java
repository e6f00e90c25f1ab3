/*
 * Defines the base binding for the task actuals section layout. It holds final references to the
 * section's buttons, containers, constraint groups, images, image list, progress slider and text
 * views, and it tracks the TaskDetailsViewModel that the layout binds to. Static inflate and bind
 * factories tie an instance to the partial_task_section_actuals layout. A concrete subclass
 * implements setViewModel and decides how the views follow the model, so callers create the
 * binding through a factory first and then assign the model.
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
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.slider.Slider;
import com.torrivo.shifter.R;
import com.torrivo.shifter.features.task.taskDetails.TaskDetailsViewModel;

/**
 * Fields are exposed as public finals, so callers reach views directly without lookups. Each one
 * is fixed for the binding's lifetime.
 */
public abstract class PartialTaskSectionActualsBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton btnAdd;

  @NonNull
  public final MaterialButton btnRemove;

  @NonNull
  public final ConstraintLayout clActuals;

  @NonNull
  public final ConstraintLayout clActualsContainer;

  @NonNull
  public final ConstraintLayout clUpdateTaskEnabler;

  /**
   * A constraint Group shows or hides all the views it references together, so changing this
   * Group's visibility affects every member view at once.
   */
  @NonNull
  public final Group gConsumables;

  @NonNull
  public final Group gIncrementViews;

  @NonNull
  public final Group gTaskImages;

  @NonNull
  public final Group gTaskStatusReason;

  @NonNull
  public final ImageView ivAddConsumables;

  @NonNull
  public final ImageView ivCaptureImages;

  @NonNull
  public final ImageView ivEndTimeNext;

  @NonNull
  public final ImageView ivStartTimeNext;

  /**
   * The image list itself is not populated here, and the code shown sets no adapter on it.
   */
  @NonNull
  public final RecyclerView rvImages;

  /**
   * A material Slider whose value is held on the view. This class does not read it or write it.
   */
  @NonNull
  public final Slider sProgressSlider;

  @NonNull
  public final TextView tvActualsTitle;

  @NonNull
  public final TextView tvCapturePicturesTitle;

  @NonNull
  public final TextView tvCompletionPercentage;

  @NonNull
  public final TextView tvConsumablesTitle;

  @NonNull
  public final TextView tvConsumablesValue;

  @NonNull
  public final TextView tvHeadingStatusTitle;

  @NonNull
  public final TextView tvHeadingStatusValue;

  @NonNull
  public final TextView tvPercentageValue;

  @NonNull
  public final TextView tvPipe;

  @NonNull
  public final TextView tvStatusTitle;

  @NonNull
  public final TextView tvStatusValue;

  @NonNull
  public final TextView tvTaskStatus;

  @NonNull
  public final TextView tvTitleEndTime;

  @NonNull
  public final TextView tvTitleEndTimeTitle;

  @NonNull
  public final TextView tvTitleStartTimeTitle;

  @NonNull
  public final TextView tvTitleStartTimeValue;

  /**
   * Each plain View field is held only as a view reference, and this class assigns it no behaviour
   * or listener.
   */
  @NonNull
  public final View vClickGrabber;

  @NonNull
  public final View vConsumables;

  @NonNull
  public final View vDividerStartTime;

  @NonNull
  public final View vImages;

  @NonNull
  public final View vProgressPercent;

  /**
   * A Guideline positions other views in the ConstraintLayout and draws nothing itself.
   */
  @NonNull
  public final Guideline vgl40;

  /**
   * Assigned only through the subclass's setViewModel. It stays null until then, and getViewModel
   * returns it as it is.
   */
  @Bindable
  protected TaskDetailsViewModel mViewModel;

  /**
   * The parameters arrive in alphabetical order by view name. Each is stored under the field of
   * the same name, so the order in which they are passed must match this list exactly.
   */
  protected PartialTaskSectionActualsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, MaterialButton btnAdd, MaterialButton btnRemove,
      ConstraintLayout clActuals, ConstraintLayout clActualsContainer,
      ConstraintLayout clUpdateTaskEnabler, Group gConsumables, Group gIncrementViews,
      Group gTaskImages, Group gTaskStatusReason, ImageView ivAddConsumables,
      ImageView ivCaptureImages, ImageView ivEndTimeNext, ImageView ivStartTimeNext,
      RecyclerView rvImages, Slider sProgressSlider, TextView tvActualsTitle,
      TextView tvCapturePicturesTitle, TextView tvCompletionPercentage, TextView tvConsumablesTitle,
      TextView tvConsumablesValue, TextView tvHeadingStatusTitle, TextView tvHeadingStatusValue,
      TextView tvPercentageValue, TextView tvPipe, TextView tvStatusTitle, TextView tvStatusValue,
      TextView tvTaskStatus, TextView tvTitleEndTime, TextView tvTitleEndTimeTitle,
      TextView tvTitleStartTimeTitle, TextView tvTitleStartTimeValue, View vClickGrabber,
      View vConsumables, View vDividerStartTime, View vImages, View vProgressPercent,
      Guideline vgl40) {
    // The base class is initialised first so that it records the root and the observable slot
    // count before any view field is assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnAdd = btnAdd;
    this.btnRemove = btnRemove;
    this.clActuals = clActuals;
    this.clActualsContainer = clActualsContainer;
    this.clUpdateTaskEnabler = clUpdateTaskEnabler;
    this.gConsumables = gConsumables;
    this.gIncrementViews = gIncrementViews;
    this.gTaskImages = gTaskImages;
    this.gTaskStatusReason = gTaskStatusReason;
    this.ivAddConsumables = ivAddConsumables;
    this.ivCaptureImages = ivCaptureImages;
    this.ivEndTimeNext = ivEndTimeNext;
    this.ivStartTimeNext = ivStartTimeNext;
    this.rvImages = rvImages;
    this.sProgressSlider = sProgressSlider;
    this.tvActualsTitle = tvActualsTitle;
    this.tvCapturePicturesTitle = tvCapturePicturesTitle;
    this.tvCompletionPercentage = tvCompletionPercentage;
    this.tvConsumablesTitle = tvConsumablesTitle;
    this.tvConsumablesValue = tvConsumablesValue;
    this.tvHeadingStatusTitle = tvHeadingStatusTitle;
    this.tvHeadingStatusValue = tvHeadingStatusValue;
    this.tvPercentageValue = tvPercentageValue;
    this.tvPipe = tvPipe;
    this.tvStatusTitle = tvStatusTitle;
    this.tvStatusValue = tvStatusValue;
    this.tvTaskStatus = tvTaskStatus;
    this.tvTitleEndTime = tvTitleEndTime;
    this.tvTitleEndTimeTitle = tvTitleEndTimeTitle;
    this.tvTitleStartTimeTitle = tvTitleStartTimeTitle;
    this.tvTitleStartTimeValue = tvTitleStartTimeValue;
    this.vClickGrabber = vClickGrabber;
    this.vConsumables = vConsumables;
    this.vDividerStartTime = vDividerStartTime;
    this.vImages = vImages;
    this.vProgressPercent = vProgressPercent;
    this.vgl40 = vgl40;
  }

  /**
   * The subclass stores the model, marks the binding dirty and schedules a rebind. The contract
   * here is only that it accepts null.
   */
  public abstract void setViewModel(@Nullable TaskDetailsViewModel viewModel);

  @Nullable
  public TaskDetailsViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static PartialTaskSectionActualsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards to the deprecated overload with DataBindingUtil's default component, so a caller
    // that does not pass a component gets the default one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.partial_task_section_actuals, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static PartialTaskSectionActualsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflation always uses partial_task_section_actuals. When attachToRoot is true, the inflated
    // views are added to root.
    return ViewDataBinding.<PartialTaskSectionActualsBinding>inflateInternal(inflater, R.layout.partial_task_section_actuals, root, attachToRoot, component);
  }

  @NonNull
  public static PartialTaskSectionActualsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the caller must add the returned root view
    // to a hierarchy itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.partial_task_section_actuals, null, false, component)
   */
  @NonNull
  @Deprecated
  public static PartialTaskSectionActualsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing null for the parent means no layout parameters come from a parent during inflation.
    return ViewDataBinding.<PartialTaskSectionActualsBinding>inflateInternal(inflater, R.layout.partial_task_section_actuals, null, false, component);
  }

  /**
   * For a view already inflated from this layout. This overload uses the default component.
   */
  public static PartialTaskSectionActualsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static PartialTaskSectionActualsBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The base bind reuses the binding tagged on the view or creates one for this layout id. The
    // cast assumes that the view came from partial_task_section_actuals.
    return (PartialTaskSectionActualsBinding)bind(component, view, R.layout.partial_task_section_actuals);
  }
}
