/*
 * Shows the community section as a tabbed pager of fragments under a title bar, and works through
 * a list of share targets passed in by the launching intent. initView reads the share list, links
 * the tabs to the pager and registers a polling receiver that shows or hides the dot on tab 2.
 * onStart shares to the first target in the list. Every share callback posts a message that fires
 * 2000 ms later to ShareHandler, which shares to the next target, so the chain runs one target per
 * callback until the list is empty and isShare turns false. onDestroy clears the fragment factory
 * and unregisters the receiver.
 */
package com.pelrador.app.dhertool.community.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.base.DHBaseFragmentActivity;
import com.pelrador.app.dhertool.base.ResultCallback;
import com.pelrador.app.dhertool.community.fragment.DHCommunityFragmentFactory;
import com.pelrador.app.dhertool.community.homepage.DHHomePageApi;
import com.pelrador.app.dhertool.community.view.DHPagerTab;
import com.pelrador.app.dhertool.account.UserAccount;
import com.pelrador.app.dhertool.util.AppHelper;
import com.pelrador.app.dhertool.util.DialogUtils;
import com.pelrador.app.dhertool.util.NetworkUtils;
import com.pelrador.app.dhertool.util.PreferenceUtils;
import com.pelrador.app.dhertool.util.ToastUtils;
import com.pelrador.app.dhertool.index.DHIndexActivity;
import com.pelrador.app.dhertool.share.ShareCallback;
import com.pelrador.app.dhertool.share.ShareHelper;
import com.pelrador.app.dhertool.share.model.DHShareItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * desc：DHCommunityIndexActivity
 */
