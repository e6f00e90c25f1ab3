/*
 * Declares typed references to every view of the delay-code layout plus the bindable
 * DelayViewModel, with static inflate and bind entry points that all resolve to
 * R.layout.fragment_delay_code. Most fields come in five named sets: category, primary code,
 * secondary code, delay start time and delay end time. Each set has a title TextView, a value
 * TextView, a MaterialButton, an ImageView and a plain View. A subclass supplies every view
 * through the protected constructor and implements setViewModel.
 */
package com.torrivo.shifter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.torrivo.shifter.R;
import com.torrivo.shifter.features.delay.DelayViewModel;

public abstract class FragmentDelayCodeBinding extends ViewDataBinding {

    @NonNull
    public final com.google.android.material.button.MaterialButton btnCategory;

    @NonNull
    public final com.google.android.material.button.MaterialButton btnDelayEndTime;

    @NonNull
    public final com.google.android.material.button.MaterialButton btnDelayStartTime;

    @NonNull
    public final com.google.android.material.button.MaterialButton btnPrimaryCode;

    @NonNull
    public final com.google.android.material.button.MaterialButton btnSecondaryCode;

    /**
     * A ConstraintLayout Group applies its visibility to all the views it references, so those
     * views can be shown or hidden as one.
     */
    @NonNull
    public final androidx.constraintlayout.widget.Group gEndTime;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final ImageView ivCategory;

    @NonNull
    public final ImageView ivDelayEndTime;

    @NonNull
    public final ImageView ivDelayStartTime;

    @NonNull
    public final ImageView ivDone;

    @NonNull
    public final ImageView ivPrimaryCode;

    @NonNull
    public final ImageView ivSecondaryCode;

    @NonNull
    public final com.google.android.material.card.MaterialCardView mcvContainer;

    @NonNull
    public final TextView tvCategoryTitle;

    @NonNull
    public final TextView tvCategoryTitleValue;

    @NonNull
    public final TextView tvDelayEndTimeTitle;

    @NonNull
    public final TextView tvDelayEndValue;

    @NonNull
    public final TextView tvDelayStartTimeTitle;

    @NonNull
    public final TextView tvDelayStartValue;

    @NonNull
    public final TextView tvPrimaryCodeTitle;

    @NonNull
    public final TextView tvPrimaryCodeValue;

    @NonNull
    public final TextView tvSecondaryCodeTitle;

    @NonNull
    public final TextView tvSecondaryCodeValue;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final View vCategory;

    @NonNull
    public final View vDelayEndTime;

    @NonNull
    public final View vDelayStartTime;

    @NonNull
    public final View vPrimaryCode;

    @NonNull
    public final View vSecondaryCode;

    /**
     * Written by the subclass's setViewModel and returned by getViewModel; null until it is set.
     */
    @Bindable
    protected DelayViewModel mViewModel;

    /**
     * Parameters follow the field names in alphabetical order. Many share a type (five
     * MaterialButtons, seven ImageViews, eleven TextViews, five Views), so passing two of them in
     * the wrong order compiles and binds the wrong view.
     */
    protected FragmentDelayCodeBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.google.android.material.button.MaterialButton btnCategory,
        com.google.android.material.button.MaterialButton btnDelayEndTime,
        com.google.android.material.button.MaterialButton btnDelayStartTime,
        com.google.android.material.button.MaterialButton btnPrimaryCode,
        com.google.android.material.button.MaterialButton btnSecondaryCode,
        androidx.constraintlayout.widget.Group gEndTime, ImageView ivBack, ImageView ivCategory,
        ImageView ivDelayEndTime, ImageView ivDelayStartTime, ImageView ivDone,
        ImageView ivPrimaryCode, ImageView ivSecondaryCode,
        com.google.android.material.card.MaterialCardView mcvContainer, TextView tvCategoryTitle,
        TextView tvCategoryTitleValue, TextView tvDelayEndTimeTitle, TextView tvDelayEndValue,
        TextView tvDelayStartTimeTitle, TextView tvDelayStartValue, TextView tvPrimaryCodeTitle,
        TextView tvPrimaryCodeValue, TextView tvSecondaryCodeTitle, TextView tvSecondaryCodeValue,
        TextView tvTitle, View vCategory, View vDelayEndTime, View vDelayStartTime,
        View vPrimaryCode, View vSecondaryCode) {
        // _localFieldCount sets how many observable fields the base class can track for the
        // subclass.
        super(_bindingComponent, _root, _localFieldCount);
        this.btnCategory = btnCategory;
        this.btnDelayEndTime = btnDelayEndTime;
        this.btnDelayStartTime = btnDelayStartTime;
        this.btnPrimaryCode = btnPrimaryCode;
        this.btnSecondaryCode = btnSecondaryCode;
        this.gEndTime = gEndTime;
        this.ivBack = ivBack;
        this.ivCategory = ivCategory;
        this.ivDelayEndTime = ivDelayEndTime;
        this.ivDelayStartTime = ivDelayStartTime;
        this.ivDone = ivDone;
        this.ivPrimaryCode = ivPrimaryCode;
        this.ivSecondaryCode = ivSecondaryCode;
        this.mcvContainer = mcvContainer;
        this.tvCategoryTitle = tvCategoryTitle;
        this.tvCategoryTitleValue = tvCategoryTitleValue;
        this.tvDelayEndTimeTitle = tvDelayEndTimeTitle;
        this.tvDelayEndValue = tvDelayEndValue;
        this.tvDelayStartTimeTitle = tvDelayStartTimeTitle;
        this.tvDelayStartValue = tvDelayStartValue;
        this.tvPrimaryCodeTitle = tvPrimaryCodeTitle;
        this.tvPrimaryCodeValue = tvPrimaryCodeValue;
        this.tvSecondaryCodeTitle = tvSecondaryCodeTitle;
        this.tvSecondaryCodeValue = tvSecondaryCodeValue;
        this.tvTitle = tvTitle;
        this.vCategory = vCategory;
        this.vDelayEndTime = vDelayEndTime;
        this.vDelayStartTime = vDelayStartTime;
        this.vPrimaryCode = vPrimaryCode;
        this.vSecondaryCode = vSecondaryCode;
    }

    /**
     * Declared here so callers can set the model without knowing the concrete binding class.
     */
    public abstract void setViewModel(@Nullable DelayViewModel viewModel);

    @Nullable
    public DelayViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static FragmentDelayCodeBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup root, boolean attachToRoot) {
        // Falls back to the default DataBindingComponent, which is null unless one was set.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentDelayCodeBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot true the new view is added to root; with false, root only supplies
        // layout parameters.
        return ViewDataBinding.<FragmentDelayCodeBinding>inflateInternal(inflater, R.layout.fragment_delay_code, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentDelayCodeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentDelayCodeBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable Object component) {
        // No parent and no attachment, so the caller must add the returned root view itself.
        return ViewDataBinding.<FragmentDelayCodeBinding>inflateInternal(inflater, R.layout.fragment_delay_code, null, false, component);
    }

    public static FragmentDelayCodeBinding bind(@NonNull View view) {
        // Binds a view that was already inflated from fragment_delay_code.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentDelayCodeBinding bind(@NonNull View view, @Nullable Object component) {
        // The layout id selects the binding class for the view, and the cast returns it as this
        // type.
        return (FragmentDelayCodeBinding)bind(component, view, R.layout.fragment_delay_code);
    }
}
