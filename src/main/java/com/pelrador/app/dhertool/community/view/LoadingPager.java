/*
 * Switches one FrameLayout between stacked full-size state pages (loading, error, empty, login,
 * make, refresh) and a content view that is built only when first needed, showing only the page
 * that matches the current state. The constructors inflate each page through overridable create
 * methods and stack them. refreView or show change the state and then run showPagerView on the UI
 * thread through AppHelper, which sets every page's visibility from that single state value.
 * Subclasses supply the content view and the empty-page text. In the error state a 36 dp hint bar
 * fades in and out over the top, with a message that depends on the network.
 */
package com.pelrador.app.dhertool.community.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.util.AppHelper;
import com.pelrador.app.dhertool.util.NetworkUtils;

public abstract class LoadingPager extends FrameLayout {
    /**
     * State codes shared by mState and LoadResult; showPagerView compares mState against them, so
     * each page's visibility depends only on which code is currently set.
     */
    private static final int STATE_LOADING = 2;
    private static final int STATE_ERROR = 3;
    private static final int STATE_EMPTY = 4;

    private View mLoadingView;
    private View mErrorView;
    private View mEmptyView;
    private View mSucceedView;
    private static final int STATE_LOGIN = 6;
    private static final int STATE_SUCCEED = 5;
    private static final int STATE_MAKE = 7;
    private static final int STATE_REFRESH = 8;
    private static final int STATE_MESSAGE = 9;
    private View mLoginView;
    private View mMakeView;
    private View mRefreshView;
    private static final int STATE_UNLOADED = 1;


    /**
     * 默认的状态设置为未加载
     */
    private int mState;
    /**
     * Error text used when the network is available; setErrorHint replaces it but ignores null.
     */
    private String errorHint = AppHelper.getString(R.string.dh_page_not_loading_result);
    private TextView pageErrorTv;
    private TextView pageEmptyrTv;
    View mMessageView;
    private TextView pageMessageHint;

    //是否是绑定页面
    private boolean isAttendPage = false;
    private View mPageEmptyIm;
    private View pageSearchUser;
    private static final DecelerateInterpolator DECCELERATE_INTERPOLATOR = new DecelerateInterpolator();

    public LoadingPager(Context context) {
        super(context);
        init();
    }

