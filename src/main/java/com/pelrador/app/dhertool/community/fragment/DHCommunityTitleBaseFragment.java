/*
 * Builds a shared page for community fragments: a title bar above a LoadingPager whose loaded and
 * empty views come from subclass hooks. initView builds everything once and keeps rootView. It
 * then runs the subclass's initReqData a single time through initData. Clicks on the bar, the
 * login button and the reconnect button go through one onClick to abstract hooks. Subclasses
 * switch the pager's state with swithStateView and adjust the bar with the setter methods.
 */
package com.pelrador.app.dhertool.community.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.account.UserAccount;
import com.pelrador.app.dhertool.base.DHBaseFragment;
import com.pelrador.app.dhertool.community.activity.DHLoginActivity;
import com.pelrador.app.dhertool.community.utils.DHCommunityUtils;
import com.pelrador.app.dhertool.community.view.LoadingPager;
import com.pelrador.app.dhertool.util.AppHelper;

public abstract class DHCommunityTitleBaseFragment extends DHBaseFragment implements View.OnClickListener {

    /**
     * Cached on the first initView; later calls return it without rebuilding.
     */
    private View rootView;
    private FrameLayout mFrameLayout;
    public LoadingPager mContentView;
    public FrameLayout commonTitle;
    public ImageView mBarLeftIm;
    public ImageView mBarRightIm;
    public TextView mBarLeftTv;
    public TextView mBarRightTv;
    public TextView mBarTitleTv;
    protected abstract View createLoadedView();
    public DHCommunityUtils communityUtils;
    public abstract void clickLeftView();

    public abstract void clickRightView();

    public abstract void reConnectNet();

    public abstract String createEmptyHint();


    public abstract void initReqData();

    public boolean isCanquestData; //标记是否可以往服务器拿数据
    private boolean isInitData; //标记是否加载过基础数据


    @Override
    public View initView(LayoutInflater inflater) {
        if (rootView == null) {
            rootView = AppHelper.inflateLayout(R.layout.dh_community_base_ui);
            mFrameLayout = (FrameLayout) rootView.findViewById(R.id.community_base_root);
            // This anonymous pager forwards its two view factories to this fragment's abstract
            // methods.
            mContentView = new LoadingPager(AppHelper.getContext()) {
                @Override
                public View createLoadedView() {
                    return DHCommunityTitleBaseFragment.this.createLoadedView();
                }

                @Override
                public String createEmptyHint() {
                    return DHCommunityTitleBaseFragment.this.createEmptyHint();
                }
            };
            mFrameLayout.addView(mContentView);
            // The reconnect button is found inside the pager's views and calls reConnectNet.
            mContentView.findViewById(R.id.page_bt_connect).setOnClickListener(this);
            // Bar views are looked up before initData, because a subclass's initReqData may set
            // the title through them, as the message fragment does.
            initBarView(rootView);
            initData();
            // communityUtils is still null while initReqData runs, since it is created after
            // initData.
            communityUtils = new DHCommunityUtils(mActivity);
            // Allows the first lazy load of data once the view is built.
            isCanquestData = true;
        }
        return rootView;
    }

    @Override
    public void initData() {
        // isInitData limits initReqData to one call per fragment instance.
        if (!isInitData) {
            isInitData = true;
            initReqData();
        }
    }


    public void initBarView(View rootView) {
        mBarLeftIm = (ImageView) rootView.findViewById(R.id.community_base_bar_left_bar_iv);
        mBarRightIm = (ImageView) rootView.findViewById(R.id.community_base_bar_right_bar_iv);
        mBarLeftTv = (TextView) rootView.findViewById(R.id.community_base_bar_left_bar_tv);
        mBarRightTv = (TextView) rootView.findViewById(R.id.community_base_bar_right_bar_tv);
        mBarTitleTv = (TextView) rootView.findViewById(R.id.community_base_bar_title);
        mBarLeftIm.setOnClickListener(this);
        mBarRightIm.setOnClickListener(this);
        mBarLeftTv.setOnClickListener(this);
        mBarRightTv.setOnClickListener(this);
        rootView.findViewById(R.id.community_myself_login).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The text and icon versions of each bar side call the same hook.
        switch (v.getId()) {
            case R.id.community_base_bar_left_bar_tv:
                clickLeftView();
                break;
            case R.id.community_base_bar_left_bar_iv:
                clickLeftView();
                break;
            case R.id.community_base_bar_right_bar_tv:
                clickRightView();
                break;
            case R.id.community_base_bar_right_bar_iv:
                clickRightView();
                break;
            case R.id.community_myself_login:
                goLogin();
                break;
            case R.id.page_bt_connect:
                reConnectNet();
                break;
        }

    }

