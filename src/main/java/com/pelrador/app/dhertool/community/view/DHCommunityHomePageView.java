/*
 * Lets a profile header stretch when pulled down and ease back when released. The sticky nav
 * layout is the root view and reports through isTop whether it is scrolled to the top, and that
 * flag decides when a pull may begin. While pulling, pullHeaderToZoom grows the header and its
 * background image by the same distance. On release, ScalingRunnable shrinks both back to their
 * base heights over DURATION ms along HomePageInterpolator's curve. The base heights come from the
 * first layout, and refreHeight moves the header's base when the signature text changes height.
 */
package com.pelrador.app.dhertool.community.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;
import android.widget.OverScroller;
import android.widget.TextView;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.community.view.pullzoom.PullToZoomBase;
import com.pelrador.app.dhertool.util.AppHelper;
import com.pelrador.app.dhertool.util.ScreenUtils;

public class DHCommunityHomePageView extends PullToZoomBase<DHHomeStickyNavLayout> implements DHHomeStickyNavLayout.ScrollLListener {

    // 缩放的时间
    protected static final int DURATION = 200;

    /**
     * Shared ease-out curve that front-loads the shrink: at half the duration about 97% of the
     * extra height is already gone.
     */
    private static final Interpolator sInterpolator = new HomePageInterpolator();

    /** Scroller用于缩放动画*/
    private OverScroller mScroller;

    // 缩放信息
    private ScalingRunnable mScalingRunnable;

    // 头部缩放View原始高度
    private int mHeaderHeight,mZoomHeight;

    private TextView tvHomePageSign;

    /**
     * Turns true on the first refreHeight call; saveHomepaeSingHeight then holds the signature
     * height the header base was last adjusted for.
     */
    private boolean isFirstMeasuresHomepaeSingHeight;

    private int saveHomepaeSingHeight;

    /**
     * Set by the sticky nav layout through isTop. It starts true, so a pull is allowed before the
     * first report.
     */
    private boolean isTop=true;

    private DHHomeStickyNavLayout stickyNavLayout;

    public DHCommunityHomePageView(Context context) {
        this(context, null);
    }

    public DHCommunityHomePageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initData();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    private void initData(){
        mScroller = new OverScroller(AppHelper.getContext());
        mScalingRunnable = new ScalingRunnable();
    }

    @Override
    public void handleStyledAttributes(TypedArray a) {
        // Views are looked up in mRootView rather than passed in, which is why setHeaderView and
        // setZoomView stay empty.
        mHeaderView =  mRootView.findViewById(R.id.id_stickynavlayout_topview);
        tvHomePageSign= (TextView) mRootView.findViewById(R.id.community_homepage_sign_tv);
        mZoomView=mHeaderView.findViewById(R.id.community_homepage_myself_bg_iv);
        ViewGroup.LayoutParams localObject =mZoomView.getLayoutParams();
        float screenW = ScreenUtils.getScreenWidth(getContext());
        // The image is sized to a 16:9 box at full screen width: a 1080 px screen gives 607.5,
        // stored as 607.
        float zoomViewHeight=	screenW/16*9;
        ((ViewGroup.LayoutParams) localObject).height = (int) zoomViewHeight;// 根据壁纸的宽高比设置图片的高度
        ((ViewGroup.LayoutParams) localObject).width = ScreenUtils.getScreenWidth(getContext());
        mZoomView.setLayoutParams(((ViewGroup.LayoutParams) localObject));
    }

