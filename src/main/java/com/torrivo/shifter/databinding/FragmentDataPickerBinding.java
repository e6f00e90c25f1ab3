/*
 * Declares typed references to the views of the data-picker layout and the bindable
 * DataPickerViewModel, and offers static inflate and bind entry points that all resolve to
 * R.layout.fragment_data_picker. A subclass fills the view fields through the protected
 * constructor and implements setViewModel. getViewModel returns the last model stored, or null
 * before any is stored.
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
import androidx.recyclerview.widget.RecyclerView;

import com.torrivo.shifter.R;
import com.torrivo.shifter.features.dataPicker.DataPickerViewModel;

public abstract class FragmentDataPickerBinding extends ViewDataBinding {

    @NonNull
    public final com.google.android.material.textfield.TextInputEditText etSearch;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final ImageView ivDone;

    @NonNull
    public final RecyclerView rvDataList;

    @NonNull
    public final com.google.android.material.textfield.TextInputLayout tilSearch;

    @NonNull
    public final TextView tvNoMatchingResults;

    @NonNull
    public final TextView tvTitle;

    @Bindable
    protected DataPickerViewModel mViewModel;

    /**
     * _localFieldCount is how many observables the subclass tracks. The views arrive in the order
     * the subclass reads them from its bindings array; ivBack and ivDone share a type, so swapping
     * them would still compile.
     */
    protected FragmentDataPickerBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.google.android.material.textfield.TextInputEditText etSearch, ImageView ivBack,
        ImageView ivDone, RecyclerView rvDataList,
        com.google.android.material.textfield.TextInputLayout tilSearch, TextView tvNoMatchingResults,
        TextView tvTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.etSearch = etSearch;
        this.ivBack = ivBack;
        this.ivDone = ivDone;
        this.rvDataList = rvDataList;
        this.tilSearch = tilSearch;
        this.tvNoMatchingResults = tvNoMatchingResults;
        this.tvTitle = tvTitle;
    }

    public abstract void setViewModel(@Nullable DataPickerViewModel viewModel);

    @Nullable
    public DataPickerViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static FragmentDataPickerBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the application-wide default component, which is null unless one was set.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentDataPickerBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot true the new view is added to root; with false, root only supplies
        // layout parameters.
        return ViewDataBinding.<FragmentDataPickerBinding>inflateInternal(inflater, R.layout.fragment_data_picker, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentDataPickerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentDataPickerBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable Object component) {
        // There is no parent here, so the inflated root gets no layout parameters from one.
        return ViewDataBinding.<FragmentDataPickerBinding>inflateInternal(inflater, R.layout.fragment_data_picker, null, false, component);
    }

    public static FragmentDataPickerBinding bind(@NonNull View view) {
        // Binds a view that was already inflated from this layout.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentDataPickerBinding bind(@NonNull View view, @Nullable Object component) {
        // The layout id tells the base bind which binding class to build for the view.
        return (FragmentDataPickerBinding)bind(component, view, R.layout.fragment_data_picker);
    }
}
