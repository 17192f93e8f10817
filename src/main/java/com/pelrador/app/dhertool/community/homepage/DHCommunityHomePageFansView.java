/*
 * A follow button that stacks three inflated layouts, for not following, following and mutual
 * following, and makes only the one matching mState visible. refreView and changeFansState set the
 * state and redraw the button. attend calls the home page API to follow or unfollow a user and, on
 * success, moves to the state named by the integer the API returns.
 */
package com.pelrador.app.dhertool.community.homepage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.base.ResultCallback;
import com.pelrador.app.dhertool.util.AppHelper;
import com.pelrador.app.dhertool.util.ToastUtils;

public class DHCommunityHomePageFansView extends FrameLayout {

    private View mConcernView;
    private View mNoConcernView;
    private View mEachConcernView;
    private DHHomePageApi dhHomePageApi = null;

    /**
     * These match the FansState values, so a result code passed to changeFansState and a FansState
     * given to refreView land on the same state.
     */
    private static final int STATE_NO_CONCERN = 1;
    private static final int STATE_CONCERN = 2;
    private static final int STATE_EACH_CONCERN = 3;
    private int mState = STATE_NO_CONCERN;

    public DHCommunityHomePageFansView(Context context) {
        super(context);
        init();
    }

    public DHCommunityHomePageFansView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DHCommunityHomePageFansView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Each layout is added only if inflation returned a view, and all of them overlap in the
     * frame; the initial state shows the not-following layout.
     */
    private void init() {
        dhHomePageApi = new DHHomePageApi(AppHelper.getContext());
        mState = STATE_NO_CONCERN;

        mConcernView = createConcernView();
        if (mConcernView != null)
            addView(mConcernView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));

        mNoConcernView = createNoConcernView();
        if (mNoConcernView != null)
            addView(mNoConcernView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));

        mEachConcernView = createEachConcernErrorView();
        if (mEachConcernView != null)
            addView(mEachConcernView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        showPagerView();
    }

    /**
     * Hidden layouts use INVISIBLE, so they still take part in measuring and the frame keeps the
     * size of the largest.
     */
    private void showPagerView() {
        if (mConcernView != null) {
            mConcernView.setVisibility(mState == STATE_CONCERN ? View.VISIBLE : View.INVISIBLE);
        }
        if (mNoConcernView != null) {
            mNoConcernView.setVisibility(mState == STATE_NO_CONCERN ? View.VISIBLE : View.INVISIBLE);
        }
        if (mEachConcernView != null) {
            mEachConcernView.setVisibility(mState == STATE_EACH_CONCERN ? View.VISIBLE : View.INVISIBLE);
        }
    }


    protected View createConcernView() {
        return AppHelper.inflateLayout(R.layout.dh_community_homepage_fans_bt_concern_state);
    }

    protected View createNoConcernView() {
        return AppHelper.inflateLayout(R.layout.dh_community_homepage_fans_bt_no_concern_state);
    }

    protected View createEachConcernErrorView() {
        return AppHelper.inflateLayout(R.layout.dh_community_homepage_fans_bt_each_concern_state);
    }

    protected View createLoginView() {
        return AppHelper.inflateLayout(R.layout.loading_page_login);
    }

    protected View createMakeView() {
        return AppHelper.inflateLayout(R.layout.loading_page_make);
    }

    /**
     * Stores the enum's numeric value (EACHCONCERN gives 3), which showPagerView compares with the
     * state codes.
     */
    public void refreView(FansState loadResult) {
        mState = loadResult.getValue();
        showPagerView();
    }

    /**
     * Type 1 follows the user, while types 2 and 3 both cancel the follow; any other type does
     * nothing. On success the caller's callback runs first, then the returned code, expected to be
     * an Integer, picks the new state.
     */
    public void attend(int type, int userId, final ResultCallback callBack) {
        switch (type) {
            case 1:
                dhHomePageApi.attend(userId, AppHelper.getContext(), new ResultCallback() {
                    @Override
                    public void finish(Object object) {
                        callBack.finish(object);
                        changeFansState((int) object);
                    }

                    @Override
                    public void error(Object object) {
                        // Follow failures go to the caller's callback, and the button state stays
                        // unchanged.
                        callBack.error(object);
                    }
                });
                break;
            case 2:
                dhHomePageApi.cancelAttend(userId, AppHelper.getContext(), new ResultCallback() {
                    @Override
                    public void finish(Object object) {
                        callBack.finish((Integer) object);
                        changeFansState((int) object);
                    }

                    @Override
                    public void error(Object object) {
                        // Cancel failures show a toast instead of reaching the caller, and the
                        // state stays as it was.
                        ToastUtils.showToast(AppHelper.getContext(),
                                R.string.DH_community_homepage_info_cancel_following_fail);
                    }
                });
                break;
            case 3:
                dhHomePageApi.cancelAttend(userId, AppHelper.getContext(), new ResultCallback() {
                    @Override
                    public void finish(Object object) {

                        // Same handling as type 2; for example, a returned 1 switches the button
                        // back to the not-following layout.
                        callBack.finish((Integer) object);
                        changeFansState((int) object);
                    }

                    @Override
                    public void error(Object object) {
                        ToastUtils.showToast(AppHelper.getContext(),
                                R.string.DH_community_homepage_info_cancel_following_fail);
                    }
                });
                break;
        }
    }

    /**
     * Maps a result code to its FansState; codes other than 1, 2 or 3 leave the current state
     * shown.
     */
    public void changeFansState(int resultCode) {
        switch (resultCode) {
            case STATE_NO_CONCERN:
                refreView(FansState.NOCONCERN);
                break;
            case STATE_CONCERN:
                refreView(FansState.CONCERN);
                break;
            case STATE_EACH_CONCERN:
                refreView(FansState.EACHCONCERN);
                break;
        }
    }

    /**
     * Each constant carries the state code used by the view, so refreView can store it directly in
     * mState.
     */
    public enum FansState {
        CONCERN(2), NOCONCERN(1), EACHCONCERN(3);
        int value;

        FansState(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }
    }

}
