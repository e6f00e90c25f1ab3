/*
 * Stand-in for com.daimajia.swipe.SwipeLayout (the AndroidSwipeLayout library, which no registry
 * serves). A small working replacement of the members the task list calls: a FrameLayout whose
 * last child is the surface; dragging the surface towards the left reveals the view given to
 * addDrag(DragEdge.Right, view) at the right edge, pulled out behind the surface (ShowMode.PullOut).
 * SwipeListener and close(smooth) behave as the task list expects. The drag itself runs on
 * androidx's ViewDragHelper.
 */
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

import java.util.ArrayList;
import java.util.List;

public class SwipeLayout extends FrameLayout {

    /** PullOut: the revealed view moves in with the surface. */
    public enum ShowMode { PullOut }

    /** Only the right edge is used by the app. */
    public enum DragEdge { Right }

    public interface SwipeListener {
        void onStartOpen(SwipeLayout layout);

        void onOpen(SwipeLayout layout);

        void onStartClose(SwipeLayout layout);

        void onClose(SwipeLayout layout);

        void onUpdate(SwipeLayout layout, int leftOffset, int topOffset);

        void onHandRelease(SwipeLayout layout, float xvel, float yvel);
    }

    private final List<SwipeListener> mListeners = new ArrayList<>();
    private final ViewDragHelper mDragHelper;
    private View mRightView;
    /** Surface offset from its resting place: 0 when closed, -(width of the right view) when open. */
    private int mOffset;
    private boolean mOpen;

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                return child == getSurfaceView() && mRightView != null;
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                return dragDistance();
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                return Math.max(getPaddingLeft() - dragDistance(), Math.min(left, getPaddingLeft()));
            }

            @Override
            public void onViewCaptured(View capturedChild, int activePointerId) {
                for (SwipeListener l : mListeners) {
                    if (mOpen) l.onStartClose(SwipeLayout.this); else l.onStartOpen(SwipeLayout.this);
                }
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                mOffset = left - getPaddingLeft();
                placeRightView();
                for (SwipeListener l : mListeners) l.onUpdate(SwipeLayout.this, left, top);
                if (mOffset == 0 && mOpen) {
                    mOpen = false;
                    for (SwipeListener l : mListeners) l.onClose(SwipeLayout.this);
                } else if (mOffset == -dragDistance() && !mOpen && dragDistance() > 0) {
                    mOpen = true;
                    for (SwipeListener l : mListeners) l.onOpen(SwipeLayout.this);
                }
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                for (SwipeListener l : mListeners) l.onHandRelease(SwipeLayout.this, xvel, yvel);
                // A fling decides; otherwise the half-way point does.
                boolean open = xvel < 0 || (xvel == 0 && -mOffset > dragDistance() / 2);
                int left = getPaddingLeft() - (open ? dragDistance() : 0);
                mDragHelper.settleCapturedViewAt(left, releasedChild.getTop());
                ViewCompat.postInvalidateOnAnimation(SwipeLayout.this);
            }
        });
    }

    /** PullOut is the only mode, so this only lays the row out again. */
    public void setShowMode(ShowMode mode) {
        requestLayout();
    }

    /** DragEdge.Right is the only edge the app reveals. */
    public void addDrag(DragEdge edge, View child) {
        mRightView = child;
        requestLayout();
    }

    public void addSwipeListener(SwipeListener listener) {
        mListeners.add(listener);
    }

    /** Slides the surface back over the revealed view; smooth animates, otherwise it jumps. */
    public void close(boolean smooth) {
        View surface = getSurfaceView();
        if (surface == null) return;
        if (smooth && mOffset != 0) {
            if (mDragHelper.smoothSlideViewTo(surface, getPaddingLeft(), surface.getTop())) {
                ViewCompat.postInvalidateOnAnimation(this);
            }
        } else {
            mDragHelper.abort();
            ViewCompat.offsetLeftAndRight(surface, -mOffset);
            boolean wasOpen = mOpen;
            mOffset = 0;
            mOpen = false;
            placeRightView();
            if (wasOpen) for (SwipeListener l : mListeners) l.onClose(this);
        }
    }

    private View getSurfaceView() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    private int dragDistance() {
        return mRightView == null ? 0 : mRightView.getMeasuredWidth();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View surface = getSurfaceView();
        if (surface != null && mOffset != 0) ViewCompat.offsetLeftAndRight(surface, mOffset);
        placeRightView();
    }

    /** Keeps the right view just behind the surface's right edge (PullOut). */
    private void placeRightView() {
        View surface = getSurfaceView();
        if (mRightView == null || surface == null || mRightView == surface) return;
        int width = mRightView.getMeasuredWidth();
        int l = surface.getRight();
        mRightView.layout(l, mRightView.getTop(), l + width, mRightView.getTop() + mRightView.getMeasuredHeight());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mDragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mDragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    public void computeScroll() {
        if (mDragHelper.continueSettling(true)) ViewCompat.postInvalidateOnAnimation(this);
    }
}
