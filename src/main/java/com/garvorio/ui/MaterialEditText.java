package com.garvorio.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * An edit text with a floating label: once the field holds text, the label (the floating label
 * text, or the hint when that is null) is drawn small above the text, so the field keeps its name.
 */
public class MaterialEditText extends AppCompatEditText {

    /** No floating label. */
    public static final int FLOATING_LABEL_NONE = 0;
    /** Label shown whenever the field holds text. */
    public static final int FLOATING_LABEL_NORMAL = 1;
    /** Label shown whenever the field holds text, in the highlight (accent) colour while focused. */
    public static final int FLOATING_LABEL_HIGHLIGHT = 2;

    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private CharSequence floatingLabelText;
    private int floatingLabel = FLOATING_LABEL_NONE;
    private boolean floatingLabelAnimating;

    public MaterialEditText(Context context) {
        super(context);
        // The label is 60% of the text: 20 px text gives a 12 px label.
        labelPaint.setTextSize(getTextSize() * 0.6f);
        // Re-applies the padding now that the paint is sized, so the label's height is added to
        // the top.
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom());
    }

    /**
     * Keeps room above the text for the label, whatever padding is set.
     */
    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        // Called by the View constructor too, before the label's paint exists.
        super.setPadding(left, top + (labelPaint == null ? 0 : (int) labelPaint.getTextSize()), right, bottom);
    }

    public void setFloatingLabelText(CharSequence text) {
        floatingLabelText = text;
        invalidate();
    }

    public void setFloatingLabel(int mode) {
        floatingLabel = mode;
        invalidate();
    }

    /**
     * Whether the label fades in with the text; the label's alpha follows this flag.
     */
    public void setFloatingLabelAnimating(boolean animating) {
        floatingLabelAnimating = animating;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Without its own label text, the hint names the field.
        CharSequence label = floatingLabelText != null ? floatingLabelText : getHint();
        // With an empty field the hint shows in place, so no label is drawn.
        if (floatingLabel == FLOATING_LABEL_NONE || TextUtils.isEmpty(label) || TextUtils.isEmpty(getText())) {
            return;
        }
        int color = floatingLabel == FLOATING_LABEL_HIGHLIGHT && hasFocus()
                ? getHighlightColor() : getCurrentHintTextColor();
        labelPaint.setColor(color);
        // 0xCC is about 80% opacity.
        labelPaint.setAlpha(floatingLabelAnimating ? 0xCC : 0xFF);
        // Offset by the scroll so the label stays put while the text scrolls; its baseline sits
        // inside the extra top padding.
        canvas.drawText(label.toString(), getScrollX() + getPaddingLeft(), getScrollY() + labelPaint.getTextSize(), labelPaint);
    }
}
