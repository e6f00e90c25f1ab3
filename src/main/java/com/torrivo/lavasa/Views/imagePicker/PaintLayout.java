package com.torrivo.lavasa.Views.imagePicker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.torrivo.lavasa.Views.RFDrawView;

/**
 * An image with a drawing surface (RFDrawView) over it, for annotating photos. Drawing works while
 * the layout is enabled; its host hears of strokes when it implements RFDrawView.OnDrawingCanvas.
 */
public class PaintLayout extends FrameLayout {

    private final ImageView mImage;
    private final RFDrawView mDrawView;
    private Bitmap mBitmap;

    public PaintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mImage = new ImageView(context);
        mImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The image is added first, so the drawing surface added next lies on top and gets the
        // touches.
        addView(mImage, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mDrawView = new RFDrawView(context, null);
        addView(mDrawView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public void setImage(Bitmap bitmap) {
        mBitmap = bitmap;
        mImage.setImageBitmap(bitmap);
    }

    /**
     * A new, mutable bitmap of the image with its annotations as shown; before the layout has a size,
     * a copy of the image. Null when there is no image.
     */
    public Bitmap getAnnotatedImage() {
        if (mBitmap == null) {
            return null;
        }
        // With no size yet, a bitmap of the view's size cannot be made because createBitmap
        // rejects zero. No strokes can exist yet either.
        if (getWidth() == 0 || getHeight() == 0) {
            return mBitmap.copy(Bitmap.Config.ARGB_8888, true);
        }
        // The result has the view's size, not the image's: the FIT_CENTER margins are included and
        // resolution follows the screen. draw() paints the image, then the strokes.
        Bitmap annotated = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        draw(new Canvas(annotated));
        return annotated;
    }

    /**
     * Removes the annotations.
     */
    public void resetPaintSpace() {
        mDrawView.clearCanvas();
    }

    /**
     * @param position a position on the colour bar, an index into R.array.material_colors
     */
    public void setAnnotationColor(int position) {
        mDrawView.setAnnotationColor(position, getContext());
    }

    /**
     * Back to the first pen colour and width.
     */
    public void resetColor() {
        mDrawView.reset();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // A ViewGroup's setEnabled does not reach its children, so the drawing surface is told
        // directly.
        mDrawView.setEnabled(enabled);
    }
}
