/*
 * Holds typed references to the views of the planned section of the task details, plus the view
 * model variable for that layout. It also offers static inflate and bind methods that build the
 * binding for R.layout.partial_task_section_planned. The constructor only stores the views it is
 * handed. setViewModel is abstract, so a subclass decides how the variable is observed and how the
 * views are filled.
 */
package com.torrivo.shifter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.torrivo.shifter.R;
import com.torrivo.shifter.features.task.taskDetails.TaskDetailsViewModel;

/**
 * Extends ViewDataBinding, which supplies the rebind scheduling, observer registration and root
 * tagging that a subclass builds on.
 */
public abstract class PartialTaskSectionPlannedBinding extends ViewDataBinding {
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout clPlanned;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout clPlannedContainer;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout clPlannedHeader;
    @NonNull
    public final android.widget.ImageView ivAddAdditionalMiner;
    @NonNull
    public final android.widget.ImageView ivCaptureReferenceImage;
    @NonNull
    public final android.widget.ImageView ivEdit;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvReferenceImages;
    @NonNull
    public final android.widget.TextView tvActualsTitle;
    @NonNull
    public final android.widget.TextView tvAdditionalMinersTitle;
    @NonNull
    public final android.widget.TextView tvAdditionalMinersValue;
    @NonNull
    public final android.widget.TextView tvCapturePicturesTitle;
    @NonNull
    public final android.widget.TextView tvEquipmentTimeTitle;
    @NonNull
    public final android.widget.TextView tvEquipmentTimeValue;
    @NonNull
    public final android.widget.TextView tvEquipmentTitle;
    @NonNull
    public final android.widget.TextView tvEquipmentValue;
    @NonNull
    public final android.widget.TextView tvLeadMinerTitle;
    @NonNull
    public final android.widget.TextView tvLeadMinerValue;
    @NonNull
    public final android.widget.TextView tvMinerTimeTitle;
    @NonNull
    public final android.widget.TextView tvMinerTimeValue;
    @NonNull
    public final android.widget.TextView tvPlannedDurationTitle;
    @NonNull
    public final android.widget.TextView tvPlannedDurationValue;
    @NonNull
    public final android.widget.TextView tvPlannedQuantityTitle;
    @NonNull
    public final android.widget.TextView tvPlannedQuantityValue;
    @NonNull
    public final android.widget.TextView tvTaskId;
    @NonNull
    public final android.view.View vDividerAdditionalMiners;
    @NonNull
    public final android.view.View vDividerLeadMiner;
    @NonNull
    public final android.view.View vDividerStartTime;
    @NonNull
    public final android.view.View vDividerTime;
    @NonNull
    public final androidx.constraintlayout.widget.Guideline vgl50;
    @Bindable
    protected TaskDetailsViewModel mViewModel;

