/*
 * Declares the typed view fields and the viewModel variable for the notes section layout, along
 * with the static inflate and bind methods that create a binding for
 * R.layout.partial_task_section_notes. setViewModel is abstract, so a subclass decides how the
 * variable is observed and shown.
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
 * tagging that the subclass builds on.
 */
public abstract class PartialTaskSectionNotesBinding extends ViewDataBinding {
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout clNotes;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout clNotesContainer;
    @NonNull
    public final android.widget.TextView tvNotesTitle;
    @Bindable
    protected TaskDetailsViewModel mViewModel;

    protected PartialTaskSectionNotesBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.constraintlayout.widget.ConstraintLayout clNotes
        , androidx.constraintlayout.widget.ConstraintLayout clNotesContainer
        , android.widget.TextView tvNotesTitle
    ) {
        // _localFieldCount tells the base class how many observed data fields the subclass will
        // register.
        super(_bindingComponent, _root, _localFieldCount);
        this.clNotes = clNotes;
        this.clNotesContainer = clNotesContainer;
        this.tvNotesTitle = tvNotesTitle;
    }
    /**
     * Null is accepted; getViewModel returns whatever the implementation stored in mViewModel.
     */
    public abstract void setViewModel(@Nullable TaskDetailsViewModel viewModel);

    @Nullable
    public TaskDetailsViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static PartialTaskSectionNotesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates to the deprecated overload with DataBindingUtil's default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static PartialTaskSectionNotesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates the notes layout into root when attachToRoot is true, otherwise
        // it uses root only for layout parameters, and returns the binding for the new view.
        return (PartialTaskSectionNotesBinding)ViewDataBinding.<PartialTaskSectionNotesBinding>inflateInternal(inflater, R.layout.partial_task_section_notes, root, attachToRoot, component);
    }
    @NonNull
    public static PartialTaskSectionNotesBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent (root null, attachToRoot false), so the caller attaches the
        // returned root view itself.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static PartialTaskSectionNotesBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return (PartialTaskSectionNotesBinding)ViewDataBinding.<PartialTaskSectionNotesBinding>inflateInternal(inflater, R.layout.partial_task_section_notes, null, false, component);
    }
    public static PartialTaskSectionNotesBinding bind(@NonNull View view) {
        // Binds a view that was already inflated from the notes layout instead of inflating a new
        // one.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static PartialTaskSectionNotesBinding bind(@NonNull View view, @Nullable Object component) {
        // The layout id tells the base class which binding to build around the given view.
        return (PartialTaskSectionNotesBinding)bind(component, view, R.layout.partial_task_section_notes);
    }
}
