/*
 * Shows one of three overlapping follow-state views and sends follow or unfollow requests for a
 * user id. init inflates and stacks the three views, and showPagerView makes only the one matching
 * mState visible. attend calls DHHomePageApi and, on success, passes the returned Integer code to
 * changeFansState, which maps it to a FansState and redraws through refreView. A result code of 1,
 * 2 or 3 equals the value of the state it selects, so the code ends up unchanged in mState.
 */
package com.pelrador.app.dhertool.community.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.base.ResultCallback;
import com.pelrador.app.dhertool.community.homepage.DHHomePageApi;
import com.pelrador.app.dhertool.util.AppHelper;
import com.pelrador.app.dhertool.util.ToastUtils;

public class DHListFansView extends FrameLayout {
    private static final int STATE_CONCERN = 2;
    private static final int STATE_NO_CONCERN = 1;
    private static final int STATE_EACH_CONCERN = 3;
    private View mConcernView;      //用户已经被关注

    /**
     * Public names for the three states. getValue returns the code that refreView stores in
     * mState; for example, EACHCONCERN gives 3.
     */
    public enum FansState {
        CONCERN(STATE_CONCERN), NOCONCERN(STATE_NO_CONCERN), EACHCONCERN(STATE_EACH_CONCERN);

        public int getValue() {
            return value;
        }

        int value;

        FansState(int i) {
            value = i;
        }
    }

    private View mNoConcernView;    //用户还没有关注
    private View mEachConcernView;  //相互关注

    private int mState = STATE_NO_CONCERN; //现在的状态（关注）

    public DHListFansView(Context context) {
        super(context);
        init();
    }

    public DHListFansView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DHListFansView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * init runs after the field initializers, so the API object created here is not replaced by
     * the null initializer of dhHomePageApi.
     */
    private void init() {
        dhHomePageApi = new DHHomePageApi(AppHelper.getContext());

        mState = STATE_NO_CONCERN;

        // All three views sit at the top-left of the frame, one over another. If a create method
        // returns null, that state has no view, and showPagerView skips it.
        mConcernView = createConcernView();
        if (mConcernView != null)
            addView(mConcernView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));

        mNoConcernView = createNoConcernView();
        if (mNoConcernView != null)
            addView(mNoConcernView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

        mEachConcernView = createEachConcernErrorView();
        if (mEachConcernView != null)
            addView(mEachConcernView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        showPagerView();
    }

    /**
     * Hidden views are made INVISIBLE rather than GONE, so they still take part in layout and the
     * frame keeps the size of the largest state view when the state changes.
     */
    private void showPagerView() {

        if (mConcernView != null)
            mConcernView.setVisibility(mState == STATE_CONCERN ? VISIBLE : INVISIBLE);
        if (mNoConcernView != null)
            mNoConcernView.setVisibility(mState == STATE_NO_CONCERN ? VISIBLE : INVISIBLE);
        if (mEachConcernView != null)
            mEachConcernView.setVisibility(mState == STATE_EACH_CONCERN ? VISIBLE : INVISIBLE);
    }


    /**
     * These factories are protected, so a subclass can supply other layouts; returning null leaves
     * that state without a view.
     */
    protected View createConcernView() {
        return AppHelper.inflateLayout(R.layout.dh_community_homepage_fans_concern_state_ui);
    }

    protected View createNoConcernView() {
        return AppHelper.inflateLayout(R.layout.dh_community_homepage_fans_no_concern_state_ui);
    }

    protected View createEachConcernErrorView() {
        return AppHelper.inflateLayout(R.layout.dh_community_homepage_fans_each_concern_state_ui);
    }

    protected View createLoginView() {
        return AppHelper.inflateLayout(R.layout.loading_page_login);
    }

    protected View createMakeView() {
        return AppHelper.inflateLayout(R.layout.loading_page_make);
    }


    /**
     * Stores the state's code and reapplies visibility. state must be non-null, because getValue
     * is called on it.
     */
    public void refreView(FansState state) {
        mState = state.getValue();
        showPagerView();
    }


    private DHHomePageApi dhHomePageApi = null;

    /**
     * 关注关注
     *
     * @param operation 1 关注 2 取消关注 3相互关注时候取消关注
     */
    public void attend(int operation, int id, final ResultCallback callBack) {
        // Operation 1 sends a follow request, and 2 and 3 both send the same unfollow request. On
        // success the caller is told first, and then the view follows the returned Integer code.
        // Any other operation sends nothing.
        switch (operation) {
            case 1:
                dhHomePageApi.attend(id, AppHelper.getContext(), new ResultCallback() {
                    @Override
                    public void finish(Object result) {
                        callBack.finish(result);
                        changeFansState((Integer) result);
                    }

                    @Override
                    public void error(Object result) {
                        // Follow failures go to the caller. Unfollow failures below only show a
                        // toast and never reach callBack.
                        callBack.error(result);
                    }
                });
                break;
            case 2:
                dhHomePageApi.cancelAttend(id, AppHelper.getContext(), new ResultCallback() {
                    @Override
                    public void finish(Object result) {
                        callBack.finish((Integer) result);
                        changeFansState((Integer) result);
                    }

                    @Override
                    public void error(Object result) {
                        ToastUtils.showToast(AppHelper.getContext(),R.string.DH_community_homepage_info_cancel_following_fail);
                    }
                });
                break;
            case 3:
                dhHomePageApi.cancelAttend(id, AppHelper.getContext(), new ResultCallback() {
                    @Override
                    public void finish(Object result) {
                        callBack.finish((Integer) result);
                        changeFansState((Integer) result);
                    }

                    @Override
                    public void error(Object result) {
                        ToastUtils.showToast(AppHelper.getContext(),R.string.DH_community_homepage_info_cancel_following_fail);
                    }
                });
                break;
            default:
                break;
        }

    }
    /**
     * Takes a result code, not an attend operation: 1 shows the not-followed view, 2 the followed
     * view and 3 the mutual view, and other values leave the view unchanged.
     */
    public void changeFansState(int operation){
        switch (operation) {
            case 1:
                refreView(FansState.NOCONCERN);
                break;
            case 2:
                refreView(FansState.CONCERN);
                break;
            case 3:
                refreView(FansState.EACHCONCERN);
                break;
            default:
                break;
        }
    }

}
