/*
 * Runs the community home screen: a four-page pager that does not swipe, driven by a radio-group
 * tab bar, with badges for new follow activity and unread messages. init relies on the views that
 * initView injected. It wires the listeners, the adapter, a language-switch receiver, a loading
 * dialog and EventBus. onStart starts polling and fetches the message count when logged in, and it
 * consumes a share queue carried in the intent. shareOther sends the head of that queue, and each
 * share callback posts a delayed message to ShareHandler, which sends the next entry. Pressing
 * back twice within two seconds finishes the screen, and onDestroy then kills the process.
 */
package com.pelrador.app.dhertool.community.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.account.UserAccount;
import com.pelrador.app.dhertool.base.DHBaseFragmentActivity;
import com.pelrador.app.dhertool.base.ResultCallback;
import com.pelrador.app.dhertool.community.DHCommunityAPIManger;
import com.pelrador.app.dhertool.community.DHMessagePollingServiceManger;
import com.pelrador.app.dhertool.community.DHPollingServiceManger;
import com.pelrador.app.dhertool.community.bean.DHEventBusCode;
import com.pelrador.app.dhertool.community.bean.DHEventBusMessageCode;
import com.pelrador.app.dhertool.community.fragment.DHIndexBaseFragmentFactory;
import com.pelrador.app.dhertool.community.view.BadgeView;
import com.pelrador.app.dhertool.community.view.NestRadioGroup;
import com.pelrador.app.dhertool.util.AppHelper;
import com.pelrador.app.dhertool.util.DialogUtils;
import com.pelrador.app.dhertool.util.PreferenceUtils;
import com.pelrador.app.dhertool.util.ToastUtils;
import com.pelrador.app.dhertool.gallery.view.NoScrollViewPager;
import com.pelrador.app.dhertool.guide.DHWelecomeActivity;
import com.pelrador.app.dhertool.index.DHIndexActivity;
import com.pelrador.app.dhertool.share.ShareCallback;
import com.pelrador.app.dhertool.share.ShareHelper;
import com.pelrador.app.dhertool.share.model.DHShareItem;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 社区首页
 */
