/*
 * An image view that lets the user draw freehand strokes into an off-screen ARGB bitmap, which
 * onDraw paints over the view. Touch events go from onTouch to touch_start, touch_move and
 * touch_up; these extend one shared Path and draw it with the shared mPaint onto mCanvas, a canvas
 * backed by mBitmap. onSizeChanged creates or rescales the bitmap, and SavedState carries it
 * across state saves. Colour and width reach the paint only at the start of a stroke, so changes
 * apply from the next touch down. eraser and reset switch the paint between clearing pixels and
 * drawing normally.
 */
package com.torrivo.lavasa.Views

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.View

import androidx.appcompat.widget.AppCompatImageView

import com.torrivo.lavasa.R

class RFDrawView(var mcontext: Context,
                 attrs: AttributeSet?) : AppCompatImageView(mcontext, attrs), View.OnTouchListener {

    /**
     * Implemented by the hosting context to hear when a stroke begins; init picks it up with a
     * type check.
     */
    interface OnDrawingCanvas {
        fun drawing()
    }

    /**
     * Last point added to the path; touch_move measures movement from it and uses it as the
     * curve's control point.
     */
    private var mX: Float = 0.toFloat()
    private var mY: Float = 0.toFloat()

    // Bitmap holding the annotation
    private var mBitmap: Bitmap? = null

    /**
     * touch_up resets it to false; it is not otherwise read in this class.
     */
    var clearImageFlag: Boolean = false

    private val ANNOTATED_IMAGE = "ANNOTATED_IMAGE"
    /**
     * Listener notified when a stroke starts, set when the
     * context implements OnDrawingCanvas.
     */
    private var mDrawingCanvas: OnDrawingCanvas? = null

    /**
     * The selected pencil width.
     */
    var pencilwidth = 10

    // Initialize drawing paint and canvas variables
    private val mPaint = Paint()
    /**
     * Replaced in onSizeChanged by a canvas that writes into mBitmap.
     */
    private var mCanvas = Canvas()


    /**
     * One path is reused for every stroke and reset on touch down, while earlier strokes stay
     * baked into the bitmap.
     */
    private val mPath = Path()
    /**
     * Used only to copy the bitmap onto the screen in onDraw.
     */
    private val mDrawPaint = Paint(Paint.DITHER_FLAG)

    /**
     * Applied to mPaint only through createPen in touch_start.
     */
    var selectedcolour: Int = Color.RED
    var eraserFlag: Boolean = false


    /**
     * save/restore the existing annotated image
     * during activity life cycle.
     */
    // Saved state of the annotated image
    class SavedState : View.BaseSavedState {
        var annotatedImage: Bitmap? = null
        constructor(source: Parcel) : super(source) {
            annotatedImage = source.readParcelable(Bitmap::class.java!!.getClassLoader())
        }

        constructor(superState: Parcelable?) : super(superState) {}

        override fun writeToParcel(out: Parcel, flags: Int) {
            super.writeToParcel(out, flags)
            // The bitmap is written into the parcel whole, and the Parcel constructor reads it
            // back with the Bitmap class loader.
            out.writeParcelable(annotatedImage, 1)
        }

        companion object {

            @JvmField
            val CREATOR: Parcelable.Creator<SavedState> = object : Parcelable.Creator<SavedState> {

                override fun createFromParcel(`in`: Parcel): SavedState {
                    return SavedState(`in`)
                }

                override fun newArray(size: Int): Array<SavedState?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * color is an index into material_colors, not a colour value; an index with no colour there
     * yields the fallback. The new colour is used from the next stroke.
     */
    fun setAnnotationColor(color: Int, context: Context) {
        invalidate()

// Look up the selected color in the material colors array and set it as the pencil color
        val ta = context.resources.obtainTypedArray(R.array.material_colors)
        val selColor = ta.getColor(color, Color.parseColor("#607D8B"))
        ta.recycle()
        selectedcolour = selColor
    }

    init {
        if (mcontext is OnDrawingCanvas) {
            mDrawingCanvas = mcontext as OnDrawingCanvas
        }
        isFocusable = true
        isFocusableInTouchMode = true
        setOnTouchListener(this)

        // Setting up the paint brush
        mPaint.isAntiAlias = true
        mPaint.isDither = true
        mPaint.color = selectedcolour
        mPaint.style = Paint.Style.STROKE
        mPaint.strokeJoin = Paint.Join.ROUND
        mPaint.strokeCap = Paint.Cap.ROUND
        mPaint.strokeWidth = pencilwidth.toFloat()
        setBackgroundColor(Color.TRANSPARENT)


    }

    /**
     * Rescaling keeps existing or restored strokes across a size change by stretching them to w by
     * h; non-positive sizes skip bitmap creation.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {

        Log.e("RFDrawView", "onSizeChangedc called")
        if (w <= 0 || h <= 0) {
            super.onSizeChanged(w, h, oldw, oldh)
            return
        }
        if (mBitmap != null) {
            mBitmap = Bitmap.createScaledBitmap(mBitmap!!, w, h, true)
        } else {
            mBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        }
        mCanvas = Canvas(mBitmap!!)
        super.onSizeChanged(w, h, oldw, oldh)
    }

    override fun onSaveInstanceState(): Parcelable? {

        val ss = SavedState(super.onSaveInstanceState())
        ss.annotatedImage = mBitmap
        return ss

    }

    /**
     * A restored bitmap is either scaled now or held until onSizeChanged scales it.
     */
    override fun onRestoreInstanceState(state: Parcelable) {

        if (state !is SavedState) {
            super.onRestoreInstanceState(state)
            return
        }
        val s = state as SavedState
        super.onRestoreInstanceState(s.superState)

        // Once a bitmap exists the saved image is scaled to the current size; if the view was not
        // yet sized, a mutable copy is kept and onSizeChanged scales it.
        if (mBitmap != null) {
            mBitmap = Bitmap.createScaledBitmap(s.annotatedImage!!, mBitmap!!.width, mBitmap!!.height, true)
            s.annotatedImage = null
            invalidate()
        } else {
            mBitmap = s.annotatedImage?.copy(Bitmap.Config.ARGB_8888, true)
        }

    }

    /**
     * Only the annotation bitmap is drawn; super.onDraw is not called.
     */
    override fun onDraw(canvas: Canvas) {
        val bitmap = mBitmap
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, 0f, 0f, mDrawPaint)
        }
    }

    /**
     * Mutates and returns the shared mPaint; callers ignore the return value.
     */
    private fun createPen(colorPicked: Int, pencil_width: Int): Paint {
        mPaint.color = colorPicked
        mPaint.strokeWidth = pencil_width.toFloat()
        return mPaint
    }

    /**
     * drawPoint leaves a dot, so a tap without movement still marks the bitmap.
     */
    fun touch_start(x: Float, y: Float) {
        createPen(selectedcolour, pencilwidth)
        mPath.reset()
        mPath.moveTo(x, y)
        mX = x
        mY = y
        mCanvas!!.drawPoint(x, y, mPaint)
        mDrawingCanvas?.drawing()
    }


    /**
     * The path curves from the previous point toward the midpoint of the previous and new points:
     * from (10,10) to (14,12) gives quadTo(10,10,12,11). The whole path is drawn onto the bitmap
     * again on each move.
     */
    fun touch_move(x: Float, y: Float) {
        val dx = Math.abs(x - mX)
        val dy = Math.abs(y - mY)

        if (dx >= RFDrawView.Companion.TOUCH_TOLERANCE || dy >= RFDrawView.Companion.TOUCH_TOLERANCE) {
            mPath.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2)
            mX = x
            mY = y

        }
        mCanvas!!.drawPath(mPath, mPaint)

    }

    /**
     * lineTo changes only mPath; nothing is drawn here, and the next touch down resets the path.
     */
    private fun touch_up() {
        clearImageFlag = false
        mPath.lineTo(mX, mY)
    }

    /**
     * With CLEAR the stroke sets bitmap pixels to transparent whatever the colour; the width of 50
     * applies from the next stroke.
     */
    fun eraser() {
        eraserFlag = true
        pencilwidth = 50
        selectedcolour = resources.getColor(android.R.color.transparent)
        mPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)

    }

    fun reset() {
        eraserFlag = false
        selectedcolour = Color.RED
        mPaint.color = Color.RED
        // SRC takes the paint out of clearing mode; the red colour and width 10 reach the paint at
        // the next touch down.
        mPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC)
        pencilwidth = 10
    }

    /**
     * Sets every bitmap pixel to transparent, removing all strokes.
     */
    fun clearCanvas() {
        mCanvas!!.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
        invalidate()
    }

    /**
     * Returning true claims the gesture, so move and up events keep arriving; other actions, such
     * as cancel, are ignored.
     */
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        var x = event.x
        var y = event.y

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                touch_start(x, y)
                invalidate()
            }
            MotionEvent.ACTION_MOVE -> {
                touch_move(x, y)
                invalidate()
            }
            MotionEvent.ACTION_UP -> {
                touch_up()
                invalidate()

            }
        }
        return true
    }

    companion object {
        private val TAG = "RFDrawView"

        /**
         * Minimum movement in pixels, on either axis, before a point is added to the path.
         */
        private val TOUCH_TOLERANCE = 1f

    }


}
