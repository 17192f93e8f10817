/*
 * Shows one community article: it fetches the article by id, draws its image, author, like and
 * comment counts, and hosts a comment tab in a sticky pager. initView builds the title bar and a
 * LoadingPager. init registers a receiver that closes the screen and, when the network is up,
 * calls processData. processData's callback stores the article in details and fills the views
 * through showData. createLoadedView wires the click handlers and, through initData, builds the
 * tab fragments from mTitles_one. Comments, shares and profile taps read the shared details
 * object, likes and follows update it, and onDestroy releases the image bitmap and the receiver.
 */
package com.pelrador.app.dhertool.community.comment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.account.UserAccount;
import com.pelrador.app.dhertool.base.DHBaseFragmentActivity;
import com.pelrador.app.dhertool.base.ResultCallback;
import com.pelrador.app.dhertool.community.DHCommunityAPIManger;
import com.pelrador.app.dhertool.community.activity.DHCommunityNewsIndexActivity;
import com.pelrador.app.dhertool.community.bean.DHArticleBean;
import com.pelrador.app.dhertool.community.longimageview.SubsamplingScaleImageView;
import com.pelrador.app.dhertool.community.utils.DHCommunityUtils;
import com.pelrador.app.dhertool.community.view.DHListFansView;
import com.pelrador.app.dhertool.community.view.LoadingPager;
import com.pelrador.app.dhertool.community.view.SimpleViewPagerIndicator;
import com.pelrador.app.dhertool.util.AppHelper;
import com.pelrador.app.dhertool.util.NetworkUtils;
import com.pelrador.app.dhertool.util.ScreenUtils;
import com.pelrador.app.dhertool.util.MiscUtils;
import com.pelrador.app.dhertool.util.ToastUtils;
import com.pelrador.app.dhertool.util.ViewUtils;

/**
 * A single onClick dispatches on view id for every clickable view, including the title-bar buttons
 * and the retry button on the error page.
 */
public class DHCommunityCommentDetailsActivity extends DHBaseFragmentActivity implements View.OnClickListener {
    /**
     * Holds one title, so the pager gets one tab and mFragments one slot; refresh and
     * onBackPressed both reach that tab as index 0.
     */
    String[] mTitles_one = {AppHelper.getString(R.string.DH_community_comment_new)};
    private String[] mTitles_two = {"热门评论", "最新评论"};
    private DHListFansView fansView;
    LoadingPager mContentView;
    private TextView noDataTv;
    SubsamplingScaleImageView large_imageview;
    private ProgressBar mProgressBar;
    private ImageButton bar_right;
    private TextView bar_title;
    private ImageView circleiv_avatar;
    private TextView tv_nickname;
    private TextView detail_desc;
    DHCommunityUtils communityUtils;
    /**
     * The loaded article, null until processData's callback succeeds and replaced on every later
     * successful load; click handlers, likes and follows read it directly.
     */
    DHArticleBean.ArticleDataListDetails details;
    View picNoload;
    private StickyNavLayout stickyNavLayout;
    private FragmentPagerAdapter mAdapter;
    private ViewPager mViewPager;
    TabFragment[] mFragments = new TabFragment[mTitles_one.length];
    private SimpleViewPagerIndicator mIndicator;


    /**
     * Becomes true only at the end of createLoadedView, so onBackPressed knows mFragments[0] has
     * been created before calling into it.
     */
    private boolean isInitSucessedView;
    /**
     * Read from the "articleDataDetailsId-yun" extra; when true, leaving via back or the left bar
     * button opens DHCommunityNewsIndexActivity before finishing.
     */
    private boolean isYunbaMessage;
    /**
     * Optional extra; when present it supplies the post id instead of the int extra, and showData
     * sets the sticky layout's isFlingToNavi flag.
     */
    private DHCommentInputType dhCommentInputType;
    TextView tv_praise;
    ImageView details_praise;
    private DeleteArticalBroad deleteArticalBroad;

