/*
 * Declares the task list layout's views: a search field with its layout, the list and a no-tasks
 * message. It also declares a bindable TaskListViewModel for the layout to read. A subclass
 * supplies setViewModel and the binding pass. The static factories inflate or bind
 * R.layout.fragment_task_list through the data binding library.
 */
package com.torrivo.shifter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.torrivo.shifter.R;
import com.torrivo.shifter.features.task.taskList.listView.TaskListViewModel;

public abstract class FragmentTaskListBinding extends ViewDataBinding {
    @NonNull
    public final TextInputEditText etSearch;
    @NonNull
    public final RecyclerView rvTaskList;
    @NonNull
    public final TextInputLayout tilSearch;
    @NonNull
    public final TextView tvNoTasksMessage;
    /**
     * Read by getViewModel and assigned through setViewModel, which this class leaves to its
     * subclass.
     */
    @Bindable
    protected TaskListViewModel mViewModel;
    /**
     * Stores views the subclass has already found, and _localFieldCount is the number of observed
     * fields, handed to ViewDataBinding.
     */
    protected FragmentTaskListBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TextInputEditText etSearch, RecyclerView rvTaskList, TextInputLayout tilSearch,
            TextView tvNoTasksMessage) {
        super(_bindingComponent, _root, _localFieldCount);
        this.etSearch = etSearch;
        this.rvTaskList = rvTaskList;
        this.tilSearch = tilSearch;
        this.tvNoTasksMessage = tvNoTasksMessage;
    }
    /**
     * Left to the concrete binding, and getViewModel returns null until a model has been stored in
     * mViewModel.
     */
    public abstract void setViewModel(@Nullable TaskListViewModel viewModel);
    @Nullable
    public TaskListViewModel getViewModel() {
        return mViewModel;
    }
    /**
     * Uses the default DataBindingComponent, and with attachToRoot true the inflated list layout
     * is added to root.
     */
    @NonNull
    public static FragmentTaskListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentTaskListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<FragmentTaskListBinding>inflateInternal(inflater, R.layout.fragment_task_list, root, attachToRoot, component);
    }
    /**
     * Inflates with no parent, so the root gets no layout parameters from a container until it is
     * attached.
     */
    @NonNull
    public static FragmentTaskListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentTaskListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return ViewDataBinding.<FragmentTaskListBinding>inflateInternal(inflater, R.layout.fragment_task_list, null, false, component);
    }
    /**
     * view must be the root of a view inflated from this layout.
     */
    @NonNull
    public static FragmentTaskListBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentTaskListBinding bind(@NonNull View view, @Nullable Object component) {
        return (FragmentTaskListBinding)bind(component, view, R.layout.fragment_task_list);
    }
}
