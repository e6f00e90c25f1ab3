/*
 * A compound row that pairs a radio button with a chip marking a deficiency, inflated from a
 * layout into this LinearLayout. Tapping the radio button calls setChecked(true), which reports
 * the row's view id to the CheckedListener that the containing group installs. Tapping the chip
 * reports the same id to the DeficiencyListener. The chip appears only through showDeficiency and
 * only for rows whose deficiency flag was set beforehand.
 */
package com.torrivo.lavasa.Views.deficiencyView;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.chip.Chip;
import com.torrivo.lavasa.R;

public class DeficiencyRadioButton extends LinearLayout implements View.OnClickListener{
    private Chip chipDeficiency;
    private RadioButton rb;
    private ConstraintLayout constraintLayout;
    private boolean isDeficiency;
    private DeficiencyListener mDeficiencyListener;
    private CheckedListener mCheckedListener;
    //constructors
    public DeficiencyRadioButton(Context context) {
        super(context);
        init();
    }
    public DeficiencyRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    public DeficiencyRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Every constructor ends here, so the child views exist before any setter runs; passing true
     * attaches the inflated layout to this view.
     */
    private void init(){
        View rbGroupView= LayoutInflater.from(getContext()).inflate(R.layout.layout_deficiency_rb,this,true);
        constraintLayout=rbGroupView.findViewById(R.id.constraintLayout);
        rb=rbGroupView.findViewById(R.id.radioButton);
        chipDeficiency=rbGroupView.findViewById(R.id.chipDeficiency);
        chipDeficiency.setOnClickListener(this);
        // A tap only ever requests checked; rows are unchecked when the group calls
        // setChecked(false) on the previous row.
        rb.setOnClickListener((v)-> setChecked(true));
    }
    @Override
    public void setClickable(boolean clickable) {
        super.setClickable(clickable);
        rb.setClickable(clickable);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if(getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
        }
    }

    @Override
    public void setOrientation(int orientation) {
        super.setOrientation(orientation);
    }

    @Override
    public void onClick(View v) {
        // Only the chip routes here; the id passed on is this row's view id, which the owning view
        // sets to the option's position.
        if (v==chipDeficiency)
        {
            if (mDeficiencyListener !=null) {
                mDeficiencyListener.onDeficiencyClicked(getId());
            }
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        rb.setEnabled(enabled);
        chipDeficiency.setEnabled(true);
    }

    public void setTypeFace(Typeface typeFace){
        rb.setTypeface(typeFace);
        chipDeficiency.setTypeface(typeFace);
    }
    public void setDeficiencyTextTypeFace(Typeface typeFace){
        chipDeficiency.setTypeface(typeFace);
    }
    //Getter setter
    public boolean isDeficiency() {
        return isDeficiency;
    }

    public void setDeficiency(boolean deficiency) {
        isDeficiency = deficiency;
    }

    /**
     * Checking updates the button and notifies the CheckedListener, so a listener is expected to
     * be set first. Unchecking is silent, so the group can clear the old row without a second
     * callback.
     */
    public void setChecked(boolean checked){
        if (checked) {
            rb.setChecked(true);
            mCheckedListener.OnCheckedListener(getId());
        }
        else
            rb.setChecked(false);
    }

    public void hideDeficiency(){
        chipDeficiency.setVisibility(GONE);
    }
    public void showDeficiency(){
        // Does nothing for rows whose flag is false, so the chip can only appear on deficiency
        // options.
        if (isDeficiency)
            chipDeficiency.setVisibility(VISIBLE);
    }
    public void setDeficiencyText(String text){
        chipDeficiency.setText(text);
    }

    //Listeners
    public void setDeficiencyListener(DeficiencyListener deficiencyListener) {
        // Registering a listener also enables the chip and makes it clickable, so chip taps reach
        // onClick.
        this.chipDeficiency.setEnabled(true);
        this.chipDeficiency.setClickable(true);
        mDeficiencyListener = deficiencyListener;
    }
    public void setText(CharSequence text){
        rb.setText(text);
    }
    public interface DeficiencyListener{
        void onDeficiencyClicked(int id);
    }

    /**
     * Package-private, so only classes in this package, such as the group, can install it.
     */
    interface CheckedListener{
        void OnCheckedListener(int id);
    }
    public void setCheckedListener(CheckedListener checkedListener){
        mCheckedListener=checkedListener;
    }

}