    @Override
    protected void pullHeaderToZoom(int newScrollValue) {
        // A new pull stops any return animation still running, so the two never write the layout
        // params in turn.
        if (mScalingRunnable !=null && !mScalingRunnable.isFinished()) {
            mScalingRunnable.abortAnimation();
        }

        LinearLayout.LayoutParams localObjectHead = (LinearLayout.LayoutParams) mHeaderView.getLayoutParams();
        // Both grow by the pull distance whatever its sign: a pull of -120 with bases 500 and 300
        // gives 620 and 420.
        localObjectHead.height = Math.abs(newScrollValue) + mHeaderHeight;
        ViewGroup.LayoutParams localObjectZoom = (ViewGroup.LayoutParams) mZoomView.getLayoutParams();
        localObjectZoom.height = Math.abs(newScrollValue) + mZoomHeight;
        mHeaderView.setLayoutParams(localObjectHead);
        mZoomView.setLayoutParams(localObjectZoom);

    }

    /**
     * Left empty; the header and zoom views come from handleStyledAttributes instead.
     */
    @Override
    public void setHeaderView(View headerView) {

    }


    @Override
    public void setZoomView(View zoomView) {

    }

    @Override
    protected DHHomeStickyNavLayout createRootView(Context context, AttributeSet attrs) {

        // 顶部View
        View headerView = AppHelper.inflateLayout(R.layout.dh_communuity_homepage_head_view);
        // The inflated layout's sticky nav view becomes the root, and registering this class as
        // its listener is what feeds isTop.
        stickyNavLayout= (DHHomeStickyNavLayout) headerView.findViewById(R.id.id_stickynavlayout);
        stickyNavLayout.setSrollLListener(this);
        return stickyNavLayout;
    }

    @Override
    protected void smoothScrollToTop() {

        mScalingRunnable.startAnimation(DURATION);
    }

    @Override
    protected boolean isReadyForPullStart() {

        return isFirstItemVisible();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Bases are read only while mHeaderHeight is still 0, so a later stretched layout never
        // becomes the base; refreHeight handles later changes.
        if (mHeaderHeight == 0 && mHeaderView != null) {
            mHeaderHeight = mHeaderView.getHeight();
            mZoomHeight=mZoomView.getHeight();
        }
    }

    @Override
    public void isTop(boolean aBoolean) {
        isTop=aBoolean;
    }

    public boolean isFirstItemVisible() {
        return isTop;
    }

    /** 根据签名高度的变化刷新头部高度 */
    public void refreHeight(int measuresHomepaeSingHeight){
        // Runs on the first call, and afterwards only when the reported signature height differs
        // from the saved one.
        if(!isFirstMeasuresHomepaeSingHeight||measuresHomepaeSingHeight!=saveHomepaeSingHeight){


            // The first baseline comes from the TextView's own measured height, not the argument,
            // and the sticky nav layout is asked to refresh.
            if(!isFirstMeasuresHomepaeSingHeight){
                isFirstMeasuresHomepaeSingHeight=true;
                saveHomepaeSingHeight=tvHomePageSign.getMeasuredHeight();
                mHeaderHeight = mHeaderView.getHeight();
                stickyNavLayout.refreHeight();

            }else{
                // The header base moves by the change in signature height: with 40 saved and 60
                // reported, a 300 px header becomes 320, applied at once.
                if(measuresHomepaeSingHeight>saveHomepaeSingHeight){
                    mHeaderHeight = mHeaderView.getHeight();
                    mHeaderHeight=mHeaderHeight+(measuresHomepaeSingHeight-saveHomepaeSingHeight);
                    saveHomepaeSingHeight=measuresHomepaeSingHeight;
                    requestHeadViewLaparsms();
                }else if(measuresHomepaeSingHeight<saveHomepaeSingHeight){

                    mHeaderHeight = mHeaderView.getHeight();
                    mHeaderHeight=mHeaderHeight-(saveHomepaeSingHeight-measuresHomepaeSingHeight);
                    saveHomepaeSingHeight=measuresHomepaeSingHeight;
                    requestHeadViewLaparsms();
                }else{
                    mHeaderHeight = mHeaderView.getHeight();
                    stickyNavLayout.refreHeight();
                }

            }

        }

    }
    /**
     * Writes mHeaderHeight into the header's params. The header must sit in a LinearLayout, since
     * its params are cast to LinearLayout.LayoutParams.
     */
    private void requestHeadViewLaparsms(){

        LinearLayout.LayoutParams localObjectHead = (LinearLayout.LayoutParams) mHeaderView.getLayoutParams();
        localObjectHead.height = mHeaderHeight;
        mHeaderView.setLayoutParams(localObjectHead);
    }

