/*
 * Hosts the community home: a two-page ViewPager with the recommend fragment at index 0 and the
 * attention fragment at index 1. The title is a page switch view when the user is logged in and
 * plain text otherwise. createLoadedView must run before initReqData, which uses the pager found
 * there. The left title text opens the Umeng feedback screen, and EventBus codes 1 and 8 either
 * move the pager or pass on a scroll-to-top request.
 */
package com.pelrador.app.dhertool.community.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.account.UserAccount;
import com.pelrador.app.dhertool.community.bean.DHEventBusCode;
import com.pelrador.app.dhertool.community.view.DHCommunitySwithView;
import com.pelrador.app.dhertool.community.view.LoadingPager;
import com.pelrador.app.dhertool.util.AppHelper;
import com.umeng.fb.FeedbackAgent;

import de.greenrobot.event.EventBus;

/**首页*/
public class DHCommunityIndexHomeFragment extends DHCommunityTitleBaseFragment implements DHCommunitySwithView.SwithListener{

    private DHCommunitySwithView swithView;
    /**
     * Each index matches a pager position; the array is filled in initReqData and returned
     * directly by ViewPagerAdapter.getItem.
     */
    private Fragment[] mFragments = new Fragment[2];
    private ViewPagerAdapter mViewPagerAdapter;
    ViewPager mIndexViewPager;
    private boolean isLogin;

    @Override
    public void initReqData() {
        swithStateView(LoadingPager.LoadResult.SUCCEED);
        swithView = new DHCommunitySwithView(mActivity);
        swithView.setOnSwithListener(this);
        setShowLeftTextAndColor(AppHelper.getString(R.string.dh_feedback), R.color.dh_b1);
        // The login state is read first so the title style matches it; lazyLoad compares against
        // this value to update the title only when the login state changes.
        isLogin = UserAccount.getInstance(AppHelper.getContext()).isLoggedIn();
        swithLoginTitleStyle();
        mFragments[1] = new DHCommunityHomeAttentionFragment();
        mFragments[0] = new DHCommunityHomeRecommFragment();
        // Uses the child fragment manager so the two pages are tied to this fragment.
        mViewPagerAdapter = new ViewPagerAdapter(getChildFragmentManager());
        mIndexViewPager.setAdapter(mViewPagerAdapter);

    }

    @Override
    protected View createLoadedView() {
        View view = AppHelper.inflateLayout(R.layout.dh_community_new_index_ui);
        mIndexViewPager = (ViewPager) view.findViewById(R.id.community_index_vp);
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public String createEmptyHint() {
        return null;
    }

    @Override
    public void clickLeftView() {
        startFeedbackAgent();
    }

    @Override
    public void clickRightView() {

    }

    @Override
    public void reConnectNet() {

    }

    @Override
    public void setOnSwithListener(int i) {
        // A tap on the switch view jumps to the chosen page without animation.
        if (mIndexViewPager != null) {
            mIndexViewPager.setCurrentItem(i, false);
        }
    }

    @Override
    protected void lazyLoad() {
        // Compares the saved login state with the current one on each lazy load and restyles the
        // title only when it has changed.
        if (isLogin!=UserAccount.getInstance(AppHelper.getContext()).isLoggedIn()) {
            isLogin = UserAccount.getInstance(AppHelper.getContext()).isLoggedIn();
            swithLoginTitleStyle();
        }
    }
    private void swithLoginTitleStyle() {
        // Neither branch does anything until both swithView and the pager exist. Both post a jump
        // back to page 0, so the shown page matches the reset title; the logged-in branch also
        // resets the switch view to position 0.
        if (isLogin) {
            if (swithView == null || mIndexViewPager == null) return ;
            swithView.swithOpsition(0);
            setCommonTitle(swithView);
            AppHelper.post2(new Runnable() {
                @Override
                public void run() {
                    mIndexViewPager.setCurrentItem(0, false);
                }
            });
        } else {
            if (swithView == null || mIndexViewPager == null) return ;
            setTitleText(AppHelper.getString(R.string.DH_community_index_home_recomment));
            AppHelper.post2(new Runnable() {
                @Override
                public void run() {
                    mIndexViewPager.setCurrentItem(0, false);
                }
            });
        }
    }

    /**
     * 启动意见反馈
     */
    private void startFeedbackAgent() {
        FeedbackAgent agent = new FeedbackAgent(mActivity);
        // Syncs the agent before it opens the feedback activity.
        agent.sync();
        agent.startFeedbackActivity();
    }

    class ViewPagerAdapter extends FragmentPagerAdapter {
        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            return mFragments[position];
        }

        @Override
        public int getCount() {
            // Fixed at 2, which matches the length of mFragments.
            return 2;
        }
    }

    public void onEventMainThread(final DHEventBusCode event) {
        switch (event.getCode()) {
            case 1:
                // Code 1 shows the attention page at index 1.
                mIndexViewPager.setCurrentItem(1, false);
                break;
            case 8:
                // Code 8 is re-posted as code 9 only while this fragment is visible;
                // DHCommunityHomeRecommFragment answers code 9 by scrolling to the top or
                // refreshing.
                if(isVisible) {
                    EventBus.getDefault().post(new DHEventBusCode(9));
                }
                break;
        }
    }
}