    public LoadingPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public LoadingPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * The create methods run from the constructor, so an override must not depend on subclass
     * fields, which are not yet assigned at that point. Pages are added in order and later ones
     * draw above earlier ones; the message bar is added last and stays on top.
     */
    private void init() {
        mState = STATE_UNLOADED;

        mLoadingView = createLoadingView();
        if (mLoadingView != null) {
            addView(mLoadingView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

            // The cast requires the progress bar to sit directly in a RelativeLayout; an
            // overriding createLoadingView must still provide R.id.page_refre_pb that way, or this
            // line throws.
            RelativeLayout.LayoutParams relativLp = (RelativeLayout.LayoutParams) ((ProgressBar) mLoadingView.findViewById(R.id.page_refre_pb)).getLayoutParams();
            relativLp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            relativLp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        }

        mErrorView = createErrorView();
        if (mErrorView != null) {
            addView(mErrorView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            pageErrorTv = (TextView) mErrorView.findViewById(R.id.page_error_tv);

            // Same requirement as the loading page: the error view must hold an ImageView with id
            // page_bt_connect inside a RelativeLayout.
            RelativeLayout.LayoutParams relativLp = (RelativeLayout.LayoutParams) ((ImageView) mErrorView.findViewById(R.id.page_bt_connect)).getLayoutParams();
            relativLp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            relativLp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        }

        mEmptyView = createEmptyView();
        if (mEmptyView != null) {
            addView(mEmptyView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            // Looked up once here; showPagerView uses these for the hint text and the attend-page
            // switch, so a custom empty view needs the same ids.
            pageEmptyrTv = (TextView) mEmptyView.findViewById(R.id.page_empty_tv);
            mPageEmptyIm = mEmptyView.findViewById(R.id.page_empty_iv);
            pageSearchUser = mEmptyView.findViewById(R.id.community_search_user);
        }

        mLoginView = createLoginView();
        if (mLoginView != null) {
            addView(mLoginView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        }


        mMakeView = createMakeView();
        if (mMakeView != null) {
            addView(mMakeView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }

        mRefreshView = createRefreshView();
        if (mRefreshView != null) {
            addView(mRefreshView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }

        mMessageView = createMessageView();
        if (mMessageView != null) {
            // Only 36 dp tall and with no gravity set, so the bar sits at the top edge;
            // showPagerView never toggles it, and only animatePhotoLike makes it visible.
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, AppHelper.dpToPx(36));
            addView(mMessageView, lp);
            pageMessageHint = (TextView) mMessageView.findViewById(R.id.loading_hint_page_tv);
        }
        // Runs first with STATE_UNLOADED, so at the start only the refresh page is visible.
        showSafePagerView();
    }

    private void showSafePagerView() {
        AppHelper.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showPagerView();
            }
        });

    }

    /**
     * Returns to the refresh page; REFRESH and UNLOADED both show that same page.
     */
    public void show() {
        mState = STATE_REFRESH;
        showSafePagerView();
    }

    /**
     * 可以保证被主线程调用
     */
    final void showPagerView() {
        // Read on every call, so the error text reflects connectivity at the moment the error
        // state is shown, not at the moment loading failed.
        boolean networkConnected = NetworkUtils.isNetworkAvailable(AppHelper.getContext());


        if (mLoadingView != null) {
            // Pages are hidden with INVISIBLE rather than GONE, so they keep their layout while
            // not shown.
            mLoadingView.setVisibility(mState == STATE_LOADING ? View.VISIBLE : View.INVISIBLE);
        }
        if (mErrorView != null) {
            mErrorView.setVisibility(mState == STATE_ERROR ? View.VISIBLE : View.INVISIBLE);
            if (mState == STATE_ERROR) {
                // The error page and the hint bar always get the same message: the fixed
                // no-network string on one color when offline, otherwise errorHint on another.
                if (!networkConnected) {
                    pageErrorTv.setText(AppHelper.getString(R.string.dh_page_not_net));
                    pageMessageHint.setText(AppHelper.getString(R.string.dh_page_not_net));
                    pageMessageHint.setBackgroundColor(AppHelper.getColor2(R.color.DM_color_F23442));
                } else {
                    pageErrorTv.setText(errorHint);
                    pageMessageHint.setText(errorHint);
                    pageMessageHint.setBackgroundColor(AppHelper.getColor2(R.color.DM_color_AAACAF));
                }
                // Runs each time the error state is shown; animatePhotoLike does nothing while the
                // bar is still visible from an earlier run.
                animatePhotoLike();
            }
        }
        if (mEmptyView != null) {
            mEmptyView.setVisibility(mState == STATE_EMPTY ? View.VISIBLE : View.INVISIBLE);
            if (mState == STATE_EMPTY) {
                // A null hint leaves whatever text the empty layout already has.
                if (createEmptyHint() != null)
                    pageEmptyrTv.setText(createEmptyHint());
                // 没有结果的时候显示绑定好友界面
                if (isAttendPage && pageSearchUser.getVisibility() != View.VISIBLE) {
                    // Nothing in this class switches back, so once the search-user view is shown,
                    // later empty states keep it.
                    pageSearchUser.setVisibility(View.VISIBLE);
                    mPageEmptyIm.setVisibility(View.GONE);
                }

            }
        }

        if (mLoginView != null) {
            mLoginView.setVisibility(mState == STATE_LOGIN ? View.VISIBLE : View.INVISIBLE);
        }
        if (mMakeView != null) {
            mMakeView.setVisibility(mState == STATE_MAKE ? View.VISIBLE : View.INVISIBLE);
        }
        if (mRefreshView != null) {
            mRefreshView.setVisibility((mState == STATE_UNLOADED || mState == STATE_REFRESH) ? View.VISIBLE : View.INVISIBLE);
        }

        // The content view is created on the first SUCCEED and reused afterwards; index 0 places
        // it under every state page in the FrameLayout's drawing order.
        if (mState == STATE_SUCCEED && mSucceedView == null) {
            mSucceedView = createLoadedView();
            addView(mSucceedView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        if (mSucceedView != null) {
            mSucceedView.setVisibility(mState == STATE_SUCCEED ? View.VISIBLE : View.INVISIBLE);
        }
    }




    /**
     * 加载中的界面
     */

    protected View createLoadingView() {
        return AppHelper.inflateLayout(R.layout.loading_page_loading);
    }

    /**
     * 空视图
     */
    protected View createEmptyView() {
        return AppHelper.inflateLayout(R.layout.loading_page_empty);
    }

    /**
     * 加载失败的视图
     */
    protected View createErrorView() {
        return AppHelper.inflateLayout(R.layout.loading_page_error);
    }


    protected View createLoginView() {
        return AppHelper.inflateLayout(R.layout.loading_page_login);
    }

    protected View createMakeView() {
        return AppHelper.inflateLayout(R.layout.loading_page_make);
    }

    /**
     * 刷新
     */
    protected View createRefreshView() {
        return AppHelper.inflateLayout(R.layout.loading_page_refre);
    }

    protected View createMessageView() {
        return AppHelper.inflateLayout(R.layout.loading_page_hint);
    }

    /**
     * Called on the UI thread the first time the state becomes SUCCEED; it must return a non-null
     * view because the result is added directly.
     */
    public abstract View createLoadedView();

    /**
     * Called twice per empty-state render; returning null keeps the layout's own text.
     */
    public abstract String createEmptyHint();


    /**
     * 通过加载数据的结果来刷新界面
     *
     * @param result 加载结果
     */
    public void refreView(LoadResult result) {
        // Example: refreView(LoadResult.EMPTY) sets mState to 4, and the following showPagerView
        // shows only the empty page.
        mState = result.getValue();
        showSafePagerView();
    }

    /**
     * 修改加载失败的提示
     *
     * @param text 加载错误的提示文字
     */
    public void setErrorHint(String text) {
        if (text != null)
            errorHint = text;
    }

    /**
     * 评论页面错误显示的布局不一样
     */
    public void isCommentPage(boolean b) {
        // Only true has an effect. The loading bar and retry image lose vertical centering (a rule
        // value of 0 clears it) and are placed 42 dp below the top while staying horizontally
        // centered; false leaves the layout unchanged.
        if (b) {

            if (mLoadingView != null) {
                RelativeLayout.LayoutParams relativLp = (RelativeLayout.LayoutParams) ((ProgressBar) mLoadingView.findViewById(R.id.page_refre_pb)).getLayoutParams();
                relativLp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                relativLp.addRule(RelativeLayout.CENTER_VERTICAL, 0);
                relativLp.setMargins(0, AppHelper.dpToPx(42), 0, 0);
            }

            if (mErrorView != null) {

                RelativeLayout.LayoutParams relativLp = (RelativeLayout.LayoutParams) ((ImageView) mErrorView.findViewById(R.id.page_bt_connect)).getLayoutParams();
                relativLp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                relativLp.addRule(RelativeLayout.CENTER_VERTICAL, 0);
                relativLp.setMargins(0, AppHelper.dpToPx(42), 0, 0);
            }
        }
    }

    /**
     * 对应的加载结果
     */
    public enum LoadResult {

        /**
         * Each constant carries the state code that refreView copies into mState; UNLOADED has no
         * constant, so callers return to the refresh page through show().
         */
        LOADING(STATE_LOADING), ERROR(STATE_ERROR), EMPTY(STATE_EMPTY), SUCCEED(STATE_SUCCEED), LOGIN(STATE_LOGIN), Make(STATE_MAKE), REFRESH(STATE_REFRESH);

        LoadResult(int value) {
            mValue = value;
        }

        int mValue;

        public int getValue() {
            return mValue;
        }
    }

    // 提示条淡入，停留后淡出
    private void animatePhotoLike() {
        AnimatorSet animatorSet = new AnimatorSet();

        if (mMessageView.getVisibility() != VISIBLE && !animatorSet.isRunning()) {
            // Alpha starts at 0 so the bar stays unseen during the start delay, even though its
            // visibility is already VISIBLE.
            mMessageView.setAlpha(0);
            mMessageView.setVisibility(VISIBLE);

            ObjectAnimator yAnim_up = ObjectAnimator.ofFloat(mMessageView,
                    "alpha", 1f, 0f);
            yAnim_up.setDuration(500);
            yAnim_up.setInterpolator(DECCELERATE_INTERPOLATOR);

            ObjectAnimator yAnim_down = ObjectAnimator.ofFloat(mMessageView,
                    "alpha", 0f, 1f);
            yAnim_down.setDuration(500);
            yAnim_down.setInterpolator(DECCELERATE_INTERPOLATOR);

            // yAnim_up waits for both yAnim_down and a 1000 ms delay, which start together. So the
            // bar fades in over 500 ms, holds for 500 ms, and fades out from 1000 ms to 1500 ms;
            // with the 500 ms start delay it ends about 2000 ms after the call.
            animatorSet.play(yAnim_up).after(1000).after(yAnim_down);
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(final Animator animation) {
                    // Setting GONE at the end lets the next error render run the animation again.
                    mMessageView.setVisibility(View.GONE);
                }
            });
            animatorSet.setStartDelay(500);
            animatorSet.start();
        }
    }

    /**
     * Only read when the empty state is rendered, so it must be set before the empty result
     * arrives.
     */
    public void isAttendPage(boolean b) {
        isAttendPage = b;
    }
}
