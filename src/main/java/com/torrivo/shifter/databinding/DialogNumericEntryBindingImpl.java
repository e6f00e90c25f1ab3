/*
 * Connects a numeric keypad dialog layout to a NumericEntryDialogFragment host. Every key view
 * except the decimal key gets its click listener once, on a full invalidation. Each listener
 * carries a numeric source id, and _internalCallbackOnClick turns that id into a call on the host:
 * insert a character, delete, cancel or submitValue. The host's mValue and mInputType LiveData are
 * observed; a change sets a bit in mDirtyFlags and a rebind is scheduled. executeBindings then
 * consumes those bits and updates only the shown value text and whether the decimal key is
 * clickable. Until setHost supplies a host, clicks do nothing and the value text is set to null.
 */
package com.torrivo.shifter.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.torrivo.shifter.BR;

public class DialogNumericEntryBindingImpl extends DialogNumericEntryBinding implements com.torrivo.shifter.generated.callback.OnClickListener.Listener {

    /**
     * With no included layouts and no id map, mapBindings fills all 16 slots (index 0 is the root)
     * without looking any view up by id.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Each mCallbackN listener is built with source id N minus 2. For example, mCallback15 carries
     * id 13, which _internalCallbackOnClick routes to host.cancel(), and mCallback13 carries id
     * 11, which inserts "0".
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback15;
    @Nullable
    private final android.view.View.OnClickListener mCallback13;
    @Nullable
    private final android.view.View.OnClickListener mCallback11;
    @Nullable
    private final android.view.View.OnClickListener mCallback8;
    @Nullable
    private final android.view.View.OnClickListener mCallback6;
    @Nullable
    private final android.view.View.OnClickListener mCallback4;
    @Nullable
    private final android.view.View.OnClickListener mCallback16;
    @Nullable
    private final android.view.View.OnClickListener mCallback14;
    @Nullable
    private final android.view.View.OnClickListener mCallback12;
    @Nullable
    private final android.view.View.OnClickListener mCallback10;
    @Nullable
    private final android.view.View.OnClickListener mCallback9;
    @Nullable
    private final android.view.View.OnClickListener mCallback7;
    @Nullable
    private final android.view.View.OnClickListener mCallback5;
    @Nullable
    private final android.view.View.OnClickListener mCallback3;

    public DialogNumericEntryBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The slot count of 16 covers the root at index 0 plus the 15 views handed to the
        // superclass.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private DialogNumericEntryBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observed local fields: id 0 is host.mValue and id 1 is
        // host.mInputType, matching onFieldChange and the updateLiveDataRegistration calls. The
        // bindings indices must stay in the superclass constructor's parameter order, or a field
        // would point at the wrong view.
        super(bindingComponent, root, 2
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[11]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clearing each view's tag once it is mapped leaves the tags free for other uses;
        // setRootTag then stores this binding on the root view so it can be found again from that
        // view.
        this.mboundView0.setTag(null);
        this.tv0.setTag(null);
        this.tv1.setTag(null);
        this.tv2.setTag(null);
        this.tv3.setTag(null);
        this.tv4.setTag(null);
        this.tv5.setTag(null);
        this.tv6.setTag(null);
        this.tv7.setTag(null);
        this.tv8.setTag(null);
        this.tv9.setTag(null);
        this.tvCancel.setTag(null);
        this.tvDecimal.setTag(null);
        this.tvDelete.setTag(null);
        this.tvDone.setTag(null);
        this.tvValue.setTag(null);
        setRootTag(root);
        // listeners
        mCallback15 = new com.torrivo.shifter.generated.callback.OnClickListener(this, 13);
        // Every listener is given this binding as its target, so each click comes back into
        // _internalCallbackOnClick with the id given here.
        mCallback13 = new com.torrivo.shifter.generated.callback.OnClickListener(this, 11);
        mCallback11 = new com.torrivo.shifter.generated.callback.OnClickListener(this, 9);
        mCallback8 = new com.torrivo.shifter.generated.callback.OnClickListener(this, 6);
        mCallback6 = new com.torrivo.shifter.generated.callback.OnClickListener(this, 4);
        mCallback4 = new com.torrivo.shifter.generated.callback.OnClickListener(this, 2);
        mCallback16 = new com.torrivo.shifter.generated.callback.OnClickListener(this, 14);
        mCallback14 = new com.torrivo.shifter.generated.callback.OnClickListener(this, 12);
        mCallback12 = new com.torrivo.shifter.generated.callback.OnClickListener(this, 10);
        mCallback10 = new com.torrivo.shifter.generated.callback.OnClickListener(this, 8);
        mCallback9 = new com.torrivo.shifter.generated.callback.OnClickListener(this, 7);
        mCallback7 = new com.torrivo.shifter.generated.callback.OnClickListener(this, 5);
        mCallback5 = new com.torrivo.shifter.generated.callback.OnClickListener(this, 3);
        mCallback3 = new com.torrivo.shifter.generated.callback.OnClickListener(this, 1);
        // The field starts with every bit set, and this call overwrites it with 0x8. That bit lies
        // inside the 0xd, 0xe and 0xf masks, so the first executeBindings attaches the listeners
        // and also computes the value text and the decimal state.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment rather than OR is enough here, because bit 0x8 alone already
                // selects every branch of executeBindings.
                mDirtyFlags = 0x8L;
        }
        // requestRebind only schedules the work; the views change when executeBindings runs later.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any bit left set, including a bit set while a rebind is already scheduled, counts as
        // pending.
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
        // Variable id 4 is the host, the same id setHost passes to notifyPropertyChanged. Any
        // other id returns false, which tells the caller the variable was not taken.
        if (4 == variableId) {
            setHost((com.torrivo.shifter.features.task.taskDetails.consumables.NumericEntryDialogFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setHost(@Nullable com.torrivo.shifter.features.task.taskDetails.consumables.NumericEntryDialogFragment Host) {
        // Bit 0x4 falls inside both 0xd and 0xe, so a new host makes both LiveData be read again
        // and re-registered. It is outside 0x8, so the listeners are not attached again; they
        // always read mHost at click time anyway.
        this.mHost = Host;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // A true result tells the base class the change matters and a rebind should follow. Ids
        // with no case, or changes other than BR._all, return false and are ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeHostMValue((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeHostMInputType((androidx.lifecycle.MutableLiveData<com.torrivo.shifter.features.task.taskDetails.consumables.NumericEntryDialogFragment.INPUT_TYPE>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeHostMValue(androidx.lifecycle.MutableLiveData<java.lang.String> HostMValue, int fieldId) {
        // Only BR._all marks the value dirty. The bit 0x1 then selects the text branch (mask 0xd)
        // on the next executeBindings.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Same pattern as the value handler, but it sets bit 0x2, which only the decimal-key branch
     * (mask 0xe) tests.
     */
    private boolean onChangeHostMInputType(androidx.lifecycle.MutableLiveData<com.torrivo.shifter.features.task.taskDetails.consumables.NumericEntryDialogFragment.INPUT_TYPE> HostMInputType, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared in one locked step. A change that arrives while
            // binding runs sets a fresh bit and causes another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String HostMValueGet = null;
        com.torrivo.shifter.features.task.taskDetails.consumables.NumericEntryDialogFragment Host = mHost;
        androidx.lifecycle.MutableLiveData<java.lang.String> HostMValue = null;
        androidx.lifecycle.MutableLiveData<com.torrivo.shifter.features.task.taskDetails.consumables.NumericEntryDialogFragment.INPUT_TYPE> HostMInputType = null;
        com.torrivo.shifter.features.task.taskDetails.consumables.NumericEntryDialogFragment.INPUT_TYPE HostMInputTypeGet = null;
        boolean HostMInputTypeDECIMALHostMInputTypeGetBoolean = false;

        if ((dirtyFlags & 0xfL) != 0) {


            // 0xd selects bits 0, 2 and 3: the value changed, the host was replaced, or everything
            // was invalidated.
            if ((dirtyFlags & 0xdL) != 0) {

                if (Host != null) {
                    // read host.mValue
                    HostMValue = Host.getMValue();
                }
                // Registration runs even when the host is null. Passing null stops observing
                // whatever LiveData was registered under id 0 before.
                updateLiveDataRegistration(0, HostMValue);


                if (HostMValue != null) {
                    // read host.mValue.getValue()
                    HostMValueGet = HostMValue.getValue();
                }
            }
            // 0xe selects bits 1, 2 and 3: the input type changed, the host was replaced, or
            // everything was invalidated.
            if ((dirtyFlags & 0xeL) != 0) {

                if (Host != null) {
                    // read host.mInputType
                    HostMInputType = Host.getMInputType();
                }
                updateLiveDataRegistration(1, HostMInputType);


                if (HostMInputType != null) {
                    // read host.mInputType.getValue()
                    HostMInputTypeGet = HostMInputType.getValue();
                }


                // A missing host, LiveData or value leaves the flag false. For example, DECIMAL
                // gives true, while any other value or null gives false, and the decimal key is
                // then set not clickable.
                if (HostMInputTypeGet != null) {
                    // read host.mInputType.getValue().equals(INPUT_TYPE.DECIMAL)
                    HostMInputTypeDECIMALHostMInputTypeGetBoolean = HostMInputTypeGet.equals(com.torrivo.shifter.features.task.taskDetails.consumables.NumericEntryDialogFragment.INPUT_TYPE.DECIMAL);
                }
            }
        }
        // Listeners are attached only when bit 0x8 is set, that is after invalidateAll. tvDecimal
        // is left out here because its listener goes on together with its clickable state below.
        if ((dirtyFlags & 0x8L) != 0) {

            // The digit keys map to ids in key order, except zero: tv1 to tv9 carry ids 1 to 9,
            // while tv0 carries id 11.
            this.tv0.setOnClickListener(mCallback13);
            this.tv1.setOnClickListener(mCallback3);
            this.tv2.setOnClickListener(mCallback4);
            this.tv3.setOnClickListener(mCallback5);
            this.tv4.setOnClickListener(mCallback6);
            this.tv5.setOnClickListener(mCallback7);
            this.tv6.setOnClickListener(mCallback8);
            this.tv7.setOnClickListener(mCallback9);
            this.tv8.setOnClickListener(mCallback10);
            this.tv9.setOnClickListener(mCallback11);
            // Cancel carries id 13, delete carries id 12 and done carries id 14.
            this.tvCancel.setOnClickListener(mCallback15);
            this.tvDelete.setOnClickListener(mCallback14);
            this.tvDone.setOnClickListener(mCallback16);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            // This adapter sets the listener and then the view's clickable state from the boolean.
            // When the input type is not DECIMAL, the decimal key stays non-clickable.
            androidx.databinding.adapters.ViewBindingAdapter.setOnClick(this.tvDecimal, mCallback12, HostMInputTypeDECIMALHostMInputTypeGetBoolean);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // The adapter skips the update when the shown text already equals the new value, so
            // repeated rebinds with the same string leave the view alone.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvValue, HostMValueGet);
        }
    }
    @SuppressWarnings("fallthrough")
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Source ids 1 to 9 insert "1" to "9", 11 inserts "0", 10 inserts ".", 12 deletes, 13
        // cancels and 14 submits. An id not listed does nothing.
        switch(sourceId) {
            case 13: {
                // localize variables for thread safety
                // host != null
                boolean HostMHostJavaLangObjectNull = false;
                // host
                com.torrivo.shifter.features.task.taskDetails.consumables.NumericEntryDialogFragment Host = mHost;



                // A click that arrives while no host is set is dropped without any call.
                HostMHostJavaLangObjectNull = (Host) != (null);
                if (HostMHostJavaLangObjectNull) {




                    Host.cancel();
                }
                break;
            }
            case 11: {
                // localize variables for thread safety
                // host != null
                boolean HostMHostJavaLangObjectNull = false;
                // host
                com.torrivo.shifter.features.task.taskDetails.consumables.NumericEntryDialogFragment Host = mHost;



                HostMHostJavaLangObjectNull = (Host) != (null);
                if (HostMHostJavaLangObjectNull) {




                    // Zero is dispatched by id 11, not 0; this id comes from mCallback13 on tv0.
                    Host.insert("0");
                }
                break;
            }
            case 9: {
                // localize variables for thread safety
                // host != null
                boolean HostMHostJavaLangObjectNull = false;
                // host
                com.torrivo.shifter.features.task.taskDetails.consumables.NumericEntryDialogFragment Host = mHost;



                HostMHostJavaLangObjectNull = (Host) != (null);
                if (HostMHostJavaLangObjectNull) {




                    Host.insert("9");
                }
                break;
            }
            case 6: {
                // localize variables for thread safety
                // host != null
                boolean HostMHostJavaLangObjectNull = false;
                // host
                com.torrivo.shifter.features.task.taskDetails.consumables.NumericEntryDialogFragment Host = mHost;



                HostMHostJavaLangObjectNull = (Host) != (null);
                if (HostMHostJavaLangObjectNull) {




                    Host.insert("6");
                }
                break;
            }
            case 4: {
                // localize variables for thread safety
                // host != null
                boolean HostMHostJavaLangObjectNull = false;
                // host
                com.torrivo.shifter.features.task.taskDetails.consumables.NumericEntryDialogFragment Host = mHost;



                HostMHostJavaLangObjectNull = (Host) != (null);
                if (HostMHostJavaLangObjectNull) {




                    Host.insert("4");
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // host != null
                boolean HostMHostJavaLangObjectNull = false;
                // host
                com.torrivo.shifter.features.task.taskDetails.consumables.NumericEntryDialogFragment Host = mHost;



                HostMHostJavaLangObjectNull = (Host) != (null);
                if (HostMHostJavaLangObjectNull) {




                    Host.insert("2");
                }
                break;
            }
            case 14: {
                // localize variables for thread safety
                // host != null
                boolean HostMHostJavaLangObjectNull = false;
                // host
                com.torrivo.shifter.features.task.taskDetails.consumables.NumericEntryDialogFragment Host = mHost;



                HostMHostJavaLangObjectNull = (Host) != (null);
                if (HostMHostJavaLangObjectNull) {




                    // The done key submits the value; what submitting means is up to the host.
                    Host.submitValue();
                }
                break;
            }
            case 12: {
                // localize variables for thread safety
                // host != null
                boolean HostMHostJavaLangObjectNull = false;
                // host
                com.torrivo.shifter.features.task.taskDetails.consumables.NumericEntryDialogFragment Host = mHost;



                HostMHostJavaLangObjectNull = (Host) != (null);
                if (HostMHostJavaLangObjectNull) {




                    // The delete key carries id 12, from mCallback14 on tvDelete.
                    Host.delete();
                }
                break;
            }
            case 10: {
                // localize variables for thread safety
                // host != null
                boolean HostMHostJavaLangObjectNull = false;
                // host
                com.torrivo.shifter.features.task.taskDetails.consumables.NumericEntryDialogFragment Host = mHost;



                HostMHostJavaLangObjectNull = (Host) != (null);
                if (HostMHostJavaLangObjectNull) {




                    // The decimal key only reaches this case while it is clickable, which is when
                    // the input type is DECIMAL.
                    Host.insert(".");
                }
                break;
            }
            case 8: {
                // localize variables for thread safety
                // host != null
                boolean HostMHostJavaLangObjectNull = false;
                // host
                com.torrivo.shifter.features.task.taskDetails.consumables.NumericEntryDialogFragment Host = mHost;



                HostMHostJavaLangObjectNull = (Host) != (null);
                if (HostMHostJavaLangObjectNull) {




                    Host.insert("8");
                }
                break;
            }
            case 7: {
                // localize variables for thread safety
                // host != null
                boolean HostMHostJavaLangObjectNull = false;
                // host
                com.torrivo.shifter.features.task.taskDetails.consumables.NumericEntryDialogFragment Host = mHost;



                HostMHostJavaLangObjectNull = (Host) != (null);
                if (HostMHostJavaLangObjectNull) {




                    Host.insert("7");
                }
                break;
            }
            case 5: {
                // localize variables for thread safety
                // host != null
                boolean HostMHostJavaLangObjectNull = false;
                // host
                com.torrivo.shifter.features.task.taskDetails.consumables.NumericEntryDialogFragment Host = mHost;



                HostMHostJavaLangObjectNull = (Host) != (null);
                if (HostMHostJavaLangObjectNull) {




                    Host.insert("5");
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                // host != null
                boolean HostMHostJavaLangObjectNull = false;
                // host
                com.torrivo.shifter.features.task.taskDetails.consumables.NumericEntryDialogFragment Host = mHost;



                HostMHostJavaLangObjectNull = (Host) != (null);
                if (HostMHostJavaLangObjectNull) {




                    Host.insert("3");
                }
                break;
            }
            case 1: {
                // localize variables for thread safety
                // host != null
                boolean HostMHostJavaLangObjectNull = false;
                // host
                com.torrivo.shifter.features.task.taskDetails.consumables.NumericEntryDialogFragment Host = mHost;



                HostMHostJavaLangObjectNull = (Host) != (null);
                if (HostMHostJavaLangObjectNull) {




                    Host.insert("1");
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): host.mValue
        flag 1 (0x2L): host.mInputType
        flag 2 (0x4L): host
        flag 3 (0x8L): null
    flag mapping end*/
}
