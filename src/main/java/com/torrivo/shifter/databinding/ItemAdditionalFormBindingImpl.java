/*
 * Keeps a form row in step with one CbUtilForms item. The status goes on a button, and the
 * template name and creation time go on two text views; any missing value is replaced by the
 * localized n_a string. setData stores the item and sets bit 0x1, invalidateAll sets bit 0x2, and
 * both request a rebind. executeBindings later snapshots those flags and writes the views. Every
 * read or write of the shared flag word holds the lock on this object.
 */
package com.torrivo.shifter.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.torrivo.shifter.R;

public class ItemAdditionalFormBindingImpl extends ItemAdditionalFormBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps views that have an id but no bound expression to their slot in the bindings array.
     * Slots 4 and 5 line up with the btnDot and ivClock casts in the private constructor.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.btnDot, 4);
        sViewsWithIds.put(R.id.ivClock, 5);
    }

    /**
     * Every bit is set at creation, but the constructor's invalidateAll replaces this with 0x2
     * before any binding pass runs.
     */
    private long mDirtyFlags = -1L;

    public ItemAdditionalFormBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Walks the inflated tree once and fills six slots: slot 0 is the root, slots 1 to 3 are
        // the views bound below, and slots 4 and 5 come from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ItemAdditionalFormBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.google.android.material.button.MaterialButton) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.ImageView) bindings[5]
            , (com.google.android.material.button.MaterialButton) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[3]
            );
        // Clears the tags the layout placed on the bound views once those views have been found.
        this.clRoot.setTag(null);
        this.materialButton.setTag(null);
        this.tvEquipment.setTag(null);
        this.tvTime.setTag(null);
        setRootTag(root);
        // Makes the first binding pass write every view and set up the marquee.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, so a pending 0x1 from setData is dropped. Nothing
                // is skipped, because executeBindings tests 0x1 and 0x2 together through its 0x3
                // mask.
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
        // Only variable id 1 is known here. Any other id returns false so the caller can tell it
        // was not taken, and a value of the wrong type for id 1 fails the cast with
        // ClassCastException.
        if (1 == variableId) {
            setData((com.torrivo.data.models.CbUtilForms) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setData(@Nullable com.torrivo.data.models.CbUtilForms Data) {
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Observers of property 1 hear of the change at once, but the views change only when
        // executeBindings runs.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The base class was given a local field count of 0, so no observable fields are
        // registered and there is never a field change to handle.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the flags under the lock, so a setData arriving during this pass sets
        // fresh bits and is bound on the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.torrivo.data.models.CbUtilForms data = mData;
        boolean dataStatusNull = false;
        java.lang.String dataTemplateName = null;
        java.lang.String dataTemplateNameTvEquipmentAndroidStringNA = null;
        java.lang.String dataCreatedAtToDisplay = null;
        java.lang.String dataStatus = null;
        com.torrivo.data.models.CbUtilFormTemplatesDef dataTemplate = null;
        java.lang.String dataStatusAndroidStringNA = null;
        java.lang.String dataCreatedAtToDisplayTvTimeAndroidStringNA = null;
        boolean dataCreatedAtToDisplayNull = false;
        java.lang.String dataCreatedAt = null;
        boolean dataTemplateNameNull = false;

        if ((dirtyFlags & 0x3L) != 0) {
            // A null item leaves template, status and createdAt null. The equipment and status
            // texts then show n_a, and the time text depends on what getDateAndTimeToDisplay
            // returns for null.
            if (data != null) {
                dataTemplate = data.getTemplate();
                dataStatus = data.getStatus();
                dataCreatedAt = data.getCreatedAt();
            }

            if (dataTemplate != null) {
                dataTemplateName = dataTemplate.getName();
            }
            dataStatusNull = (dataStatus) == (null);
            dataCreatedAtToDisplay = com.torrivo.shifter.common.utils.DateUtils.INSTANCE.getDateAndTimeToDisplay(dataCreatedAt);
            // Records which side of each null check applies in the local copy: 0x20 or 0x10 for a
            // null or present status, 0x8 or 0x4 for the template name, and 0x80 or 0x40 for the
            // display time.
            if((dirtyFlags & 0x3L) != 0) {
                if(dataStatusNull) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
            dataTemplateNameNull = (dataTemplateName) == (null);
            dataCreatedAtToDisplayNull = (dataCreatedAtToDisplay) == (null);
            if((dirtyFlags & 0x3L) != 0) {
                if(dataTemplateNameNull) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(dataCreatedAtToDisplayNull) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // missing values are shown as "n/a"
            dataTemplateNameTvEquipmentAndroidStringNA = ((dataTemplateNameNull) ? (tvEquipment.getResources().getString(R.string.n_a)) : (dataTemplateName));
            // Each text is picked by its null flag; for example, a present status is shown as is,
            // while a null status takes the n_a string from the button's resources.
            dataStatusAndroidStringNA = ((dataStatusNull) ? (materialButton.getResources().getString(R.string.n_a)) : (dataStatus));
            dataCreatedAtToDisplayTvTimeAndroidStringNA = ((dataCreatedAtToDisplayNull) ? (tvTime.getResources().getString(R.string.n_a)) : (dataCreatedAtToDisplay));

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.materialButton, dataStatusAndroidStringNA);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvEquipment, dataTemplateNameTvEquipmentAndroidStringNA);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTime, dataCreatedAtToDisplayTvTimeAndroidStringNA);
        }
        // The marquee is set only on a full invalidation. For example, flags of 0x1 from setData
        // alone update the three texts and leave the marquee untouched.
        if ((dirtyFlags & 0x2L) != 0) {
            com.torrivo.shifter.common.ui.UiUtilsKt.enableMarquee(this.tvEquipment, true);
        }
    }
}
