/*
 * Abstract base activity that puts a title bar above a LoadingPager, a view that switches between
 * loading, empty, error and loaded states. onCreate inflates the shared layout and wraps the
 * subclass's loaded view and empty hint in an anonymous LoadingPager. It then binds the bar in
 * initBarView and only after that calls the subclass's initData, so the subclass can style the bar
 * from there. Taps on either left slot reach clickLeftView, taps on either right slot reach
 * clickRightView, and the pager's retry button reaches reConnectNet. Subclasses change the page
 * state through swithStateView.
 */
package com.pelrador.app.dhertool.community.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.community.view.LoadingPager;
import com.pelrador.app.dhertool.util.AppHelper;

public abstract class DHCommunityBaseFragmentActivity extends FragmentActivity implements View.OnClickListener {

    private FrameLayout mFrameLayout;
    FrameLayout commonTitle;
    LoadingPager mContentView;
    private TextView mBarLeftTv;
    private TextView mBarRightTv;
    private ImageView mBarLeftIm;
    private ImageView mBarRightIm;
    TextView mBarTitleTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android only accepts window features before content is set, so this call has to come
        // before setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dh_community_base_ui);
        mFrameLayout = (FrameLayout) findViewById(R.id.community_base_root);
        commonTitle = (FrameLayout) findViewById(R.id.community_base_common_title);
        // The pager does not build its content itself. It asks the activity for the loaded view
        // and the empty text through these abstract hooks.
        mContentView = new LoadingPager(this) {
            @Override
            public View createLoadedView() {
                return DHCommunityBaseFragmentActivity.this.createLoadedView();
            }

            @Override
            public String createEmptyHint() {
                return DHCommunityBaseFragmentActivity.this.createEmptyHint();
            }
        };
        mFrameLayout.addView(mContentView);
        // The retry button is looked up inside the pager's own views. Its tap comes back to this
        // activity's onClick.
        mContentView.findViewById(R.id.page_bt_connect).setOnClickListener(this);
        // The bar fields must exist before initData runs, because subclasses call the setBar
        // methods from initData.
        initBarView();
        initData();
    }


    public void initBarView() {
        mBarLeftIm = (ImageView) findViewById(R.id.community_base_bar_left_bar_iv);
        mBarRightIm = (ImageView) findViewById(R.id.community_base_bar_right_bar_iv);
        mBarLeftTv = (TextView) findViewById(R.id.community_base_bar_left_bar_tv);
        mBarRightTv = (TextView) findViewById(R.id.community_base_bar_right_bar_tv);
        mBarTitleTv = (TextView) findViewById(R.id.community_base_bar_title);
        mBarLeftIm.setOnClickListener(this);
        mBarRightIm.setOnClickListener(this);
        mBarLeftTv.setOnClickListener(this);
        mBarRightTv.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Each side has a text view and an icon, and both lead to the same handler. Any other view
        // id falls through and is ignored.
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
            case R.id.page_bt_connect:
                reConnectNet();
                break;
        }
    }

    public abstract void clickLeftView();

    public abstract void clickRightView();

    /**
     * 设置bar对应的类型，
     *
     * @param left  如果没有使用默认
     * @param title 如果没有使用默认
     * @param right 如果没有使用默认
     */
    public void setBarTyle(int left, String title, int right) {
        // Ids of zero or below keep the icon the layout already has. A null title does not keep
        // the layout's text; it hides the title view.
        if (left > 0) {
            mBarLeftIm.setImageResource(left);
        }
        if (right > 0) {
            mBarRightIm.setImageResource(right);

        }
        if (title != null) {
            mBarTitleTv.setText(title);
        } else {
            mBarTitleTv.setVisibility(View.GONE);
        }


    }

    /**
     * 设置bar左右两边的image
     *
     * @param left
     * @param right
     */

    public void setShowBarIcon(int left, int right) {
        // Unlike setBarTyle, both ids are passed on with no check, so the caller must give valid
        // resources for both sides.
        mBarLeftIm.setImageResource(left);
        mBarRightIm.setImageResource(right);
    }

    /**
     * 展示文字左边信息
     *
     * @param left
     */
    public void setShowLeftText(String left) {
        // INVISIBLE hides the icon but keeps its space in the bar, and the text is shown in its
        // slot.
        mBarLeftIm.setVisibility(View.INVISIBLE);
        mBarLeftTv.setVisibility(View.VISIBLE);
        mBarLeftTv.setText(left);
    }

    /**
     * 展示文字右边信息
     *
     * @param right
     */
    public void setShowRightText(String right) {
        mBarRightIm.setVisibility(View.INVISIBLE);
        mBarRightTv.setVisibility(View.VISIBLE);
        mBarRightTv.setText(right);
    }

    /**
     * 设置titile的信息
     *
     * @param title
     */
    public void setTitleText(String title) {
        mBarTitleTv.setText(title);

    }

    /**
     * 设置bar的titile信息
     *
     * @param resId
     */
    public void setCommonTitle(int resId) {
        // A non-positive id does nothing, so the plain title stays. Each valid call adds one more
        // inflated view and removes none, so calling twice stacks two titles.
        if (resId > 0) {
            mBarTitleTv.setVisibility(View.GONE);
            commonTitle.setVisibility(View.VISIBLE);
            View view = AppHelper.inflateLayout(resId);
            commonTitle.addView(view);
        }
    }


    public void swithStateView(LoadingPager.LoadResult loadResult) {
        // mContentView is only set in onCreate, so calls made before then are ignored.
        if (mContentView != null) {
            mContentView.refreView(loadResult);
        }
    }

    protected abstract View createLoadedView();

    public abstract String createEmptyHint();

    public abstract void reConnectNet();

    public abstract void initData();
}