    @Override
    protected void initView() {
        // Window features must be requested before any content view is set, so this call has to
        // stay ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dh_news_ui);
        FrameLayout community_news_root = (FrameLayout) findViewById(R.id.community_news_root);
        bar_title = (TextView) findViewById(R.id.tv_title_bar_title);
        bar_title.setText(AppHelper.getString(R.string.app_name));
        mProgressBar = (ProgressBar) findViewById(R.id.pb_loading);
        bar_right = (ImageButton) findViewById(R.id.ib_title_bar_right);
        View bar_left = findViewById(R.id.ib_title_bar_left);
        bar_left.setOnClickListener(this);
        bar_left.setVisibility(View.VISIBLE);

        // A view can have only one parent, so a pager kept from an earlier call is detached before
        // being added to the new root below.
        if (mContentView == null) {
            mContentView = new LoadingPager(AppHelper.getContext()) {
                @Override
                public View createLoadedView() {
                    return DHCommunityCommentDetailsActivity.this.createLoadedView();
                }

                @Override
                public String createEmptyHint() {
                    return null;
                }
            };
        } else {
            ViewUtils.removeFromParent(mContentView);
        }
        // The error page's connect button routes through onClick to connectNet, which retries the
        // load.
        mContentView.findViewById(R.id.page_bt_connect).setOnClickListener(this);
        mContentView.show();

        community_news_root.addView(mContentView);
    }


    /**
     * Inflates the article layout, looks up and wires its views, then calls initData to build the
     * comment tab; the LoadingPager subclass in initView delegates here.
     */
    protected View createLoadedView() {
        View view = AppHelper.inflateLayout(R.layout.dh_comment_details_ui);

        fansView = (DHListFansView) view.findViewById(R.id.fans_view);
        fansView.setVisibility(View.VISIBLE);

        // The refresh button becomes clickable only here, after which initData fills mFragments,
        // so refresh() never runs on an empty slot.
        bar_right.setOnClickListener(this);
        bar_right.setVisibility(View.VISIBLE);
        view.findViewById(R.id.community_comment_tv).setOnClickListener(this);
        circleiv_avatar = (ImageView) view.findViewById(R.id.dh_circleiv_avatar);
        tv_nickname = (TextView) view.findViewById(R.id.tv_nickname);
        view.findViewById(R.id.tv_time).setVisibility(View.GONE);
        large_imageview = (SubsamplingScaleImageView) view.findViewById(R.id.large_imageview_local2);
        large_imageview.setVisibility(View.VISIBLE);
        large_imageview.setZoomEnabled(false);
        view.findViewById(R.id.large_imageview_local).setVisibility(View.GONE);
        // 点赞与评论数
        tv_praise = (TextView) view.findViewById(R.id.tv_praise);
        // 点赞
        details_praise = (ImageView) view.findViewById(R.id.community_pv);
        // 分享朋友圈
        view.findViewById(R.id.community_tv_share).setOnClickListener(this);
        // 更多
        view.findViewById(R.id.community_share_more).setOnClickListener(this);
        detail_desc = (TextView) view.findViewById(R.id.content_tv);

        picNoload = view.findViewById(R.id.dh_pic_noload);
        noDataTv = (TextView) view.findViewById(R.id.dh_community_nodata_tv);


        mIndicator = (SimpleViewPagerIndicator) view.findViewById(R.id.id_stickynavlayout_indicator);
        mViewPager = (ViewPager) view.findViewById(R.id.id_stickynavlayout_viewpager);
        bar_right.setImageResource(R.drawable.dh_nav_refresh_new);

        stickyNavLayout = (StickyNavLayout) view.findViewById(R.id.id_stickynavlayout);


        view.findViewById(R.id.id_add_commtent).setOnClickListener(this);
        communityUtils = new DHCommunityUtils(this);
        details_praise.setOnClickListener(this);
        circleiv_avatar.setOnClickListener(this);
        picNoload.setOnClickListener(this);
        fansView.setOnClickListener(this);
        tv_nickname.setOnClickListener(this);

        // Set after every view above has been looked up, so back handling can trust the fragments
        // exist.
        isInitSucessedView = true;

        initData();
        return view;
    }


    /**
     * Creates one TabFragment per title, handing each the current details, and serves them from
     * mFragments through a FragmentPagerAdapter whose count equals the number of titles.
     */
    private void initData() {
        bar_title.setTextColor(Color.BLACK);
        mIndicator.setTitles(mTitles_one);
        for (int i = 0; i < mTitles_one.length; i++) {
            TabFragment tabFragment = TabFragment.newInstance(mTitles_one[i], details);
            mFragments[i] = tabFragment;
        }


        mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return mTitles_one.length;
            }

