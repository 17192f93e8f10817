/*
 * The constructor creates the root view through createRootView and adds it at full size. Because
 * this runs inside the super constructor, subclass field initialisers have not yet run at that
 * point. onInterceptTouchEvent takes over the gesture once a move goes downward past the touch
 * slop, mostly vertically, while isReadyForPullStart() holds. onTouchEvent then turns each move
 * into a pull value, and the end of the gesture returns the header through smoothScrollToTop.
 */
package com.pelrador.app.dhertool.community.view.pullzoom;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Holds a root view under which a header image can be stretched: pulling down while the root view
 * is at its top calls pullHeaderToZoom with the (negative) pull distance, and releasing calls
 * smoothScrollToTop. Subclasses create the root view and pick the header and zoom views.
 */
public abstract class PullToZoomBase<T extends View> extends LinearLayout {

    public interface OnPullZoomListener {
        void onPullZooming(int newScrollValue);

        void onPullZoomEnd();
    }

    private static final float FRICTION = 2.0f;

    protected T mRootView;
    protected View mHeaderView;
    protected View mZoomView;
    protected OnPullZoomListener onPullZoomListener;

    /**
     * Distance in pixels a touch must travel before it counts as a drag.
     */
    private final int mTouchSlop;
    private boolean mIsBeingDragged;
    private boolean mIsZooming;
    private float mInitialMotionY;
    private float mInitialMotionX;

    public PullToZoomBase(Context context) {
        this(context, null);
    }

    public PullToZoomBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mRootView = createRootView(context, attrs);
        // An empty attribute list is requested, so the TypedArray passed to handleStyledAttributes
        // carries no values.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[0]);
        handleStyledAttributes(a);
        a.recycle();
        addView(mRootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public abstract void handleStyledAttributes(TypedArray a);

    protected abstract void pullHeaderToZoom(int newScrollValue);

    public abstract void setHeaderView(View headerView);

    public abstract void setZoomView(View zoomView);

    protected abstract T createRootView(Context context, AttributeSet attrs);

    protected abstract void smoothScrollToTop();

    protected abstract boolean isReadyForPullStart();

    public void setOnPullZoomListener(OnPullZoomListener onPullZoomListener) {
        this.onPullZoomListener = onPullZoomListener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        // The end of a gesture is never intercepted, and it resets the drag flag for the next
        // gesture.
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            mIsBeingDragged = false;
            return false;
        }
        if (action == MotionEvent.ACTION_DOWN) {
            mInitialMotionY = event.getY();
            mInitialMotionX = event.getX();
            mIsBeingDragged = false;
        } else if (action == MotionEvent.ACTION_MOVE && !mIsBeingDragged && isReadyForPullStart()) {
            float dy = event.getY() - mInitialMotionY;
            float dx = event.getX() - mInitialMotionX;
            // Only downward motion counts: dy must exceed the slop and outweigh dx, so sideways or
            // upward swipes stay with the child.
            if (dy > mTouchSlop && Math.abs(dy) > Math.abs(dx)) {
                mIsBeingDragged = true;
            }
        }
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A touch that reaches this view directly is claimed only while the root view is
                // at its top, and the start point is then recorded here.
                if (isReadyForPullStart()) {
                    mInitialMotionY = event.getY();
                    mInitialMotionX = event.getX();
                    return true;
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                if (mIsBeingDragged) {
                    // min(..., 0) keeps only downward pulls, and FRICTION halves them. A finger
                    // 120 px below its start gives -60, and a finger above its start gives 0.
                    int newScrollValue = Math.round(Math.min(mInitialMotionY - event.getY(), 0) / FRICTION);
                    pullHeaderToZoom(newScrollValue);
                    if (onPullZoomListener != null) {
                        onPullZoomListener.onPullZooming(newScrollValue);
                    }
                    mIsZooming = true;
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    // smoothScrollToTop runs only if at least one move was applied, not for a drag
                    // that ended before any move reached here.
                    if (mIsZooming) {
                        mIsZooming = false;
                        smoothScrollToTop();
                    }
                    return true;
                }
                break;
        }
        return false;
    }
}
