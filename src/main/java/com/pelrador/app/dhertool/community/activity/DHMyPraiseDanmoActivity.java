/*
 * Shows two fragments for the signed-in account's uin in a ViewPager: a detail list from
 * DHCommunityHomePagePraiseDetailFragment and a thumbnail one from
 * DHCommunityHomePagePriaiseThumFragment. The user switches between them by swiping or by tapping
 * the two icons. initData stores the uin and marks the loading pager as succeeded, and
 * createLoadedView inflates the layout and builds the pager. onPageSelected keeps the icons'
 * filled and outline images matching the current page.
 */
package com.pelrador.app.dhertool.community.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.account.UserAccount;
import com.pelrador.app.dhertool.community.fragment.DHCommunityHomePagePraiseDetailFragment;
import com.pelrador.app.dhertool.community.fragment.DHCommunityHomePagePriaiseThumFragment;
import com.pelrador.app.dhertool.community.view.LoadingPager;
import com.pelrador.app.dhertool.util.AppHelper;

/**
 * 我赞过
 */
public class DHMyPraiseDanmoActivity extends DHCommunityBaseFragmentActivity implements ViewPager.OnPageChangeListener {

    private int userUin;

    private ViewPager mViewPager;
    /**
     * Index equals pager position: 0 is the detail fragment and 1 the thumbnail fragment. The
     * adapter hands back these same instances instead of creating new ones.
     */
    Fragment[] mFragments = new Fragment[2];
    private ImageView praiseFullView;
    private ImageView praiseThumnView;

    @Override
    public void initData() {
        userUin = UserAccount.getInstance(AppHelper.getContext()).getUin();
        // Back icon and title on the bar, with 0 for the right-hand side.
        setBarTyle(R.drawable.dm__nav_back, AppHelper.getString(R.string.dh_setting_mypriase), 0);
        //表示界面已加载，显示内容。
        swithStateView(LoadingPager.LoadResult.SUCCEED);
    }


    /**
     * 设置界面加载未获取到结果提示
     *
     * @return 提示信息
     */
    @Override
    public String createEmptyHint() {
        return AppHelper.getString(R.string.dh_page_praise_artical_empty);
    }

    /**
     * 具体内容视图
     */
    @Override
    protected View createLoadedView() {
        View root = AppHelper.inflateLayout(R.layout.dh_setting_priase_danmo_ui);
        mViewPager = (ViewPager) root.findViewById(R.id.setting_praise_vp);
        praiseFullView = (ImageView) root.findViewById(R.id.setting_praise_full_root);
        praiseThumnView = (ImageView) root.findViewById(R.id.setting_praise_thumb_root);

        // Taps on the icons reach this activity's onClick, which passes them to super first.
        praiseFullView.setOnClickListener(this);
        praiseThumnView.setOnClickListener(this);

        initViewPage();
        return root;
    }

    @Override
    public void clickLeftView() {
        finish();
    }

    @Override
    public void clickRightView() {

    }

    @Override
    public void reConnectNet() {

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.setting_praise_full_root:
                // Jumps without animation. The page change then reaches onPageSelected, which
                // updates both icons.
                mViewPager.setCurrentItem(0, false);
                break;
            case R.id.setting_praise_thumb_root:
                mViewPager.setCurrentItem(1, false);
                break;
            default:
                break;
        }
    }

    private void initViewPage() {
        // Both fragments receive userUin as initData stored it, so the uin has to be set before
        // this runs.
        mFragments[0] = DHCommunityHomePagePraiseDetailFragment.newInstance(userUin);
        mFragments[1] = DHCommunityHomePagePriaiseThumFragment.newInstance(userUin);

        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                // Fixed at 2 to match mFragments; a larger count would index past the array in
                // getItem.
                return 2;
            }

            @Override
            public Fragment getItem(int position) {
                return mFragments[position];
            }
        };
        mViewPager.setAdapter(adapter);
        mViewPager.setOnPageChangeListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // With a count of 2 only positions 0 and 1 occur, and each one selects its own icon pair.
        if (position == 1) {
            swithPraise();
        } else if (position == 0) {
            switArtical();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    private void swithPraise() {
        mViewPager.setCurrentItem(1);
        // Page 1 shows the thumbnail icon filled and the full-list icon as an outline; switArtical
        // does the reverse for page 0.
        praiseFullView.setImageResource(R.drawable.dm_personal_list_full);
        praiseThumnView.setImageResource(R.drawable.dm_personal_list_thumb_fill);
    }

    private void switArtical() {
        mViewPager.setCurrentItem(0);
        praiseFullView.setImageResource(R.drawable.dm_personal_list_full_fill);
        praiseThumnView.setImageResource(R.drawable.dm_personal_list_thumb);
    }
}
