/*
 * Fills the two-button dialog from a DialogueData object whenever setData is called. setData sets
 * dirty bit 0x1, and invalidateAll sets 0x2. executeBindings reads every field of the data once,
 * then sets the title, the message and both button labels. It shows the secondary button unless
 * singleButton is true. All five views are reached through binding tags, with no id map.
 */
package com.torrivo.shifter.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class FragmentTwoButtonDialogBindingImpl extends FragmentTwoButtonDialogBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // No id map is needed because every view in the layout carries a binding tag and gets its
        // slot from that tag.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final com.google.android.material.card.MaterialCardView mboundView0;

    public FragmentTwoButtonDialogBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragmentTwoButtonDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order is root 0, title 1, message 2, secondary 3, primary 4. The constructor
        // arguments list them as primary, secondary, message, title.
        super(bindingComponent, root, 0
            , (com.google.android.material.button.MaterialButton) bindings[4]
            , (com.google.android.material.button.MaterialButton) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        // Clears the binding tags once the views are captured, so later binds do not treat these
        // views as unbound.
        this.btnPrimary.setTag(null);
        this.btnSecondary.setTag(null);
        this.mboundView0 = (com.google.android.material.card.MaterialCardView) bindings[0];
        this.mboundView0.setTag(null);
        this.tvMessage.setTag(null);
        this.tvTitle.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 forces the first bind, and the 0x3 check in executeBindings accepts it.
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
        // Accepts only variable id 1 and returns false for any other id.
        if (1 == variableId) {
            setData((com.torrivo.shifter.common.ui.TwoButtonAlertDialogFragment.DialogueData) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setData(@Nullable com.torrivo.shifter.common.ui.TwoButtonAlertDialogFragment.DialogueData Data) {
        this.mData = Data;
        synchronized(this) {
            // Sets 0x1 and then rebinds, so every view is refreshed from the new data object even
            // if only one value differs.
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
            // Takes the flags and clears them under the lock, so a setData call made during
            // binding queues another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int dataSingleButtonBtnSecondaryAndroidViewViewVISIBLEBtnSecondaryAndroidViewViewGONE = 0;
        java.lang.String dataPrimaryButtonText = null;
        boolean dataSingleButton = false;
        java.lang.String dataMessage = null;
        java.lang.String dataTitle = null;
        com.torrivo.shifter.common.ui.TwoButtonAlertDialogFragment.DialogueData data = mData;
        boolean dataSingleButtonBoolean2 = false;
        java.lang.String dataSecondaryButtonText = null;

        // Mask 0x3 matches either a new data object or a full invalidation, and both refresh every
        // view.
        if ((dirtyFlags & 0x3L) != 0) {



                // When data is null, every string stays null and singleButton stays false. The
                // result is empty text with the secondary button visible.
                if (data != null) {
                    // read data.primaryButtonText
                    dataPrimaryButtonText = data.getPrimaryButtonText();
                    // read data.message
                    dataMessage = data.getMessage();
                    // read data.singleButton
                    dataSingleButton = data.isSingleButton();
                    // read data.title
                    dataTitle = data.getTitle();
                    // read data.secondaryButtonText
                    dataSecondaryButtonText = data.getSecondaryButtonText();
                }


                // read !data.singleButton
                dataSingleButtonBoolean2 = !dataSingleButton;
            if((dirtyFlags & 0x3L) != 0) {
                if(dataSingleButtonBoolean2) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


                // read !data.singleButton ? View.VISIBLE : View.GONE
                dataSingleButtonBtnSecondaryAndroidViewViewVISIBLEBtnSecondaryAndroidViewViewGONE = ((dataSingleButtonBoolean2) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Writes all four texts and the secondary button's visibility together, because the
            // values were read as one snapshot.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.btnPrimary, dataPrimaryButtonText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.btnSecondary, dataSecondaryButtonText);
            this.btnSecondary.setVisibility(dataSingleButtonBtnSecondaryAndroidViewViewVISIBLEBtnSecondaryAndroidViewViewGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvMessage, dataMessage);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitle, dataTitle);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
