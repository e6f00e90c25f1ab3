/*
 * Draws a horizontal gradient through colorSeeds with a round thumb and maps touches to a whole
 * position from 0 to maxPosition. The position is the only state the colour depends on: getColor
 * blends the two seeds nearest the position's share of the bar, and both onDraw and the listener
 * use it. Size setters request a new layout because onMeasure derives the height from them, while
 * the seed and range setters only redraw. setColorBarPosition clamps, redraws and notifies the
 * listener, also when called from code.
 */
package com.torrivo.lavasa.Views.colorSeekbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.ArrayRes;

/**
 * A horizontal bar of colours (the colour seeds, blended) with a thumb. Touching the bar moves the
 * thumb to one of maxPosition + 1 positions and reports the position and its colour. Sizes are in
 * dp.
 */
public class ColorSeekBar extends View {

    public interface OnColorChangeListener {
        void onColorChangeListener(int colorBarPosition, int alphaBarPosition, int color);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Converts the dp sizes below to pixels.
     */
    private final float density;
    private int[] colorSeeds = {Color.BLACK, Color.RED, Color.YELLOW, Color.GREEN, Color.BLUE, Color.WHITE};
    /**
     * 100 gives 101 positions, 0 to 100.
     */
    private int maxPosition = 100;
    private int colorBarPosition;
    private float barMargin = 5;
    private float barHeight = 2;
    private float thumbHeight = 20;
    private OnColorChangeListener listener;

    public ColorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
    }

    public void setMaxPosition(int maxPosition) {
        this.maxPosition = maxPosition;
        invalidate();
    }

    public void setColorSeeds(@ArrayRes int resId) {
        // Each array entry is read as a colour, with black for an entry that is not one; recycle
        // hands the TypedArray back.
        TypedArray array = getResources().obtainTypedArray(resId);
        colorSeeds = new int[array.length()];
        for (int i = 0; i < colorSeeds.length; i++) {
            colorSeeds[i] = array.getColor(i, Color.BLACK);
        }
        array.recycle();
        invalidate();
    }

    /**
     * This bar has no alpha bar; the alpha position it reports is always 0.
     */
    public void setShowAlphaBar(boolean show) {
    }

    public float getBarMargin() {
        return barMargin;
    }

    public void setBarMargin(float barMargin) {
        this.barMargin = barMargin;
        // The height from onMeasure depends on this size, so a redraw alone would not do.
        requestLayout();
    }

    public float getBarHeight() {
        return barHeight;
    }

    public void setBarHeight(float barHeight) {
        this.barHeight = barHeight;
        requestLayout();
    }

    public float getThumbHeight() {
        return thumbHeight;
    }

    public void setThumbHeight(float thumbHeight) {
        this.thumbHeight = thumbHeight;
        requestLayout();
    }

    public void setOnColorChangeListener(OnColorChangeListener listener) {
        this.listener = listener;
    }

    public void setColorBarPosition(int position) {
        // Clamps the value, so with maxPosition 100, -5 becomes 0 and 130 becomes 100.
        colorBarPosition = Math.max(0, Math.min(maxPosition, position));
        invalidate();
        if (listener != null) {
            listener.onColorChangeListener(colorBarPosition, 0, getColor());
        }
    }

    /**
     * The colour under the thumb: the two nearest seeds blended.
     */
    public int getColor() {
        // With 6 seeds, maxPosition 100 and position 50, place is 0.5 × 5 = 2.5, so index 2, next
        // 3 and f 0.5 give the midpoint of those two seeds. At position 100, place is 5, next is
        // capped at 5 and the last seed is returned; maxPosition 0 gives the first seed.
        float place = maxPosition == 0 ? 0 : (float) colorBarPosition / maxPosition * (colorSeeds.length - 1);
        int index = Math.min((int) place, colorSeeds.length - 1);
        int next = Math.min(index + 1, colorSeeds.length - 1);
        float f = place - index;
        int from = colorSeeds[index], to = colorSeeds[next];
        // Each channel is interpolated separately and the result is opaque, since the seeds' alpha
        // is dropped.
        return Color.rgb(Math.round(Color.red(from) + (Color.red(to) - Color.red(from)) * f),
                Math.round(Color.green(from) + (Color.green(to) - Color.green(from)) * f),
                Math.round(Color.blue(from) + (Color.blue(to) - Color.blue(from)) * f));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is the thumb plus a margin above and below, in pixels, plus padding; with the
        // defaults at density 2 that is (20 + 10) × 2 = 60 px.
        int height = Math.round((thumbHeight + 2 * barMargin) * density) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    private float barLeft() {
        // The bar is inset by half a thumb so the thumb circle stays inside the view at either
        // end.
        return getPaddingLeft() + thumbHeight / 2 * density;
    }

    private float barWidth() {
        // At least 1 px, so placing the thumb and mapping touches never divides by zero before
        // layout.
        return Math.max(1, getWidth() - getPaddingRight() - thumbHeight / 2 * density - barLeft());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        float half = barHeight * density / 2;
        // With null positions the seeds are spaced evenly, which matches the linear blend in
        // getColor.
        paint.setShader(new LinearGradient(barLeft(), 0, barLeft() + barWidth(), 0, colorSeeds, null, Shader.TileMode.CLAMP));
        canvas.drawRect(new RectF(barLeft(), centerY - half, barLeft() + barWidth(), centerY + half), paint);
        paint.setShader(null);
        // Math.max keeps a maxPosition of 0 from dividing by zero; the thumb then sits at the
        // bar's left end.
        float thumbX = barLeft() + barWidth() * colorBarPosition / Math.max(1, maxPosition);
        paint.setColor(Color.WHITE);
        // A white disc with a smaller disc of the current colour drawn over it leaves a white ring
        // 2 dp wide.
        canvas.drawCircle(thumbX, centerY, thumbHeight * density / 2, paint);
        paint.setColor(getColor());
        canvas.drawCircle(thumbX, centerY, thumbHeight * density / 2 - 2 * density, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        // Stops a scrolling parent from taking over the drag until the finger lifts.
        getParent().requestDisallowInterceptTouchEvent(event.getAction() != MotionEvent.ACTION_UP);
        // A touch at the bar's midpoint gives 0.5 × 100 = 50; touches past either end are clamped
        // in setColorBarPosition.
        setColorBarPosition(Math.round((event.getX() - barLeft()) / barWidth() * maxPosition));
        return true;
    }
}