public class DHCommunityIndexActivity extends DHBaseFragmentActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    /**
     * title 栏组件
     */
    private TextView title;
    private ImageButton mButton;
    private ImageButton bar_left;

    /**
     * circle 页面的组件
     */
    DHPagerTab tabs;
    private ViewPager pager;
    private DHPollingBroadcastReceiver pollingReceiver;
    /**
     * Set again on every page selection and read only in onPageSelected.
     */
    private boolean networkAvailable;

    /**
     * Gates ShareHandler. It is set true on each onStart and false once the share list is empty,
     * so a message that fires later has no effect after that.
     */
    private boolean isShare;
    /**
     * Share targets that are still waiting, matched by display name. The head is consumed by
     * onStart or ShareHandler right after it is shared. initView replaces this with the intent
     * extra, which is null when the extra is absent.
     */
    private List<String> shareNameIDs = new ArrayList<String>();
    private String sharepicpath;
    private String shareEditContext;
    private Dialog mDialog;
    private int newArticalId;
    /**
     * Created in initView; share callbacks post delayed messages to it to advance the share list.
     */
    Handler handler;

    /**
     * UI初始化
     */
    @Override
    protected void initView() {
        //隐藏标题栏
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dh_content_index_ui);

        //实例化Handler
        handler = new ShareHandler();

        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra yields null here, and onStart then skips sharing altogether.
            shareNameIDs = intent.getStringArrayListExtra("shareNameIDs");
            sharepicpath = intent.getStringExtra("sharepicpath");
            shareEditContext = intent.getStringExtra("shareEditContext");
        }

        //设置 title 栏组件
        title = (TextView) findViewById(R.id.tv_title_bar_title);
        mButton = (ImageButton) findViewById(R.id.ib_title_bar_right);
        bar_left = (ImageButton) findViewById(R.id.ib_title_bar_left);
        mButton.setVisibility(View.INVISIBLE);
        bar_left.setVisibility(View.VISIBLE);
        bar_left.setOnClickListener(this);

        //设置 circle 页面的组件
        tabs = (DHPagerTab) findViewById(R.id.tabs);
        pager = (ViewPager) findViewById(R.id.pager);
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(adapter);
        // Keeps up to two pages on each side of the current one alive, so switching between nearby
        // tabs does not recreate their fragments.
        pager.setOffscreenPageLimit(2);
        tabs.setViewPager(pager);
        tabs.setOnPageChangeListener(this);

        // One loading dialog is created here and reused; onStart shows and dismisses it around the
        // first share.
        mDialog = DialogUtils.createLoadingDialog(this, getResources().getString(R.string.DH_make_share_sharing), false);
        // The dot on tab 2 starts hidden until the polling receiver reports a newer article.
        tabs.isShowRedPosition(2, false);
        // Unregistered in onDestroy.
        pollingReceiver = new DHPollingBroadcastReceiver();
        // Listens only for this custom action string, so the polling only updates the dot when
        // something sends that broadcast.
        registerReceiver(pollingReceiver,
                new IntentFilter("com.pelrador.app.dhertool.community.homepage.DHPollingBroadcastReceiver"));
    }

    @Override
    protected void onStart() {
        super.onStart();

        // One-shot flag: jump to tab 2, then clear the flag so later starts stay on the current
        // tab.
        if (UserAccount.getInstance(this).isNeedJumpToTab()) {
            pager.setCurrentItem(2);
            UserAccount.getInstance(this).setNeedJumpToTab(false);
        }
        isShare = true;
        if (shareNameIDs != null) {
            // An empty list means nothing to share: the flag drops and the dialog is closed.
            if (shareNameIDs.size() == 0) {
                isShare = false;
                mDialog.dismiss();
            } else {
                mDialog.show();
                // When the only target is the Sina entry, the dialog is dismissed before sharing.
                // For example, with ["Sina"] the dialog shows, is dismissed, and
                // shareOther("Sina") runs, leaving the list [].
                if (shareNameIDs.size() == 1 && shareNameIDs.get(0).equals(getResources().getString(R.string.DH_share_sina))) {
                    mDialog.dismiss();
                }
                shareOther(shareNameIDs.get(0));
                // The head is removed after shareOther, so each target is shared at most once from
                // here.
                shareNameIDs.remove(0);
            }
        }

    }

    /**
     * Compares shareName with the localized title of each ShareHelper item and shares through the
     * first match only. With no match nothing is shared and no callback fires, so ShareHandler
     * receives no message and the chain stops.
     */
    public void shareOther(String shareName) {
        for (final DHShareItem item : ShareHelper.getShareItems()) {
            if (getString(item.getTitleRes()).equals(shareName)) {
                ShareHelper.shareItem(item, shareEditContext, sharepicpath, "", this, new ShareCallback() {
                    @Override
                    public void onComplete(DHShareItem.DHShareItemType item, Map<String, Object> s) {
                        // Success, error and cancel all post the same message 2000 ms later, so
                        // the next target is tried whatever the outcome.
                        Message message = handler.obtainMessage();
                        handler.sendMessageDelayed(message, 2000);
                    }

                    @Override
                    public void onError(DHShareItem.DHShareItemType item, String err) {
                        Message message = handler.obtainMessage();
                        handler.sendMessageDelayed(message, 2000);
                    }

                    @Override
                    public void onCancel(DHShareItem.DHShareItemType item) {
                        Message message = handler.obtainMessage();
                        handler.sendMessageDelayed(message, 2000);

                    }
                });
                break;
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

        // The page still switches when offline; the user only gets a short toast.
        networkAvailable = NetworkUtils.isNetworkAvailable(AppHelper.getContext());
        if (!networkAvailable) {
            ToastUtils.showToastWithDuration(getApplicationContext(), R.string.DH_network_anomaly_warning, Toast.LENGTH_SHORT);
        }
    }

    /***
     * 自定义适配器
     */
    private class ViewPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * The length of the string array sets the page count, and each entry is the title at the
         * same position.
         */
        private String[] tab_names;


        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
            tab_names = AppHelper.getStringArray2(R.array.dh_content_names);
        }

        /**
         * set title name
         */
        @Override
        public CharSequence getPageTitle(int position) {

            return tab_names[position];
        }

        /**
         * return fragment
         */
        @Override
        public Fragment getItem(int position) {
            // Pages come from DHCommunityFragmentFactory by position; onDestroy calls its
            // clearAllFragment.
            return DHCommunityFragmentFactory.createFragment(position);
        }

        @Override
        public int getCount() {
            return tab_names.length;
        }
    }

    @Override
    public void onBackPressed() {
        // Back always goes to DHIndexActivity rather than the previous screen, then finishes with
        // a slide-left transition.
        startActivity(new Intent(this, DHIndexActivity.class));
        finish();
        overridePendingTransition(R.anim.tran_left_in, R.anim.tran_left_out);
    }

    /**
     * 对title 栏的按钮进行监听
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId) {
            case R.id.ib_title_bar_right:
                startActivity(new Intent(this, DHCommunitySettingActivity.class));
                break;
            // Same navigation as onBackPressed.
            case R.id.ib_title_bar_left:
                startActivity(new Intent(this, DHIndexActivity.class));
                finish();
                overridePendingTransition(R.anim.tran_left_in, R.anim.tran_left_out);
                break;
        }

    }

    /**
     * When the user is logged in, fetches the newest followed article id and compares it with
     * the stored "newArticalId" (default 0). A larger id shows the dot on tab 2; an equal or
     * smaller id, or an error, hides it.
     */
    public class DHPollingBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent i) {
            // When the user is not logged in nothing is fetched, and the dot keeps its current
            // state.
            if (UserAccount.getInstance(AppHelper.getContext()).isLoggedIn()) {
                DHHomePageApi api = new DHHomePageApi(AppHelper.getContext());
                api.getAttendNew(new ResultCallback() {
                    @Override
                    public void finish(Object obj) {
                        int newArticalId = PreferenceUtils.getInt(AppHelper.getContext(), "newArticalId", 0);
                        // The cast assumes the API delivers an Integer. For example, with a stored
                        // 0 and a server result of 5 the dot shows; with a result of 0 it hides.
                        if ((Integer) obj > newArticalId) {
                            tabs.isShowRedPosition(2, true);
                        } else {
                            tabs.isShowRedPosition(2, false);
                        }
                    }

                    @Override
                    public void error(Object obj) {
                        tabs.isShowRedPosition(2, false);
                    }
                });
            }
        }
    }

    /**
     * Lets other code set the tab 2 dot directly, for example to hide it after the article list
     * has been viewed.
     */
    public void isShowRedPosition(boolean isShow) {
        tabs.isShowRedPosition(2, isShow);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        DHCommunityFragmentFactory.clearAllFragment();
        unregisterReceiver(pollingReceiver);
        super.onDestroy();
    }

    class ShareHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Each message shares at most two targets. If the head is the Sina entry, it is shared
            // and the following target is shared at once as well. For example, [Sina, WeChat]
            // becomes [] within one message.
            if (isShare) {
                if (shareNameIDs.size() != 0) {
                    if (shareNameIDs.get(0).equals(getResources().getString(R.string.DH_share_sina))) {
                        shareOther(shareNameIDs.get(0));
                        shareNameIDs.remove(0);
                    }
                    if (shareNameIDs.size() != 0) {
                        shareOther(shareNameIDs.get(0));
                        shareNameIDs.remove(0);
                    }
                } else {
                    // Reached on the message after the last share, which ends the chain.
                    isShare = false;
                }
            }
        }
    }
}