    /**
     * The parameters arrive in the same order as the fields. Swapping two of the same type, such
     * as two TextViews, would still compile but would bind the wrong views.
     */
    protected PartialTaskSectionPlannedBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.constraintlayout.widget.ConstraintLayout clPlanned
        , androidx.constraintlayout.widget.ConstraintLayout clPlannedContainer
        , androidx.constraintlayout.widget.ConstraintLayout clPlannedHeader
        , android.widget.ImageView ivAddAdditionalMiner
        , android.widget.ImageView ivCaptureReferenceImage
        , android.widget.ImageView ivEdit
        , androidx.recyclerview.widget.RecyclerView rvReferenceImages
        , android.widget.TextView tvActualsTitle
        , android.widget.TextView tvAdditionalMinersTitle
        , android.widget.TextView tvAdditionalMinersValue
        , android.widget.TextView tvCapturePicturesTitle
        , android.widget.TextView tvEquipmentTimeTitle
        , android.widget.TextView tvEquipmentTimeValue
        , android.widget.TextView tvEquipmentTitle
        , android.widget.TextView tvEquipmentValue
        , android.widget.TextView tvLeadMinerTitle
        , android.widget.TextView tvLeadMinerValue
        , android.widget.TextView tvMinerTimeTitle
        , android.widget.TextView tvMinerTimeValue
        , android.widget.TextView tvPlannedDurationTitle
        , android.widget.TextView tvPlannedDurationValue
        , android.widget.TextView tvPlannedQuantityTitle
        , android.widget.TextView tvPlannedQuantityValue
        , android.widget.TextView tvTaskId
        , android.view.View vDividerAdditionalMiners
        , android.view.View vDividerLeadMiner
        , android.view.View vDividerStartTime
        , android.view.View vDividerTime
        , androidx.constraintlayout.widget.Guideline vgl50
    ) {
        // The count of observed data fields goes to the base class, which sizes its table of
        // observers from it.
        super(_bindingComponent, _root, _localFieldCount);
        // The views are final and assigned once here, so they stay the same for the life of the
        // binding.
        this.clPlanned = clPlanned;
        this.clPlannedContainer = clPlannedContainer;
        this.clPlannedHeader = clPlannedHeader;
        this.ivAddAdditionalMiner = ivAddAdditionalMiner;
        this.ivCaptureReferenceImage = ivCaptureReferenceImage;
        this.ivEdit = ivEdit;
        this.rvReferenceImages = rvReferenceImages;
        this.tvActualsTitle = tvActualsTitle;
        this.tvAdditionalMinersTitle = tvAdditionalMinersTitle;
        this.tvAdditionalMinersValue = tvAdditionalMinersValue;
        this.tvCapturePicturesTitle = tvCapturePicturesTitle;
        this.tvEquipmentTimeTitle = tvEquipmentTimeTitle;
        this.tvEquipmentTimeValue = tvEquipmentTimeValue;
        this.tvEquipmentTitle = tvEquipmentTitle;
        this.tvEquipmentValue = tvEquipmentValue;
        this.tvLeadMinerTitle = tvLeadMinerTitle;
        this.tvLeadMinerValue = tvLeadMinerValue;
        this.tvMinerTimeTitle = tvMinerTimeTitle;
        this.tvMinerTimeValue = tvMinerTimeValue;
        this.tvPlannedDurationTitle = tvPlannedDurationTitle;
        this.tvPlannedDurationValue = tvPlannedDurationValue;
        this.tvPlannedQuantityTitle = tvPlannedQuantityTitle;
        this.tvPlannedQuantityValue = tvPlannedQuantityValue;
        this.tvTaskId = tvTaskId;
        this.vDividerAdditionalMiners = vDividerAdditionalMiners;
        this.vDividerLeadMiner = vDividerLeadMiner;
        this.vDividerStartTime = vDividerStartTime;
        this.vDividerTime = vDividerTime;
        this.vgl50 = vgl50;
    }
    /**
     * Null is accepted; getViewModel returns whatever the implementation stored in mViewModel.
     */
    public abstract void setViewModel(@Nullable TaskDetailsViewModel viewModel);

    @Nullable
    public TaskDetailsViewModel getViewModel() {
        // Returns the stored variable, which stays null until a view model has been set.
        return mViewModel;
    }

    @NonNull
    public static PartialTaskSectionPlannedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Convenience overload that fills in DataBindingUtil's default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static PartialTaskSectionPlannedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates the planned layout into root when attachToRoot is true,
        // otherwise it uses root only for layout parameters, and returns the binding for the new
        // view.
        return (PartialTaskSectionPlannedBinding)ViewDataBinding.<PartialTaskSectionPlannedBinding>inflateInternal(inflater, R.layout.partial_task_section_planned, root, attachToRoot, component);
    }
    @NonNull
    public static PartialTaskSectionPlannedBinding inflate(@NonNull LayoutInflater inflater) {
        // For callers that have no parent view; the caller attaches the returned root later.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static PartialTaskSectionPlannedBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // A null root with attachToRoot false gives a detached view, so no layout parameters from
        // a parent are applied.
        return (PartialTaskSectionPlannedBinding)ViewDataBinding.<PartialTaskSectionPlannedBinding>inflateInternal(inflater, R.layout.partial_task_section_planned, null, false, component);
    }
    public static PartialTaskSectionPlannedBinding bind(@NonNull View view) {
        // For a view that was already inflated from the planned layout; delegates with the default
        // component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static PartialTaskSectionPlannedBinding bind(@NonNull View view, @Nullable Object component) {
        // The layout id tells the base class which binding to build around the given view.
        return (PartialTaskSectionPlannedBinding)bind(component, view, R.layout.partial_task_section_planned);
    }
}
