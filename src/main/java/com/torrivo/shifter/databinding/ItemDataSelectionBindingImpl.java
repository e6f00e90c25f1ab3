/*
 * Shows one selectable entry from an ItemData. Its title goes to the text view, and the toggle
 * image is enabled unless the item reports itself disabled. setData and invalidateAll set dirty
 * bits under this object's lock and request a rebind. executeBindings reads and clears those bits
 * and updates both views in one pass.
 */
package com.torrivo.shifter.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.torrivo.shifter.R;

public class ItemDataSelectionBindingImpl extends ItemDataSelectionBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 3 and 4 hold views that have an id but no bound expression, matching the btnDot
        // and vDivider casts.
        sViewsWithIds.put(R.id.btnDot, 3);
        sViewsWithIds.put(R.id.vDivider, 4);
    }

    /**
     * Every bit is set at creation; the constructor's invalidateAll replaces this with 0x2.
     */
    private long mDirtyFlags = -1L;

    public ItemDataSelectionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Fills five slots: 0 is the root clRoot, 1 the title text, 2 the toggle, and 3 and 4 come
        // from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ItemDataSelectionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.google.android.material.button.MaterialButton) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.view.View) bindings[4]
            );
        this.clRoot.setTag(null);
        this.ivToggle.setTag(null);
        this.textView2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns 0x2 and drops any pending 0x1. This is harmless, because executeBindings
                // tests both bits together.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 1 is accepted. Other ids return false, and a value of the wrong type fails the
        // cast.
        if (1 == variableId) {
            setData((com.torrivo.shifter.features.dataPicker.ItemData) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setData(@Nullable com.torrivo.shifter.features.dataPicker.ItemData Data) {
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshots and clears the flags under the lock, so a setData made during this pass is
            // handled on the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.torrivo.shifter.features.dataPicker.ItemData data = mData;
        boolean dataDisabled = false;
        java.lang.String dataTitle = null;
        boolean dataNotDisabled = false;

        if ((dirtyFlags & 0x3L) != 0) {
            // With null data the title stays null and dataDisabled stays false, so the toggle is
            // passed true.
            if (data != null) {
                dataTitle = data.getTitle();
                dataDisabled = data.isDisabled();
            }
            dataNotDisabled = !dataDisabled;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Both views are rewritten whenever bit 0x1 or 0x2 is set. For example, an item whose
            // isDisabled is true passes false to enabled for the toggle.
            com.torrivo.shifter.common.ui.UiUtilsKt.enabled(this.ivToggle, dataNotDisabled);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView2, dataTitle);
        }
    }
}
