/*
 * Declares the views of the task image selection dialog layout: three choice buttons, a cancel
 * button, a progress bar and two texts. It also provides static factories that inflate or bind
 * that layout through the data binding library. It holds no bindable variable, so callers use only
 * the view fields.
 */
package com.torrivo.shifter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.torrivo.shifter.R;

/**
 * Instances come from inflateInternal or bind, which pick the concrete binding for
 * R.layout.fragment_task_image_selection_dialog, so the protected constructor serves only that
 * subclass.
 */
public abstract class FragmentTaskImageSelectionDialogBinding extends ViewDataBinding {
    @NonNull
    public final MaterialButton btnCamera;
    @NonNull
    public final MaterialButton btnCancel;
    @NonNull
    public final MaterialButton btnDocument;
    @NonNull
    public final MaterialButton btnGallery;
    @NonNull
    public final ProgressBar pbLoading;
    @NonNull
    public final TextView tvMessage;
    @NonNull
    public final TextView tvTitle;
    /**
     * Stores views the subclass has already found, and _localFieldCount is the number of observed
     * fields, handed to ViewDataBinding.
     */
    protected FragmentTaskImageSelectionDialogBinding(Object _bindingComponent, View _root,
            int _localFieldCount, MaterialButton btnCamera, MaterialButton btnCancel,
            MaterialButton btnDocument, MaterialButton btnGallery, ProgressBar pbLoading,
            TextView tvMessage, TextView tvTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnCamera = btnCamera;
        this.btnCancel = btnCancel;
        this.btnDocument = btnDocument;
        this.btnGallery = btnGallery;
        this.pbLoading = pbLoading;
        this.tvMessage = tvMessage;
        this.tvTitle = tvTitle;
    }
    /**
     * Uses the default DataBindingComponent from DataBindingUtil, which is null when none has been
     * set.
     */
    @NonNull
    public static FragmentTaskImageSelectionDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * When attachToRoot is true the inflated layout is added to root, and root can also supply
     * layout parameters.
     */
    @NonNull
    @Deprecated
    public static FragmentTaskImageSelectionDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<FragmentTaskImageSelectionDialogBinding>inflateInternal(inflater, R.layout.fragment_task_image_selection_dialog, root, attachToRoot, component);
    }
    /**
     * Inflates with no parent, so the root gets no layout parameters from a container until it is
     * attached.
     */
    @NonNull
    public static FragmentTaskImageSelectionDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentTaskImageSelectionDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return ViewDataBinding.<FragmentTaskImageSelectionDialogBinding>inflateInternal(inflater, R.layout.fragment_task_image_selection_dialog, null, false, component);
    }
    /**
     * view must be the root of a view inflated from this layout.
     */
    @NonNull
    public static FragmentTaskImageSelectionDialogBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentTaskImageSelectionDialogBinding bind(@NonNull View view,
            @Nullable Object component) {
        return (FragmentTaskImageSelectionDialogBinding)bind(component, view, R.layout.fragment_task_image_selection_dialog);
    }
}
