/*
 * Lays out a single centered handle view, 8 by 80 dp, which receives the background calls made on
 * this layout. It reports horizontal touch positions to a DragViewListener: down and move call
 * onDragMove with the raw screen x, and up and cancel call onDragEnd. The listener must be set
 * before the first touch, because onTouchEvent calls it without a null check.
 */
package com.pelrador.app.dhertool.bitmapmake.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.pelrador.app.dhertool.util.AppHelper;

public class MagazineDragView extends RelativeLayout {


    public MagazineDragView(Context context) {
        super(context);
        initViews(context);
    }

    public MagazineDragView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private View dragView;
    private Drawable pendingBackground;

    private void initViews(Context context) {
        dragView = new View(context);
        // A background applied while the superclass constructor runs arrives before dragView
        // exists and is held in pendingBackground, then applied here. This works only because the
        // field has no initializer, which would otherwise reset it once super returns.
        dragView.setBackground(pendingBackground);
        LayoutParams videoViewLp = new LayoutParams(AppHelper.dpToPx(8), AppHelper.dpToPx(80));
        videoViewLp.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(dragView, videoViewLp);
    }

    /**
     * Replaces the handle's layout params, for example to change its size or position rules inside
     * this layout.
     */
    public void setPreviewView(LayoutParams videoViewLp){
        dragView.setLayoutParams(videoViewLp);
    }

    @Override
    public void setBackground(Drawable background) {
        // Null here only during the superclass constructor, before initViews has run.
        if (dragView == null) {
            pendingBackground = background;
            return;
        }
        dragView.setBackground(background);
    }

    @Override
    public void setBackgroundResource(int resid) {
        dragView.setBackgroundResource(resid);
    }

    @Override
    public void setBackgroundColor(int color) {
        dragView.setBackgroundColor(color);
    }

    private DragViewListener dragListener;

    public void setDragViewListener(DragViewListener listener) {
        this.dragListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP: {
                // getRawX is in screen coordinates, not relative to this view.
                dragListener.onDragEnd((int) event.getRawX());
                break;
            }
            case MotionEvent.ACTION_DOWN: {
                dragListener.onDragMove((int) event.getRawX());
                break;
            }
            case MotionEvent.ACTION_MOVE:{
                dragListener.onDragMove((int) event.getRawX());
                break;
            }
            case MotionEvent.ACTION_CANCEL:{
                dragListener.onDragEnd((int) event.getRawX());
                break;
            }
        }

        // Returning true for every action keeps the gesture's later move and up events coming to
        // this view after the down.
        return true;
    }

    public interface DragViewListener {
        void onDragMove(int x);
        void onDragEnd(int x);
    }
}
