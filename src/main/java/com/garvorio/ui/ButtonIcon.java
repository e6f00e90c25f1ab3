/*
 * Draws an icon button with a transparent background. When pressed, it shows a circle in the
 * background color that grows from the view's center. Each onDraw pass enlarges the circle and
 * asks for another frame. Once the circle nearly reaches half the width, the ripple resets and may
 * fire the click listener.
 */
package com.garvorio.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.garvorio.ui.utils.Utils;

public class ButtonIcon extends ButtonFloat {
    public ButtonIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        try {
            setBackground(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        } catch (NoSuchMethodError e) {
            // older platforms lack setBackground
            setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        }
        rippleSpeed = Utils.dpToPx(2.0F, getResources());
        rippleSize = Utils.dpToPx(5.0F, getResources());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean res = super.onTouchEvent(event);

        // An x of -1 means no ripple is active. Otherwise the touch point is replaced by the
        // center, so the ripple always starts in the middle.
        if (x != -1) {
            x = getWidth() / 2;
            y = getHeight() / 2;
        }

        return res;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (x != -1) {
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setColor(makePressColor());
            canvas.drawCircle(x, y, radius, paint);

            // The radius grows only once it is above height / rippleSize. For a 48 px wide view
            // with rippleSpeed 4, the ripple ends when the radius reaches 20.
            if (radius > getHeight() / rippleSize)
                radius += rippleSpeed;
            if (radius >= getWidth() / 2 - rippleSpeed) {
                x = -1;
                y = -1;
                radius = getHeight() / rippleSize;

                // after ripple, send click event

                if (onClickListener != null && clickAfterRipple)
                    onClickListener.onClick(ButtonIcon.this);
            }
            // Asking for another draw while x is set keeps the animation going frame by frame.
            invalidate();
        }
    }

    @Override
    protected int makePressColor() {
        return backgroundColor;
    }
}
