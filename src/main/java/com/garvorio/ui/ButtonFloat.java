/*
 * Draws a round button whose ripple grows from the last touch point. onTouchEvent sets the ripple
 * centre and its starting radius in x, y and radius, and onDraw reads and advances that shared
 * state. Each onDraw call widens the circle and calls invalidate again, until the circle reaches
 * the view's width. setBackgroundColor keeps backgroundColor, from which makePressColor derives
 * the ripple colour.
 */
package com.garvorio.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.garvorio.ui.utils.Utils;

/**
 * Round floating button with an icon in its centre and a ripple drawn from the touch point. While
 * a ripple runs, x and y hold its centre; -1 means idle. With clickAfterRipple the click listener
 * fires when the ripple ends, otherwise when the finger lifts.
 */
public class ButtonFloat extends RelativeLayout {

    /**
     * Sizes in dp: a sizeRadius of 28 gives a minimum of 56dp on each side.
     */
    protected int sizeRadius = 28;
    protected int sizeIcon = 24;
    protected ImageView icon;
    protected float rippleSpeed;
    /**
     * Divisor of the height for the starting radius; the division is an integer one, so a height
     * of 170px starts the ripple at 56px.
     */
    protected int rippleSize = 3;
    protected float x = -1, y = -1, radius = -1;
    protected OnClickListener onClickListener;
    protected boolean clickAfterRipple = true;
    protected int backgroundColor = Color.parseColor("#1E88E5");

    public ButtonFloat(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A RelativeLayout does not draw itself by default, so without this onDraw, and the
        // ripple, would never run.
        setWillNotDraw(false);
        icon = new ImageView(context);
        LayoutParams params = new LayoutParams(Utils.dpToPx(sizeIcon, getResources()), Utils.dpToPx(sizeIcon, getResources()));
        params.addRule(CENTER_IN_PARENT, TRUE);
        addView(icon, params);
        setDefaultProperties();
    }

    /**
     * Size, ripple and background of the button; subclasses set their sizes first, then call it.
     */
    protected void setDefaultProperties() {
        // Growth per frame in pixels; at a density of 2 this is 3px.
        rippleSpeed = Utils.dpToPx(1.5F, getResources());
        setMinimumHeight(Utils.dpToPx(sizeRadius * 2, getResources()));
        setMinimumWidth(Utils.dpToPx(sizeRadius * 2, getResources()));
        setBackgroundResource(R.drawable.background_button_float);
    }

    @Override
    public void setBackgroundColor(int color) {
        backgroundColor = color;
        Drawable background = getBackground();
        if (background != null) {
            // mutate keeps the tint from reaching other views that share this drawable's state,
            // and SRC_IN colours only the shape's opaque pixels.
            background.mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN);
            invalidate();
        } else {
            super.setBackgroundColor(color);
        }
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        onClickListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            // Every move restarts the ripple under the finger and resets its radius.
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                x = event.getX();
                y = event.getY();
                radius = getHeight() / rippleSize;
                break;
            case MotionEvent.ACTION_UP:
                // The listener is kept in this class's own field, so View's own click handling
                // never fires and clicks come only from here or onDraw.
                if (!clickAfterRipple && onClickListener != null) {
                    onClickListener.onClick(this);
                }
                break;
            // A cancelled gesture stops the ripple without a click, while ACTION_UP leaves it to
            // finish.
            case MotionEvent.ACTION_CANCEL:
                x = -1;
                y = -1;
                break;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (x == -1) {
            return;
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(makePressColor());
        canvas.drawCircle(x, y, radius, paint);
        // With a width of 168px, a start of 56px and 3px per frame, the ripple ends after about 38
        // frames.
        radius += rippleSpeed;
        if (radius >= getWidth()) {
            x = -1;
            y = -1;
            radius = getHeight() / rippleSize;
            if (onClickListener != null && clickAfterRipple) {
                onClickListener.onClick(this);
            }
        }
        // Each frame schedules the next; the loop stops once x is -1, because the early return
        // skips this call.
        invalidate();
    }

    /**
     * The ripple colour: the background darkened by a fixed step, half transparent.
     */
    protected int makePressColor() {
        // For the default #1E88E5, red 30 becomes 0, green 136 becomes 106 and blue 229 becomes
        // 199.
        int r = Math.max(Color.red(backgroundColor) - 30, 0);
        int g = Math.max(Color.green(backgroundColor) - 30, 0);
        int b = Math.max(Color.blue(backgroundColor) - 30, 0);
        return Color.argb(128, r, g, b);
    }
}