            @Override
            public Fragment getItem(int position) {
                return mFragments[position];
            }
        };
        mViewPager.setAdapter(mAdapter);

        mViewPager.setCurrentItem(0);
    }


    @Override
    protected void init() {
        deleteArticalBroad = new DeleteArticalBroad();
        // A "deleteArtical" broadcast closes this screen; unregistered in onDestroy.
        registerReceiver(deleteArticalBroad, new IntentFilter("deleteArtical"));
        // With no network the user gets a toast and the pager switches to its error page; no
        // request is made and details stays null.
        if (!NetworkUtils.isNetworkAvailable(AppHelper.getContext())) {
            ToastUtils.showToastWithDuration(getApplicationContext(), R.string.DH_network_anomaly_warning, Toast.LENGTH_SHORT);
            mContentView.refreView(LoadingPager.LoadResult.ERROR);
        } else {
            processData();
        }
    }

    private void processData() {
        isYunbaMessage = getIntent().getBooleanExtra("articleDataDetailsId-yun", false);
        dhCommentInputType = (DHCommentInputType) getIntent().getSerializableExtra("DHCommentInputType");
        // -1 marks a missing id; it is checked only when no DHCommentInputType was passed, since
        // that object's post id takes priority.
        int articleDataDetailsId = getIntent().getIntExtra("articleDataDetailsId", -1);
        if (dhCommentInputType != null) {
            articleDataDetailsId = dhCommentInputType.getPostID();
        } else {
            if (articleDataDetailsId == -1) {
                mContentView.refreView(LoadingPager.LoadResult.ERROR);
                return;
            }
        }
        DHCommunityAPIManger.getInstance(this).articleDetail(articleDataDetailsId, new ResultCallback() {
            @Override
            public void finish(Object data) {
                // details is assigned before refreView runs, so showData and anything reached from
                // refreView can read the loaded article.
                details = (DHArticleBean.ArticleDataListDetails) data;
                if (details != null) {
                    mContentView.refreView(LoadingPager.LoadResult.SUCCEED);
                    showData(details);
                } else {
                    // A null result means the article no longer exists: the user is told so and
                    // the screen closes.
                    ToastUtils.showToast(AppHelper.getContext(), R.string.DH_danmo_no_exit);
                    DHCommunityCommentDetailsActivity.this.finish();
                }
                // Runs on success, missing article and error alike, so the refresh spinner always
                // gets restored.
                refreshComplete();
            }

            @Override
            public void error(Object e) {
                mContentView.refreView(LoadingPager.LoadResult.ERROR);
                refreshComplete();
            }
        });
    }


    /**
     * Fills the header from the article: picture, avatar through Glide with a default head,
     * nickname, like icon, title, counts, follow state and the empty-comments hint.
     */
    final void showData(DHArticleBean.ArticleDataListDetails details) {
        loadPic(details);
        Glide.with(this)
                .load(details.header)
                .placeholder(R.drawable.dh_default_head)
                .into(circleiv_avatar);
        tv_nickname.setText(details.nick);

        details_praise.setOnClickListener(this);
        // praise == 1 means the current user has already liked the article; any other value shows
        // the unliked icon.
        details_praise.setImageResource(details.praise == 1 ? R.drawable.dh_article_like_yes : R.drawable.dh_article_like);
        if (!TextUtils.isEmpty(details.title)) {
            detail_desc.setText(details.title);
        } else {
            // INVISIBLE rather than GONE keeps the title's space in the layout.
            detail_desc.setVisibility(View.INVISIBLE);
        }

        // With praise_count 12 and comment_count 3 the text becomes 12 plus the like label, then "
        // · 3" plus the comment label; with no comments only the like part is shown.
        String praise = details.praise_count + AppHelper.getString(R.string.dh_community_content_details_praise);

        if (details.comment_count > 0) {
            praise = praise + " · " + details.comment_count + AppHelper.getString(R.string.dh_community_comment);
        }
        tv_praise.setText(praise);
        // The follow control is hidden when the author's uin equals the signed-in user's uin, so
        // users are not offered to follow themselves.
        if (this.details.uin == UserAccount.getInstance(AppHelper.getContext()).getUin()) {
            this.fansView.setVisibility(View.INVISIBLE);
        } else {
            this.fansView.changeFansState(this.details.attended);
        }

        if (dhCommentInputType != null) {
            stickyNavLayout.isFlingToNavi = true;
        }

        // The empty hint and the sticky layout's no-data state follow the comment count; zero or
        // negative shows the hint.
        if (details.comment_count > 0) {
            noDataTv.setVisibility(View.GONE);
            stickyNavLayout.isNoData(false);
        } else {
            noDataTv.setVisibility(View.VISIBLE);
            stickyNavLayout.isNoData(true);
        }


    }

    /**
     * Sizes the image view to full screen width with the article's aspect ratio, then loads the
     * image URL, swapping in a tappable placeholder on failure.
     */
    private void loadPic(final DHArticleBean.ArticleDataListDetails details) {
        large_imageview.setTag(0);
        large_imageview.setFitScreen(true);

        // The height scales with screen width; for an 800 by 600 image on a 1080-pixel-wide
        // screen, 1080.0 / 800 = 1.35 and 600 × 1.35 gives 810 pixels.
        int hItem = (int) (details.height * (ScreenUtils.getScreenWidth((Context) this) * 1.0 / details.width * 1.0));

        final RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, hItem);
        large_imageview.setLayoutParams(lp);
        // 设置网络图片
        large_imageview.setImageUrl(details.image, new SubsamplingScaleImageView.LLongImageLoadingListener() {
            @Override
            public void loadingStart() {
            }

            @Override
            public void loadingComplete() {
            }

            @Override
            public void loadingFailed() {
                // 显示错误图片
                picNoload.setLayoutParams(lp);
                picNoload.setVisibility(View.VISIBLE);
                large_imageview.setVisibility(View.INVISIBLE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_add_commtent:
                comment();
                break;
            case R.id.fans_view:
                this.attended();
                break;
            case R.id.ib_title_bar_right:
                refresh();
                break;
            case R.id.ib_title_bar_left:
                // Same redirect as in onBackPressed, so both exits behave alike when the screen
                // was opened with the yun flag.
                if (isYunbaMessage) {
                    Intent intent = new Intent(this, DHCommunityNewsIndexActivity.class);
                    startActivity(intent);
                }
                finish();
                break;
            case R.id.dh_circleiv_avatar:
                communityUtils.startHomePage(details.uin);
                break;
            case R.id.tv_nickname:
                communityUtils.startHomePage(details.uin);
                break;
            case R.id.dh_pic_noload:
                reLoadPic();
                break;
            case R.id.community_tv_share:
                // The share text is built from author nickname, title and share URL, and the
                // article image goes along with it.
                String content = MiscUtils.buildShareText(details.nick, details.title, details.shareUrl);
                communityUtils.share(AppHelper.getString(R.string.DH_share_timeline), content, details.shareUrl, details.image);
                break;
            case R.id.community_pv:
                praise();
                break;
            case R.id.community_comment_tv:
                comment();
                break;
            case R.id.community_share_more:
                communityUtils.startMore(details);
                break;
            case R.id.page_bt_connect:
                connectNet();
                break;
        }
    }


    // ***************************************************重新加载图片
    private void reLoadPic() {
        // Restores the image view and hides the failure placeholder before loading again, so a
        // second failure can show the placeholder anew.
        picNoload.setVisibility(View.INVISIBLE);
        large_imageview.setVisibility(View.VISIBLE);
        loadPic(details);
    }

    // ***************************************************评论
    private void comment() {
        // Users who are not signed in are sent to login instead of the comment editor.
        if (!UserAccount.getInstance(this).isLoggedIn()) {// 未登陆登陆
            communityUtils.goLogin();
        } else {// 登陆
            Intent intent = new Intent(this, DHCommunityAddCommentActivity.class);
            DHCommunityCommentBean.CommentData commentData = new DHCommunityCommentBean.CommentData();
            commentData.nick = details.nick;
            // The editor receives a "dhcommunitycomment" input type carrying this article's id and
            // the author's nickname, and is started with request code 0.
            DHCommentInputType intputType = new DHCommentInputType("dhcommunitycomment", false, details.id);
            intputType.setCommentData(commentData);
            Bundle bundle = new Bundle();
            bundle.putSerializable("DHCommentInputType", intputType);
            intent.putExtras(bundle);
            startActivityForResult(intent, 0);
        }
    }

    /**
     * Passes the current follow state and the author's uin to the fans view; on success the
     * returned integer becomes the new state in details.
     */
    public void attended() {
        // 关注对方
        fansView.attend(details.attended, details.uin, new ResultCallback() {
            @Override
            public void finish(Object data) {
                details.attended = (Integer) data;
            }

            @Override
            public void error(Object e) {
                communityUtils.checkCode(e);
            }
        });
    }

    /**
     * Swaps the refresh button for the spinner, reloads the article and also refreshes the comment
     * tab; processData's callbacks undo the swap through refreshComplete.
     */
    private void refresh() {
        mProgressBar.setVisibility(View.VISIBLE);
        bar_right.setVisibility(View.INVISIBLE);
        processData();
        mFragments[0].refresh();
    }

    final void refreshComplete() {
        // The null check covers a call before initView has looked up the title-bar views.
        if (mProgressBar != null && bar_right != null) {
            // The spinner stays half a second more, without holding up the main thread.
            mProgressBar.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mProgressBar.setVisibility(View.INVISIBLE);
                    bar_right.setVisibility(View.VISIBLE);
                }
            }, 500);
        }
    }

    private void praise() {
        // The like button stays unclickable until the request finishes or fails, which blocks
        // repeated requests while one is pending.
        details_praise.setClickable(false);
        communityUtils.requestPraise(details.id, details.praise, new ResultCallback() {
            @Override
            public void finish(Object data) {
                // The callback returns the new like count, which replaces the text shown under the
                // article.
                int praise_count = (Integer) data;
                tv_praise.setText(praise_count + AppHelper.getString(R.string.dh_community_content_details_praise));
                sendBroadcast(new Intent("praiseArtical"));
                details_praise.setClickable(true);
                // The local state flips after success: a liked article becomes unliked (praise 0)
                // and any other value becomes liked (praise 1), with the icon changed to match.
                if (details.praise == 1) {
                    details_praise.setImageResource(R.drawable.dh_article_like);
                    details.praise = 0;
                    sendBroadcast(new Intent("praiseArtical"));
                } else {
                    details_praise.setImageResource(R.drawable.dh_article_like_yes);
                    details.praise = 1;
                }
            }

            @Override
            public void error(Object e) {
                details_praise.setClickable(true);
            }
        });
    }

    /**
     * Puts the pager back into its loading display before trying again.
     */
    private void connectNet() {
        mContentView.show();
        processData();
    }

    /**
     * Lets other code switch the empty-comments state; it does nothing until createLoadedView has
     * found both views.
     */
    public void isShowNodata(boolean isShow) {
        if (stickyNavLayout != null && noDataTv != null) {
            stickyNavLayout.isNoData(isShow);
            noDataTv.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Receives the "deleteArtical" broadcast registered in init and closes this screen.
     */
    class DeleteArticalBroad extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            DHCommunityCommentDetailsActivity.this.finish();
        }
    }

    @Override
    public void onBackPressed() {
        TabFragment fragment = mFragments[0];
        // Before the loaded view exists, back falls through to the default behaviour.
        if (isInitSucessedView) {
            // An open popup in the comment tab swallows the back press here.
            if (fragment.isShowingPopu()) {
                return;
            }
            if (isYunbaMessage) {
                Intent intent = new Intent(this, DHCommunityNewsIndexActivity.class);
                startActivity(intent);
                finish();
            } else {
                super.onBackPressed();
            }

        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Swapping in an empty layout detaches the article views before the bitmap is recycled and
        // the reference cleared.
        setContentView(R.layout.dh_empty_view);
        if (large_imageview != null) {
            large_imageview.recycleBitmap();
            large_imageview = null;
            System.gc();
        }
        // Matches the registration in init; the receiver must be removed before the activity is
        // gone.
        unregisterReceiver(deleteArticalBroad);
        super.onDestroy();
    }
}
