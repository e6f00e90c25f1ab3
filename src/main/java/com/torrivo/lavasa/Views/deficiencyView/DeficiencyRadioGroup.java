/*
 * A GridLayout that makes DeficiencyRadioButton rows act as one single-choice group. addView
 * accepts only such rows, hooks each row's checked callback and sets its layout params. When a row
 * reports itself checked, the external CheckedChangeListener receives the new id together with the
 * previous one, and only then is the previous row unchecked. lastCheckedId holds the current
 * selection and lastUncheckedId the row cleared last, which revert uses to undo a change. Rows are
 * always found by view id through findViewById.
 */
package com.torrivo.lavasa.Views.deficiencyView;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridLayout;

import com.torrivo.lavasa.R;

public class DeficiencyRadioGroup extends GridLayout {
    private CheckedChangeListener mCheckedChangeListener;
    /**
     * -1 means no row; otherwise both hold view ids of child rows.
     */
    private int lastCheckedId=-1,lastUncheckedId=-1;
    /**
     * These defaults stay in effect when no attributes are given, including with the Context-only
     * constructor, which skips init.
     */
    private int itemMarginEnd=70,itemMarginBottom=30;
    public DeficiencyRadioGroup(Context context) {
        super(context);
    }

    public DeficiencyRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public DeficiencyRadioGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        if (attrs != null) {
            // Reads the two margin attributes and falls back to 70 and 30 when they are absent;
            // the TypedArray is recycled even if reading throws.
            TypedArray a = getContext().getTheme().obtainStyledAttributes(
                    attrs,
                    R.styleable.DeficiencyRadioGroup,
                    0, 0);
            try {
                itemMarginEnd= (int) a.getDimension(R.styleable.DeficiencyRadioGroup_itemMarginEnd, 70);
                itemMarginBottom= (int) a.getDimension(R.styleable.DeficiencyRadioGroup_itemMarginBottom, 30);
            } finally {
                a.recycle();
            }
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Forwards the state to every row and leaves the group's own enabled state unchanged.
        for (int i=0;i<getChildCount();i++) {
            getChildAt(i).setEnabled(enabled);
        }
    }

    @Override
    public void setClickable(boolean clickable) {
        for (int i=0;i<getChildCount();i++) {
            getChildAt(i).setClickable(clickable);
        }
    }

    @Override
    public void addView(View child) {
        // Other child types are dropped silently, so the code can cast any child added this way to
        // DeficiencyRadioButton.
        if(!(child instanceof DeficiencyRadioButton)){
            return;
        }
        DeficiencyRadioButton rb= (DeficiencyRadioButton) child;

        rb.setCheckedListener(checkedId -> {
            // The listener is called first, while lastCheckedId still names the old row, so it can
            // compare the old and new ids before the old row is unchecked.
            mCheckedChangeListener.onCheckedChangeListener(checkedId,rb,true,lastCheckedId);
            if (lastCheckedId != checkedId) {
                uncheckLastChecked();

            }
            lastCheckedId = checkedId;
        });
        super.addView(rb);
        // Margins depend on the child count after adding. With 2 columns, children 1 and 2 get a
        // bottom margin, 3 and 4 get none, and 5 onward get a top margin. Even counts align left
        // and odd counts align right.
        if (getOrientation()==HORIZONTAL) {
            LayoutParams lp = (GridLayout.LayoutParams) rb.getLayoutParams();
            if (getChildCount() <= getColumnCount()) {
                lp.setMargins(lp.leftMargin, 0, lp.rightMargin, itemMarginBottom);
            }
            else if (getChildCount()<=(getColumnCount()+2)){
                lp.setMargins(lp.leftMargin, 0, lp.rightMargin, 0);
            }
            else lp.setMargins(lp.leftMargin, itemMarginBottom, lp.rightMargin, 0);

            if (getChildCount()%2==0) {
                //It is even
                lp.columnSpec= spec(UNDEFINED, GridLayout.LEFT);
            }
            else {
                lp.columnSpec=GridLayout.spec(UNDEFINED, GridLayout.RIGHT);
            }
            rb.setLayoutParams(lp);
        } else{
            GridLayout.LayoutParams lp = (GridLayout.LayoutParams) rb.getLayoutParams();
            // In vertical orientation each row fills its column.
            lp.columnSpec=GridLayout.spec(UNDEFINED, GridLayout.FILL);
            rb.setLayoutParams(lp);
        }

    }

    public void check(int deficiencyId){
        // Skips the current selection and the -1 sentinel.
        if (lastCheckedId != deficiencyId && deficiencyId!=-1) {
             // An id with no matching row is ignored; setChecked(true) also fires the row's
             // callback, which updates lastCheckedId.
             DeficiencyRadioButton checkedRadioButton = findViewById(deficiencyId);
            if (checkedRadioButton==null)
                return;
            checkedRadioButton.setChecked(true);
            lastCheckedId = deficiencyId;
        }
    }

    public void showDeficiency(int id){
        DeficiencyRadioButton radioButton=findViewById(id);
        if (radioButton==null)
            return;
        radioButton.showDeficiency();
    }
    public void hideDeficiency(int id){
        DeficiencyRadioButton radioButton=findViewById(id);
        if (radioButton==null)
            return;
        radioButton.hideDeficiency();
    }
    private void uncheckLastChecked(){
        DeficiencyRadioButton checkedRadioButton=findViewById(lastCheckedId);
        if (lastCheckedId!=-1) {
            checkedRadioButton.setChecked(false);
            // The cleared id is kept so that revert can restore it.
            lastUncheckedId = lastCheckedId;
            lastCheckedId = -1;
        }
    }

    public void setCheckedChangeListener(CheckedChangeListener listener)
    {
        mCheckedChangeListener = listener;
    }

    /**
     * Undoes the last change: the previously unchecked id is read before uncheckLastChecked
     * overwrites it, then that id is checked again, unless it is the row just unchecked.
     */
    public void revert() {
        int id=lastUncheckedId;
        uncheckLastChecked();
        // Example: after moving from row 2 to row 5, lastUncheckedId is 2. uncheckLastChecked
        // clears 5 and sets lastUncheckedId to 5, so check(2) runs, and its callback reaches the
        // listener with -1 as the previous id.
        if (id != lastUncheckedId) check(id);
    }

    /**
     * The argument is a view id; it equals a position only because the owning view assigns
     * positions as ids.
     */
    public DeficiencyRadioButton get(int index) {
        return findViewById(index);

    }
    public int getSelectedId(){
        // Returns -1 when no row is selected.
        return lastCheckedId;
    }

    public interface CheckedChangeListener{
        void onCheckedChangeListener(int id,DeficiencyRadioButton rb,boolean isChecked,int lastCheckedId);
    }

}
