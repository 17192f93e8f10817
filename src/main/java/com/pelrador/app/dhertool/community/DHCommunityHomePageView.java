/*
 * Stretches a home-page header and its background image while the content is pulled down at the
 * top, and eases them back afterwards. createRootView inflates the layout, uses its
 * DHHomeStickyNavLayout as the root and registers this view for its top-state callbacks, which
 * feed isReadyForPullStart. handleStyledAttributes finds the header and zoom views and sizes the
 * image to 16:9 of the screen width. The first layout records their resting heights.
 * pullHeaderToZoom adds the pull distance to both views, and smoothScrollToTop starts
 * ScalingRunnable, which shrinks them back across posted frames.
 */
package com.pelrador.app.dhertool.community;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;
import android.widget.OverScroller;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.community.view.pullzoom.PullToZoomBase;
import com.pelrador.app.dhertool.util.ScreenUtils;
import com.pelrador.app.dhertool.util.AppUtils;

public class DHCommunityHomePageView extends
        PullToZoomBase<DHHomeStickyNavLayout> implements DHHomeStickyNavLayout.ScrollLListener {
    private OverScroller mScroller;
    private int mHeaderHeight;
    private int mZoomHeight;
    private ScalingRunnable mScalingRunnable;
    /**
     * Starts true, so isReadyForPullStart reports ready until the sticky layout first calls
     * isTop(false).
     */
    private boolean isTop = true;
    /**
     * This is a quintic ease-out. With f = input - 1 it returns f^5 + 1, so 0 gives 0, 0.5 gives
     * 0.96875 and 1 gives 1, and most of the shrink happens early.
     */
    private static final Interpolator sInterpolator = new Interpolator() {
        public float getInterpolation(float input) {
            float f = input - 1.0F;
            return f * (f * f * f * f) + 1.0F;
        }
    };
    private DHHomeStickyNavLayout stickyNavLayout;// 根根布局

    public DHCommunityHomePageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initData();
    }


    public DHCommunityHomePageView(Context context) {
        this(context, null);
    }

    private void initData() {
        mScroller = new OverScroller(AppUtils.getContext());
        mScalingRunnable = new ScalingRunnable();
    }

    @Override
    public void handleStyledAttributes(TypedArray a) {
        // Get Header/Zoom Views from xml config.
        mHeaderView = ((DHHomeStickyNavLayout) mRootView).findViewById(R.id.id_stickynavlayout_topview);
        mZoomView = mHeaderView.findViewById(R.id.community_homepage_myself_bg_iv);

        final ViewGroup.LayoutParams zoomLayoutParams = mZoomView
                .getLayoutParams();
        // The height is 9/16 of the screen width, so a 1080-pixel screen gives 607 after the int
        // cast.
        zoomLayoutParams.height = (int) (9.0F * (ScreenUtils.getScreenWidth(getContext()) / 16.0F));
        zoomLayoutParams.width = ScreenUtils.getScreenWidth(getContext());
        mZoomView.setLayoutParams(zoomLayoutParams);
    }

    @Override
    protected void pullHeaderToZoom(int newScrollValue) {
        // A new pull cancels any running shrink, so run() stops resizing the same layout params
        // this method sets.
        if ((this.mScalingRunnable != null)
                && (!this.mScalingRunnable.isFinished())) {
            this.mScalingRunnable.abortAnimation();
        }

        final LinearLayout.LayoutParams headerLayoutParams = (LinearLayout.LayoutParams) this.mHeaderView
                .getLayoutParams();
        // Both views grow by the same absolute pull distance from their resting heights. A pull of
        // -120 on a 400-pixel header sets it to 520.
        headerLayoutParams.height = (Math.abs(newScrollValue) + mHeaderHeight);
        final ViewGroup.LayoutParams localviewLayoutParams = mZoomView.getLayoutParams();
        localviewLayoutParams.height = (Math.abs(newScrollValue) + this.mZoomHeight);
        mHeaderView.setLayoutParams(headerLayoutParams);
        mZoomView.setLayoutParams(localviewLayoutParams);
    }


    @Override
    public void setHeaderView(View newHeaderView) {

    }

    @Override
    public void setZoomView(View zoomView) {

    }

    @Override
    protected DHHomeStickyNavLayout createRootView(Context context,
                                                   AttributeSet attrs) {
        View topView = AppUtils.inflate(R.layout.dh_communuity_homepage_head_view);
        stickyNavLayout = (DHHomeStickyNavLayout) topView.findViewById(R.id.id_stickynavlayout);
        stickyNavLayout.setSrollLListener(this);
        return stickyNavLayout;
    }

    @Override
    protected void smoothScrollToTop() {
        mScalingRunnable.startAnimation(200L);
    }


    /**
     * 判断是否在顶部
     */
    @Override
    protected boolean isReadyForPullStart() {
        return isTop();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top,
                            int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Resting heights are captured once, on the first layout where the header exists, so later
        // zoom growth does not overwrite them. refreHeight is the way to re-read the header
        // height.
        if ((this.mHeaderHeight == 0) && (this.mHeaderView != null)) {
            this.mHeaderHeight = this.mHeaderView.getHeight();
            this.mZoomHeight = this.mZoomView.getHeight();
        }
    }

    @Override
    public void isTop(boolean isTop) {
        this.isTop = isTop;
    }

    /** 是否在顶部 */
    private boolean isTop() {
        return isTop ? true : false;
    }

    /**
     * 刷新 高度
     */
    public void refreHeight() {
        // Only the header height is re-read here, and mZoomHeight keeps its first measured value.
        this.mHeaderHeight = this.mHeaderView.getHeight();
        stickyNavLayout.refreHeight();
    }

    /**
     * Animates the header and zoom view from their current stretch back toward their resting size,
     * reposting itself each frame while the scale stays above 1.
     */
    class ScalingRunnable implements Runnable {
        protected long mDuration;
        protected boolean mIsFinished = true;
        protected float mScale;
        protected long mStartTime;

        ScalingRunnable() {
        }

        public void abortAnimation() {
            this.mIsFinished = true;
        }

        public boolean isFinished() {
            return this.mIsFinished;
        }

        public void run() {
            if ((DHCommunityHomePageView.this.mZoomView != null) && (!this.mIsFinished) && (this.mScale > 1.0D)) {
                // This is the elapsed fraction of the duration, timed with
                // SystemClock.currentThreadTimeMillis. Past 1, the interpolator exceeds 1 and f2
                // falls below 1, which ends the loop.
                float f1 = 1.0F * ((float) SystemClock.currentThreadTimeMillis() - (float) this.mStartTime) / (float) this.mDuration;
                // The scale slides from mScale down to 1. With mScale 1.334 and f1 0.5, f2 = 1.334
                // - 0.334 * 0.96875, which is about 1.010.
                final float f2 = this.mScale - (this.mScale - 1.0F)
                        * DHCommunityHomePageView.sInterpolator.getInterpolation(f1);

                final LinearLayout.LayoutParams headerLayoutParams = (LinearLayout.LayoutParams) DHCommunityHomePageView.this.mHeaderView.getLayoutParams();
                final ViewGroup.LayoutParams zoomLayoutParams = DHCommunityHomePageView.this.mZoomView.getLayoutParams();

                if (f2 > 1.0F) {
                    headerLayoutParams.height = ((int) (f2 * DHCommunityHomePageView.this.mHeaderHeight));
                    DHCommunityHomePageView.this.mHeaderView.setLayoutParams(headerLayoutParams);

                    zoomLayoutParams.height = ((int) (f2 * DHCommunityHomePageView.this.mZoomHeight));
                    DHCommunityHomePageView.this.mZoomView.setLayoutParams(zoomLayoutParams);
                    DHCommunityHomePageView.this.post(this);
                    return;
                }
                // When f2 is 1 or less, no more frames are posted.
                this.mIsFinished = true;
            }
        }

        public void startAnimation(long duration) {
            if (DHCommunityHomePageView.this.mZoomView != null) {
                this.mStartTime = SystemClock.currentThreadTimeMillis();
                this.mDuration = duration;
                // The start scale is the zoom view's bottom over its resting height, so a bottom
                // of 810 over a height of 607 gives about 1.334. At 1 or less, run() does nothing.
                this.mScale = ((float) DHCommunityHomePageView.this.mZoomView.getBottom() / DHCommunityHomePageView.this.mZoomHeight);
                this.mIsFinished = false;
                DHCommunityHomePageView.this.post(this);
            }
        }
    }
}