    /**
     * @param leftresid：引文左边图标id
     * @param title：Bar的标题
     * @param rightresid：右边图标id
     */
    public void setBarTyle(int leftresid, String title, int rightresid) {
        mBarLeftIm.setImageResource(leftresid);
        mBarRightIm.setImageResource(rightresid);
        // A null title hides the title text instead of setting it.
        if (title != null) {
            mBarTitleTv.setText(title);
        } else mBarTitleTv.setVisibility(View.GONE);
    }

    public void setShowBarIcon(int leftresid, int rightresid) {
        mBarLeftIm.setImageResource(leftresid);
        mBarRightIm.setImageResource(rightresid);
    }

    public void setShowLeftText(String title) {
        // INVISIBLE keeps the icon's space in the bar while the text takes its place.
        mBarLeftIm.setVisibility(View.INVISIBLE);
        mBarLeftTv.setVisibility(View.VISIBLE);
        mBarLeftTv.setText(title);
    }

    public void setShowLeftTextAndColor(String title, int redid) {
        mBarLeftIm.setVisibility(View.INVISIBLE);
        mBarLeftTv.setVisibility(View.VISIBLE);
        mBarLeftTv.setText(title);
        // redid is a color resource resolved through AppHelper.
        mBarLeftTv.setTextColor(AppHelper.getColor2(redid));
    }

    public void setShowRightText(String title) {
        mBarRightIm.setVisibility(View.INVISIBLE);
        mBarRightTv.setVisibility(View.VISIBLE);
        mBarRightTv.setText(title);
    }

    public void setTitleText(String title) {
        mBarTitleTv.setText(title);
        // If setCommonTitle hid the text title, this shows it again and hides the custom title.
        if (mBarTitleTv.getVisibility() == View.GONE) {
            mBarTitleTv.setVisibility(View.VISIBLE);
            commonTitle.setVisibility(View.GONE);
        }
    }

    public void setCommonTitle(View titleView) {
        if (titleView != null) {
            // Only the first non-null call installs titleView. Later calls just show the existing
            // custom title again if it is hidden, and ignore the new view. A null titleView
            // changes nothing.
            if (commonTitle == null) {
                commonTitle = (FrameLayout) rootView.findViewById(R.id.community_base_common_title);
                mBarTitleTv.setVisibility(View.GONE);
                commonTitle.setVisibility(View.VISIBLE);
                commonTitle.removeAllViews();
                commonTitle.addView(titleView);
            } else if (commonTitle.getVisibility() == View.GONE) {
                mBarTitleTv.setVisibility(View.GONE);
                commonTitle.setVisibility(View.VISIBLE);
            }
        }
    }


    //切换状态显示
    public void swithStateView(LoadingPager.LoadResult result) {
        // Does nothing before initView creates the pager.
        if (mContentView != null) {
            mContentView.refreView(result);
        }
    }


    public void goLogin() {
        // Logs out the current account, then opens the login screen with ActivityCode 2 and the
        // dialog_enter animation.
        UserAccount.getInstance(AppHelper.getContext()).logout();
        Intent refresh_intent = new Intent(mActivity, DHLoginActivity.class);
        refresh_intent.putExtra("ActivityCode", 2);
        mActivity.startActivity(refresh_intent);
        mActivity.overridePendingTransition(R.anim.dialog_enter, 0);

    }
}
