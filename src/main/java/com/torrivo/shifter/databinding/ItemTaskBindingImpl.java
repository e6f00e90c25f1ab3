/*
 * Turns a TaskData into the state of one item_task row. Changes are recorded in a bit mask, and
 * the data binding runtime later calls executeBindings, which reads each TaskData property once
 * and pushes text, colours, visibility and enabled state onto the views. Bit 0x1 marks a new data
 * value and bit 0x2 marks a full invalidation. The constructor sets 0x2, so the first pass binds
 * everything and also enables the location marquee. setData and setVariable only mark the mask and
 * request a rebind. The mask is read and written under the instance lock.
 */
package com.torrivo.shifter.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.torrivo.data.models.CbTask;
import com.torrivo.shifter.R;
import com.torrivo.shifter.common.ui.UiUtilsKt;
import com.torrivo.shifter.features.task.taskList.listView.TaskData;

public class ItemTaskBindingImpl extends ItemTaskBinding  {

    /**
     * This layout has no included layouts, so the include map stays null.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Lists views that have ids but no binding expressions, each with its slot in the bindings
        // array. The bound views occupy slots 0 to 11 and are found through their layout tags;
        // slots 12 to 26 come from this map.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.clBack, 12);
        sViewsWithIds.put(R.id.ivStop, 13);
        sViewsWithIds.put(R.id.tvEndTask, 14);
        sViewsWithIds.put(R.id.ivStart, 15);
        sViewsWithIds.put(R.id.tvStartTask, 16);
        sViewsWithIds.put(R.id.ivDelay, 17);
        sViewsWithIds.put(R.id.tvDelay, 18);
        sViewsWithIds.put(R.id.ivEndDelay, 19);
        sViewsWithIds.put(R.id.tvEndDelay, 20);
        sViewsWithIds.put(R.id.clMore, 21);
        sViewsWithIds.put(R.id.ivMore, 22);
        sViewsWithIds.put(R.id.tvMore, 23);
        sViewsWithIds.put(R.id.clSurface, 24);
        sViewsWithIds.put(R.id.ivClock, 25);
        sViewsWithIds.put(R.id.pcbProgress, 26);
    }

    /**
     * Starts with every bit set, but invalidateAll in the constructor replaces it with 0x2 before
     * any binding pass runs.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ItemTaskBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 27 is the size of the bindings array, one slot for each index from 0 to 26.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 27, sIncludes, sViewsWithIds));
    }
    private ItemTaskBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable fields are tracked. Each cast takes the
        // slot assigned above; for example, clBack comes from slot 12 as registered in
        // sViewsWithIds, and swSwipeLayout, the root, comes from slot 0.
        super(bindingComponent, root, 0
            , (com.google.android.material.button.MaterialButton) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[12]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[21]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[24]
            , (android.widget.ImageView) bindings[25]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.ImageView) bindings[19]
            , (android.widget.ImageView) bindings[22]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.ImageView) bindings[13]
            , (com.google.android.material.button.MaterialButton) bindings[8]
            , (com.mikhaellopez.circularprogressbar.CircularProgressBar) bindings[26]
            , (com.daimajia.swipe.SwipeLayout) bindings[0]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[9]
            );
        // Clears the tags that mapBindings used to find the bound views, so the layout tags do not
        // remain on them.
        this.btnStatusColor.setTag(null);
        this.clDelay.setTag(null);
        this.clEndDelay.setTag(null);
        this.clEndTask.setTag(null);
        this.clStartTask.setTag(null);
        this.materialButton.setTag(null);
        this.swSwipeLayout.setTag(null);
        this.textView.setTag(null);
        this.tvLocation.setTag(null);
        this.tvOperation.setTag(null);
        this.tvProgressPercent.setTag(null);
        this.tvStatus.setTag(null);
        setRootTag(root);
        // Marks the binding fully dirty, so the first pass runs with bit 0x2 set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is a plain assignment, not an OR, so a pending 0x1 bit is dropped. Nothing
                // is lost, because executeBindings treats 0x2 exactly as it treats 0x1 and
                // additionally sets up the marquee.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a pass is due. executeBindings clears the mask when it starts.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 1 is the id of the "data" variable
        if (1 == variableId) {
            setData((com.torrivo.shifter.features.task.taskList.listView.TaskData) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setData(@Nullable com.torrivo.shifter.features.task.taskList.listView.TaskData Data) {
        this.mData = Data;
        synchronized(this) {
            // Using OR keeps any pending 0x2, so the marquee set-up from a full invalidation
            // survives when data arrives before the pass runs.
            mDirtyFlags |= 0x1L;
        }
        // Notifies listeners of property id 1, the same id that setVariable maps to data.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing observable is registered, so no field change can ever call for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The mask is taken and cleared under the lock. A setData that arrives during this
            // pass therefore sets its bit again and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Reading mData once gives the whole pass a single snapshot of the variable.
        TaskData data = mData;
        boolean enableStart = false;
        boolean enableUpdate = false;
        boolean locationPriorityPresent = false;
        String status = null;
        String durationStartTime = null;
        String progressText = null;
        String locationPriorityText = null;
        String locationText = null;
        String operationText = null;
        int clStartTaskVisibility = 0;
        int clEndTaskVisibility = 0;
        int clEndDelayVisibility = 0;
        int clDelayVisibility = 0;
        int tvProgressPercentColor = 0;
        int tvStatusColor = 0;
        int btnStatusColorTint = 0;

        // Either bit forces a full recompute from data. When data is null, every local keeps its
        // default: all four containers are hidden, both enable flags are false, the progress text
        // reads 0%, and the colours take the green branch.
        if ((dirtyFlags & 0x3L) != 0) {
            boolean showStart = false;
            boolean showUpdate = false;
            boolean delay = false;
            int progress = 0;
            String duration = null;
            String startTime = null;
            String locationPriority = null;
            String primaryLocationName = null;
            CbTask task = null;

                if (data != null) {
                    // read data.showStart
                    showStart = data.getShowStart();
                    // read data.duration
                    duration = data.getDuration();
                    // read data.startTime
                    startTime = data.getStartTime();
                    // read data.locationPriority
                    locationPriority = data.getLocationPriority();
                    // read data.task
                    task = data.getTask();
                    // read data.enableStart
                    enableStart = data.getEnableStart();
                    // read data.showUpdate
                    showUpdate = data.getShowUpdate();
                    // read data.isDelay
                    delay = data.isDelay();
                    // read data.status
                    status = data.getStatus();
                    // read data.primaryLocationName
                    primaryLocationName = data.getPrimaryLocationName();
                    // read data.enableUpdate
                    enableUpdate = data.getEnableUpdate();
                    // read data.progress
                    progress = data.getProgress();
                }

                // read data.showStart ? View.VISIBLE : View.GONE
                clStartTaskVisibility = ((showStart) ? (View.VISIBLE) : (View.GONE));
                // read data.showUpdate ? View.VISIBLE : View.GONE
                clEndTaskVisibility = ((showUpdate) ? (View.VISIBLE) : (View.GONE));
                // read (data.showUpdate && data.isDelay) ? View.VISIBLE : View.GONE
                clEndDelayVisibility = ((showUpdate && delay) ? (View.VISIBLE) : (View.GONE));
                // read (data.showUpdate && !data.isDelay) ? View.VISIBLE : View.GONE
                clDelayVisibility = ((showUpdate && !delay) ? (View.VISIBLE) : (View.GONE));
                // read (data.duration) + (" - ") + (data.startTime)
                durationStartTime = ((duration) + (" - ")) + (startTime);
                // read data.locationPriority != null
                locationPriorityPresent = (locationPriority) != (null);
                // read data.isDelay ? @color/red : @color/green
                tvProgressPercentColor = ((delay) ? (getColorFromResource(this.tvProgressPercent, R.color.red)) : (getColorFromResource(this.tvProgressPercent, R.color.green)));
                // The same delay test picks red or green for the progress text, the status text
                // and the status button tint, so all three always show the same colour.
                tvStatusColor = ((delay) ? (getColorFromResource(this.tvStatus, R.color.red)) : (getColorFromResource(this.tvStatus, R.color.green)));
                btnStatusColorTint = ((delay) ? (getColorFromResource(btnStatusColor, R.color.red)) : (getColorFromResource(btnStatusColor, R.color.green)));
                // read (String.valueOf(data.progress)) + ("%")
                progressText = (String.valueOf(progress)) + ("%");
                // read data.locationPriority == null ? @string/n_a : data.locationPriority
                locationPriorityText = ((locationPriority) == (null)) ? (materialButton.getResources().getString(R.string.n_a)) : (locationPriority);
                // read data.primaryLocationName == null ? @string/n_a : data.primaryLocationName
                locationText = ((primaryLocationName) == (null)) ? (tvLocation.getResources().getString(R.string.n_a)) : (primaryLocationName);
                // A missing task and a task with a null operation both end up showing the n/a
                // string, because the fallback below tests operationText rather than task.
                if (task != null) {
                    // read data.task.operation
                    operationText = task.getOperation();
                }
                if (operationText == null) {
                    operationText = tvOperation.getResources().getString(R.string.n_a);
                }
        }
        // Views are written only after every value has been computed, under a second check of the
        // same mask bits.
        if ((dirtyFlags & 0x3L) != 0) {
            // setBackgroundTintList exists only from API level 21, so on older devices the status
            // button keeps the tint from its layout.
            if (getBuildSdkInt() >= 21) {
                this.btnStatusColor.setBackgroundTintList(Converters.convertColorToColorStateList(btnStatusColorTint));
            }
            // clDelay and clEndDelay both require showUpdate but test delay in opposite ways, so
            // at most one of them is visible. For example, showUpdate true with delay true shows
            // clEndTask and clEndDelay and hides clDelay.
            this.clDelay.setVisibility(clDelayVisibility);
            // The three update containers share enableUpdate, while clStartTask uses enableStart.
            UiUtilsKt.enabled(this.clDelay, enableUpdate);
            this.clEndDelay.setVisibility(clEndDelayVisibility);
            UiUtilsKt.enabled(this.clEndDelay, enableUpdate);
            this.clEndTask.setVisibility(clEndTaskVisibility);
            UiUtilsKt.enabled(this.clEndTask, enableUpdate);
            this.clStartTask.setVisibility(clStartTaskVisibility);
            UiUtilsKt.enabled(this.clStartTask, enableStart);
            TextViewBindingAdapter.setText(this.materialButton, locationPriorityText);
            // The priority button is enabled only when locationPriority is non-null, so the n/a
            // fallback text always appears on a disabled button.
            UiUtilsKt.enabled(this.materialButton, locationPriorityPresent);
            // Example: a duration of 2h and a startTime of 08:00 give the text 2h - 08:00.
            TextViewBindingAdapter.setText(this.textView, durationStartTime);
            TextViewBindingAdapter.setText(this.tvLocation, locationText);
            TextViewBindingAdapter.setText(this.tvOperation, operationText);
            // The integer is shown unchanged, so a progress of 75 displays as 75%.
            TextViewBindingAdapter.setText(this.tvProgressPercent, progressText);
            this.tvProgressPercent.setTextColor(tvProgressPercentColor);
            // Unlike location and operation, status has no n/a fallback and is set exactly as
            // read.
            TextViewBindingAdapter.setText(this.tvStatus, status);
            this.tvStatus.setTextColor(tvStatusColor);
        }
        // Only a full invalidation reaches this branch, so the marquee is enabled after
        // construction or invalidateAll, not on every setData.
        if ((dirtyFlags & 0x2L) != 0) {
            UiUtilsKt.enableMarquee(this.tvLocation, true);
        }
    }
}