    /**
     * This method and the two fling methods below pass straight through to the sticky nav layout.
     */
    public void isGoneBootom(boolean isGondBoot){
        stickyNavLayout.isGoneBootom(isGondBoot);
    }

    public void flingToNavi(){
        stickyNavLayout.flingToNavi();
    }

    public void flingToTop(){
        stickyNavLayout.flingToTop();
    }



    /**
     * 实现缓慢返回动画
     */
    class ScalingRunnable implements Runnable {
        /**
         * mScale is the stretch at the start as a multiple of mZoomHeight; mStartTime and
         * mDuration turn elapsed time into progress.
         */
        protected long mDuration;
        protected boolean mIsFinished = true;
        protected float mScale;
        protected long mStartTime;

        /**
         * Only sets the flag. A queued run then does nothing, leaving the heights to whoever
         * aborted it.
         */
        public void abortAnimation() {
            mIsFinished = true;
        }

        /** 是否动画结束了 */
        public boolean isFinished() {
            return mIsFinished;
        }

        @Override
        public void run() {
            if (mZoomView != null && !mIsFinished && mScale > 1.0) {
                // 计算消耗的时间
                float f1 = ((float) SystemClock.currentThreadTimeMillis() - this.mStartTime) / mDuration;
                // 根据消耗的时间，计算缩放的值
                float f2 = this.mScale - (this.mScale - 1.0F) * sInterpolator.getInterpolation(f1);
                // 获取参数，不断缩小到原始大小
                LinearLayout.LayoutParams localObjectHead = (LinearLayout.LayoutParams) mHeaderView.getLayoutParams();
                ViewGroup.LayoutParams localObjectZoom = (ViewGroup.LayoutParams) mZoomView.getLayoutParams();
                // With scale 1.5, zoom base 600 and header base 900, half the duration gives f2 =
                // 1.5 - 0.5*0.96875 = 1.015625, so the image is 609 and the header 909. At
                // progress 1, f2 reaches 1 and the else branch snaps both to base.
                if (f2 > 1.0) {

                    // The header keeps its base plus the same extra height the image still has.
                    localObjectHead.height=mHeaderHeight + (int) (f2 * mZoomHeight) - mZoomHeight;
                    mHeaderView.setLayoutParams(localObjectHead);

                    localObjectZoom.height=(int) (f2 * mZoomHeight);
                    mZoomView.setLayoutParams(localObjectZoom);

                    // 执行设定
                    post(this);
                } else {
                    // 通知监听者缩放结束
                    if (onPullZoomListener != null) {
                        onPullZoomListener.onPullZoomEnd();
                    }
                    localObjectHead.height=(int) mHeaderHeight;
                    mHeaderView.setLayoutParams(localObjectHead);

                    localObjectZoom.height=(int) mZoomHeight;
                    mZoomView.setLayoutParams(localObjectZoom);

                    // 结束
                    mIsFinished = true;
                }
            }
        }

        /**
         * Start Animation
         */
        public void startAnimation(long duration) {
            // Does nothing without a zoom view. The start scale is the image's current bottom over
            // its base, e.g. 900 / 600 = 1.5. post queues the first step on the UI thread, and
            // each step posts the next until f2 reaches 1.
            if (mZoomView != null) {
                // 记录开始时间
                mStartTime = SystemClock.currentThreadTimeMillis();
                // 缩放的时间
                mDuration = duration;
                // 剩余的缩放倍数
                mScale = (mZoomView.getBottom()) / (float) mZoomHeight;
                mIsFinished = false;

                post(this);
            }
        }
    }

}
