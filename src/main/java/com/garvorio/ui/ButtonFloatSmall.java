/*
 * Sets up a smaller floating button with a 20 dp radius and a 20 dp icon. It then reapplies the
 * default properties so the minimum size follows the new radius, and centers the icon.
 */
package com.garvorio.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.garvorio.ui.utils.Utils;

public class ButtonFloatSmall extends ButtonFloat {
    public ButtonFloatSmall(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Both values are in dp. A radius of 20 makes setDefaultProperties ask for a minimum width
        // and height of 40 dp.
        sizeRadius = 20;
        sizeIcon = 20;

        // call after assign size

        setDefaultProperties();


        // The icon is laid out as a square of sizeIcon dp, converted to pixels and centered in the
        // button.
        RelativeLayout.LayoutParams layoutParamsIcon = new RelativeLayout.LayoutParams(Utils.dpToPx(sizeIcon, getResources()), Utils.dpToPx(sizeIcon, getResources()));
        layoutParamsIcon.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        icon.setLayoutParams(layoutParamsIcon);
    }

    @Override
    protected void setDefaultProperties() {
        // rippleSpeed is converted from dp to pixels, while rippleSize is kept as the plain value
        // 10.
        rippleSpeed = Utils.dpToPx(2.0F, getResources());
        rippleSize = 10;
        setMinimumHeight(Utils.dpToPx(sizeRadius * 2, getResources()));
        setMinimumWidth(Utils.dpToPx(sizeRadius * 2, getResources()));

        setBackgroundResource(R.drawable.background_button_float);
    }
}