public class DHCommunityNewsIndexActivity extends DHBaseFragmentActivity implements View.OnClickListener,
        NestRadioGroup.OnCheckedChangeListener {

    /**
     * 刷新数据库数据
     */
    public static final int REFRESH_DB_DATA_CODE = 1;
    /**
     * 登陆
     */
    public static final int LOGIN_CODE = 2;
    /**
     * 消息数量不显示
     */
    public static final int MESSAGE_COUNT_NOT_SHOW = 3;

    /**
     * 消息推送
     */
    public static final int MESSAGE_PUSH = 4;

    /**
     * 关注数量不显示
     */
    public static final int ATTEND_NOT_SHOW = 5;

    /**
     * 关注数量显示
     */
    public static final int ATTEND_SHOW = 6;

    /**
     * 最新资讯刷新
     */
    public static final int RESH_LATEST = 7;

    /**
     * 主页面刷新
     */
    public static final int RESH_CLICK = 8;

    /**
     * 主页关注刷新
     */
    public static final int RESH_CLICK_HOME_ATT = 9;

    // ====控件
    @ViewInject(R.id.index_rg)
    private NestRadioGroup mRadioGroup;
    @ViewInject(R.id.rb_index_home)
    //头页
    private View homeHomegeBt;
    @ViewInject(R.id.rb_index_fridend)
    //找朋友
    private View homeFriendBt;
    @ViewInject(R.id.rb_index_message)
    // 消息
    private View homeMessageBt;
    @ViewInject(R.id.rb_index_me)
    //自己
    private View homeMegeBt;

    /** 首页：关注红点 */
    @ViewInject(R.id.home_red_point)
    private View homeRedPosition;


    //发布按钮
    @ViewInject(R.id.tab_post)
    private View tabPost;

    /**
     * Queue of share target names, compared against the localized title of each share item;
     * shareOther removes the head after each dispatch.
     */
    private List<String> shareNameIDs = new ArrayList<String>();
    /**
     * Image path and text passed unchanged to every share in the queue.
     */
    private String sharepicpath;
    private String shareEditContext;


    /**
     * Unread-message badge: getMessageCount shows it with a count, and a MESSAGE_COUNT_NOT_SHOW
     * event hides it.
     */
    @ViewInject(R.id.news_red_point)
    BadgeView newRedPosition;
    // ====视图适配器
    private IndexViewPagerAdapter mAdapter;
    // ====页面容器
    @ViewInject(R.id.index_viewpager)
    private NoScrollViewPager mViewPager;


    /**
     * 再次点击标签时是否发送刷新事件
     */
    private boolean isCanRefresh = true;
    /**
     * Loading dialog shown while the share queue runs; shareOther makes it cancelable once the
     * queue is empty.
     */
    private Dialog mDialog;
    /**
     * Gates ShareHandler: reset to true on every onStart, and set to false once the queue is found
     * empty.
     */
    private boolean isShare;
    /**
     * Created in onStart; share callbacks post through it, so shareOther can only run after
     * onStart has created it.
     */
    Handler handler;

    @Override
    protected void initView() {
        // requestWindowFeature must come before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dh_community_news_index);
        // Fills the @ViewInject fields from the layout just set, so it must follow setContentView.
        ViewUtils.inject(this);
    }

    @Override
    protected void init() {
        // The tab is checked before the listener is attached, so this first selection does not
        // reach onCheckedChanged and clear isCanRefresh.
        mRadioGroup.check(R.id.rb_index_home);
        mRadioGroup.setOnCheckedChangeListener(this);
        // Tabs also get click listeners; onClick together with onCheckedChanged tells a re-tap of
        // the current tab from a switch to another tab.
        tabPost.setOnClickListener(this);
        homeMessageBt.setOnClickListener(this);
        homeFriendBt.setOnClickListener(this);
        homeHomegeBt.setOnClickListener(this);
        homeMegeBt.setOnClickListener(this);

        /** 适配 */
        mAdapter = new IndexViewPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mAdapter);

        //注册监听语言切换
        languageBroadcastReceiver = new DHLanguageBroadcastReceiver();
        // Any broadcast with this action makes DHLanguageBroadcastReceiver restart the app from
        // the welcome screen.
        IntentFilter filter = new IntentFilter("com.pelrador.app.dhertool.community."
                + "switchLanguage");
        registerReceiver(languageBroadcastReceiver, filter);
        AppHelper.init(this);
        mDialog = DialogUtils.createLoadingDialog(this,
                getResources().getString(R.string
                        .DH_make_share_sharing), false);
        // Registers the onEventMainThread handlers below; onDestroy unregisters them.
        EventBus.getDefault().register(this);
        if (getIntent().getBooleanExtra("needLogin", false)) {
            startLogin();
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Polling and the count fetch run only for a logged-in user; onStop stops polling every
        // time.
        if (UserAccount.getInstance(AppHelper.getContext()).isLoggedIn()) {
            startPolling();
            getMessageCount();
        }
        handler = new ShareHandler();

        Intent intent = getIntent();
        boolean newShare = false;
        // setIntent in onNewIntent lets a share queue delivered to a running instance be picked up
        // here.
        if (intent != null && intent.hasExtra("shareNameIDs")) {
            // The share queue is read once from the current intent; the extra is then removed so a
            // later start does not share the same queue again.
            shareNameIDs = intent.getStringArrayListExtra("shareNameIDs");
            sharepicpath = intent.getStringExtra("sharepicpath");
            shareEditContext = intent.getStringExtra("shareEditContext");
            intent.removeExtra("shareNameIDs");
            newShare = true;
        }
        // A pending auto-login jumps to the home tab and asks listeners to reload database data,
        // then clears the flag so this runs once.
        if (UserAccount.getInstance(AppHelper.getContext()).isAutoLogin()) {
            mViewPager.setCurrentItem(0, false);
            //去刷新数据库的数据
            EventBus.getDefault().post(new DHEventBusCode(REFRESH_DB_DATA_CODE));
            ((RadioButton) mRadioGroup.findViewById(R.id.rb_index_home)).setChecked(true);
            UserAccount.getInstance(AppHelper.getContext()).setAutoLogin(false);
        }

        // Only a queue read from this intent starts sharing. An empty queue turns the handler off
        // and drops the dialog.
        isShare = true;
        if (newShare && shareNameIDs != null) {
            if (shareNameIDs.size() == 0) {
                isShare = false;
                mDialog.dismiss();
            } else {
                // The dialog covers the sharing, except when the only target equals the
                // DH_share_sina string, in which case it is dismissed at once.
                mDialog.show();
                if (shareNameIDs.size() == 1) {
                    if (shareNameIDs.get(0).equals(getResources().getString(R.string
                            .DH_share_sina))) {
                        mDialog.dismiss();
                    }
                }
                shareOther(shareNameIDs.get(0));
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so the checks below, and the next onStart, read the new
        // extras.
        setIntent(intent);
        if (getIntent().getBooleanExtra("needLogin", false)) {
            startLogin();
        }
        // Any swithTab value other than -1 returns to the home tab.
        if (getIntent().getIntExtra("swithTab", -1) != -1) {
            mViewPager.setCurrentItem(0);
            ((RadioButton) mRadioGroup.findViewById(R.id.rb_index_home)).setChecked(true);
        }
        // A YUNBACode of 3 opens the "me" tab at index 3. Any other value except -1 opens the
        // messages tab at index 2.
        int codeId = getIntent().getIntExtra("YUNBACode", -1);
        if (codeId != -1) {
            if (codeId == 3) {
                mViewPager.setCurrentItem(3);
                ((RadioButton) mRadioGroup.findViewById(R.id.rb_index_me)).setChecked(true);
            } else {
                mViewPager.setCurrentItem(2);
                ((RadioButton) mRadioGroup.findViewById(R.id.rb_index_message)).setChecked(true);
            }
        }

    }

    @Override
    public void onCheckedChanged(NestRadioGroup group, int checkedId) {
        // Cleared so the click that follows a real tab switch does not post a refresh. Calling
        // setChecked from code also clears it, so the next tap on a tab is swallowed.
        isCanRefresh = false;
        int index = -1;
        switch (checkedId) {
            case R.id.rb_index_home:
                //头页
                index = 0;
                break;
            case R.id.rb_index_fridend:
                //找朋友
                index = 1;
                break;
            case R.id.rb_index_message:
                //消息
                index = 2;
                break;
            case R.id.rb_index_me:
                //自己
                index = 3;
                break;
        }
        // An unknown id leaves the page unchanged. Passing false switches pages without the scroll
        // animation.
        if (index != -1) {
            mViewPager.setCurrentItem(index, false);
        }
    }


    /**
     * 首页，发现有新关注动态
     */
    public void isShowRedPosition(boolean isShow) {
        homeRedPosition.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * Whether new messages were last flagged through isShowNewRedPosition.
     */
    public boolean isShowNewRedPositioning;

    /**
     * 消息
     */
    public void isShowNewRedPosition(boolean isShow) {
        // Stores the flag; showing the badge depends on getMessageCount returning an Integer.
        isShowNewRedPositioning = isShow;
        // 如果显示，去取消息数量
        if (isShow) {
            getMessageCount();
            // 如果取消，就取消
        } else {
            if (newRedPosition.getVisibility() == View.VISIBLE) {
                newRedPosition.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 主页面Fragment
     */
    class IndexViewPagerAdapter extends FragmentPagerAdapter {

        public IndexViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int index) {
            // The factory builds one page per index. onDestroy clears it with clearAllFragment.
            return DHIndexBaseFragmentFactory
                    .createFragment(index);
        }

        @Override
        public int getCount() {
            // Four pages, matching tab indices 0 to 3 used in onCheckedChanged and onNewIntent.
            return 4;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rb_index_home:
            case R.id.rb_index_fridend:
            case R.id.rb_index_message:
            case R.id.rb_index_me:
                // A tap that only switched tabs finds isCanRefresh false, resets it and posts
                // nothing. Tapping the tab that is already selected posts RESH_CLICK.
                if (!isCanRefresh) {
                    isCanRefresh = true;
                } else {
                    //刷新页面
                    EventBus.getDefault().post(new DHEventBusCode(RESH_CLICK));
                }
                break;
            // The post button opens DHIndexActivity with no transition animation.
            case R.id.tab_post:
                Intent reaseIntent = new Intent(DHCommunityNewsIndexActivity.this, DHIndexActivity.class);
                reaseIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(reaseIntent);
                break;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopPolling();
    }

    // =====登陆
    private void startLogin() {
        Intent login = new Intent(DHCommunityNewsIndexActivity.this,
                DHLoginActivity.class);
        // ActivityCode 1 is passed to the login screen, which enters with the dialog_enter
        // animation.
        login.putExtra("ActivityCode", 1);
        startActivity(login);
        overridePendingTransition(R.anim.dialog_enter, 0);
    }

    /** 停止轮询 */
    public void stopPolling() {
        DHPollingServiceManger.getInstance().stopPollingService();
        DHMessagePollingServiceManger.getInstance().stopPollingService();
    }

    /** 开始轮询 */
    public void startPolling() {
        DHPollingServiceManger.getInstance().startPollingService();
        DHMessagePollingServiceManger.getInstance().startPollingService();
    }


    /**
     * 切换到发现页
     */
    public void swithSerchPage() {
        mViewPager.setCurrentItem(1, false);
        ((RadioButton) mRadioGroup.findViewById(R.id.rb_index_fridend)).setChecked(true);
    }

    /**
     * Finds the share item whose localized title equals type, then shares the text and image path
     * through it. Success, error and cancel each post a handler message delayed 2000 ms, which
     * carries the queue forward.
     */
    public void shareOther(String type) {
        List<DHShareItem> items = ShareHelper.getShareItems();
        for (DHShareItem item : items) {
            String name = getString(item.getTitleRes());
            if (name.equals(type)) {
                ShareHelper.shareItem(item, shareEditContext, sharepicpath, "", this,
                        new ShareCallback() {
                            @Override
                            public void onComplete(DHShareItem.DHShareItemType type,
                                                   Map<String, Object> result) {
                                Message msg = handler.obtainMessage();
                                handler.sendMessageDelayed(msg, 2000);
                            }

                            @Override
                            public void onError(DHShareItem.DHShareItemType type,
                                                String stacktrace) {
                                Message msg = handler.obtainMessage();
                                handler.sendMessageDelayed(msg, 2000);
                            }

                            @Override
                            public void onCancel(DHShareItem.DHShareItemType type) {
                                Message msg = handler.obtainMessage();
                                handler.sendMessageDelayed(msg, 2000);
                            }
                        });
                break;
            }
        }
        // The head is removed even when no item title matched. In that case no callback posts a
        // message, so the queue halts.
        if (shareNameIDs != null) {
            shareNameIDs.remove(0);
            if (shareNameIDs.size() == 0) {
                if (mDialog != null) {
                    // Once the last entry has been dispatched, the user may dismiss the dialog.
                    mDialog.setCancelable(true);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results so ShareHelper can finish share flows that return through
        // onActivityResult.
        ShareHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        unregistRecevier();
        EventBus.getDefault().unregister(this);
        DHIndexBaseFragmentFactory.clearAllFragment();
        super.onDestroy();
        // Set by the second quick back press; the process is killed only after super.onDestroy has
        // run.
        if (doubleExit) {
            int pid = android.os.Process.myPid();
            android.os.Process.killProcess(pid);
        }
    }

    class ShareHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Messages are ignored once isShare is false.
            if (isShare) {
                if (shareNameIDs.size() != 0) {
                    // When the head is the DH_share_sina string, it is sent and the new head
                    // follows at once without waiting for a callback. For example, [sina, X] sends
                    // sina, then X.
                    if (shareNameIDs.get(0).equals(getResources().getString(R.string.DH_share_sina))) {
                        shareOther(shareNameIDs.get(0));
                    }
                    if (shareNameIDs.size() != 0) {
                        shareOther(shareNameIDs.get(0));
                    }
                } else {
                    // An empty queue ends sharing, so later delayed messages do nothing.
                    isShare = false;
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isFinish = true;
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            // exitTime starts at 0, so the first press always shows the toast. A second press
            // within 2000 ms of the recorded time exits; a later press shows the toast again and
            // restarts the window.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                ToastUtils.showToast(AppHelper.getContext(), "再按一次退出程序");
                exitTime = System.currentTimeMillis();
            } else {
                doubleExit = true;
                moveTaskToBack(true);
                finish();
            }
        } else {
            isFinish = super.onKeyDown(keyCode, event);
        }
        // Returns true for the back key, so the default finish never runs on a first press.
        return isFinish;
    }

    private long exitTime = 0;
    private boolean doubleExit = false;

    private void unregistRecevier() {
        if (null != languageBroadcastReceiver) {
            unregisterReceiver(languageBroadcastReceiver);
        }
    }

    private void getMessageCount() {
        // Sends the id of the last pushed message stored in preferences, or -1 if none is stored.
        // Only an Integer result updates the badge, and errors are ignored.
        int newpushmessage_id = PreferenceUtils.getInt(AppHelper.getContext(),
                "polling_message_newpushmessage_id", -1);
        DHCommunityAPIManger.getInstance(AppHelper.getContext())
                .getMessageCount(newpushmessage_id, new ResultCallback() {

                    @Override
                    public void finish(Object object) {
                        if (object != null) {
                            if (object instanceof Integer) {
                                if (newRedPosition.getVisibility() != View.VISIBLE) {
                                    newRedPosition.setVisibility(View.VISIBLE);
                                }
                                newRedPosition.setBadgeCount((Integer) object);
                            }
                        }
                    }

                    @Override
                    public void error(Object object) {

                    }
                });
    }

    // 切换语言BroadcastReceiver
    private DHLanguageBroadcastReceiver languageBroadcastReceiver;

    public class DHLanguageBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any matching broadcast reopens the welcome screen and closes this one, rebuilding
            // the UI in the new language.
            startActivity(new Intent(
                    DHCommunityNewsIndexActivity.this,
                    DHWelecomeActivity.class));
            finish();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }


    public void onEventMainThread(DHEventBusCode event) {
        // Other codes, including REFRESH_DB_DATA_CODE and RESH_CLICK that this screen posts
        // itself, are ignored here.
        switch (event.getCode()){
            case ATTEND_NOT_SHOW:
                isShowRedPosition(false);
                break;
            case ATTEND_SHOW:
                isShowRedPosition(true);
                break;
            case MESSAGE_COUNT_NOT_SHOW:
                isShowNewRedPosition(false);
                break;
            case MESSAGE_PUSH:
                getMessageCount();
                break;
            default:
                break;
        }
    }

    public void onEventMainThread(DHEventBusMessageCode event) {
        // Sets the count directly without changing the badge's visibility.
        newRedPosition.setBadgeCount(event.getCode());
    }
}
