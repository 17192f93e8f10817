/*
 * Shows one community user's profile page: a header with avatar, background, counts and a follow
 * button, above a list that toggles between the user's own articles and the articles they praised.
 * On each start it requests the profile info, then the first page of articles, then the first page
 * of praised articles. Only the praise callbacks fill the header views. The LoadingPager switches
 * between loading, error and loaded layouts, and builds the loaded layout lazily through
 * createLoadedView. The adapter is bound once to listDetails, and every tab switch or page load
 * copies one of the two source lists into it and notifies the adapter. A sticky tab bar and the
 * pull-to-zoom list call back into this activity to switch tabs, refresh, load more and open the
 * fans or follow pages.
 */
package com.pelrador.app.dhertool.community.homepage;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.base.DHBaseActivity;
import com.pelrador.app.dhertool.base.ResultCallback;
import com.pelrador.app.dhertool.community.activity.DHCommunitySettingActivity;
import com.pelrador.app.dhertool.community.adapter.DHCommunityAdapter;
import com.pelrador.app.dhertool.community.bean.DHArticleBean;
import com.pelrador.app.dhertool.community.utils.DHCommunityUtils;
import com.pelrador.app.dhertool.community.view.DHCircleImageView;
import com.pelrador.app.dhertool.community.view.LoadingPager;
import com.pelrador.app.dhertool.community.view.SelectPicPopupWindow;
import com.pelrador.app.dhertool.community.view.pullzoom.PullToZoomListViewEx;
import com.pelrador.app.dhertool.util.AppHelper;
import com.pelrador.app.dhertool.util.MiscUtils;
import com.pelrador.app.dhertool.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户个人详情页(可查看任意用户的个人详情)activity
 */
public class DHCommunityUserHomepageActivity extends DHBaseActivity implements View.OnClickListener, DHCommunityHomePageStickView.OnStickListener, PullToZoomListViewEx.OnStickListener {


    /**
     * Page states passed to swithView; loadPager is only the initial value of pagerState, and
     * swithView does nothing for it.
     */
    private final int sucessPage = 1;
    private final int emptyPage = 2;
    private final int errorPager = 3;
    private final int loadPager = 4;
    /**
     * Set only by the first-page article callback: empty when the list came back empty or the
     * request failed, otherwise success.
     */
    int pagerState = loadPager;
    PullToZoomListViewEx homepage_lv; //用户个人切换空间主页
    private TextView page_bar_title_tv; //返回键下面头布局-标题(动态等)
    private View page_bar_left_bt; //返回键
    private View page_bar_right_bt; //设置键

    DHHomePageInfoBean.HomePageInfo homePageInfo; //用户个人空间主页所用到的bean

    ImageView page_bg_iv; //用户自己设置的个人空间背景
    DHCircleImageView page_avatar_iv; //用户头像
    private TextView page_nick_tv; //用户昵称
    private TextView page_address_tv; //性别和地区
    private TextView page_sign_tv; //个人签名
    private View page_article_count_root; //用户的文章总数布局-root(个人动态)
    private TextView page_article_count_tv; //用户的文章总数
    private TextView page_article_count_tv2; //用户的文章总数
    private View page_praise_count_root; //用户的文章总数布局-root(个人点赞)
    /**
     * The adapter holds this exact list instance, so it is only ever cleared and refilled from
     * userListDetails or praiseListDetails, never reassigned; replacing it would leave the adapter
     * showing stale rows.
     */
    List<DHArticleBean.ArticleDataListDetails> listDetails = new ArrayList<>();
    List<DHArticleBean.ArticleDataListDetails> userListDetails = new ArrayList<>(); //用户弹幕列表的存放集合
    List<DHArticleBean.ArticleDataListDetails> praiseListDetails = new ArrayList<>(); //用户点赞弹幕列表的存放集合
    private TextView page_praise_count2; //用户的点赞总数
    private TextView page_fans_count_tv; //用户的粉丝总数
    private View page_fans_count_root;
    private View page_focus_count_root;
    private TextView page_follow_count; //用户的关注总数
    private TextView page_by_praise_count;
    private TextView page_praise_count;
    private View root_line;
    private DHCommunityHomePageFansView page_fans_state_view;//加关注\取消关注view

    private DHCommunityHomePageStickView page_stick_root; //此应用于当listview向上滚动到一定程度时会出现一个粘性布局(点赞等布局)
    private ProgressBar page_loading_pb; //socllview进行上拉加载动态的时候的加载进度框

    private DHHomePageApi dhHomePageApi; //用于访问请求个人空间主页所需要的接口

    private LoadingPager mContentView;  //loadingview切换不同状态布局
    private View sucessedView; //用于加载成功后所需要的布局(更多动态等)
    private View reConnect; //重新连接
    /**
     * Copied from homePageInfo.attended in refreData and read only there; the follow button itself
     * reads homePageInfo.attended on click.
     */
    private int attendedState; //the state of user(attended,attending,ungotattend)
    private SelectPicPopupWindow menuWindow;
    DHCommunityAdapter mAapter;
    /**
     * Read from the "userUin" intent extra, defaulting to 0 when absent, and passed to every API
     * call and to the fans/follow activities under the same key.
     */
    private int uin; //the user's uin
    DHCommunityUtils communityUtils;
    /**
     * Which source list currently backs listDetails; it decides which list the load callbacks and
     * onLoadingMore update.
     */
    private final int state_user_list = 0;
    private final int state_praise_list = 1;
    int state_list = state_user_list;

    @Override
    protected void initView() {
        // Android requires window features to be requested before any content view is set, so this
        // must stay ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dh_community_user_homepage);
        if (mContentView == null) {
            // The pager calls back into the activity to build the success layout; a null empty
            // hint matters little here because swithView never reports an empty result.
            mContentView = new LoadingPager(AppHelper.getContext()) {
                @Override
                public View createLoadedView() {
                    return DHCommunityUserHomepageActivity.this.createLoadedView();
                }

                @Override
                public String createEmptyHint() {
                    return null;
                }
            };
        } else {
            ViewUtils.removeFromParent(mContentView); //此方法是为了把parents的child给remove掉
        }
        // The pager replaces the layout set just above and becomes the activity's root view.
        setContentView(mContentView);
        //增加重新连接
        reConnect = mContentView.findViewById(R.id.page_bt_connect);
        // The reconnect button on the error layout goes through onClick, which re-runs
        // requestHomePageInfo.
        reConnect.setOnClickListener(this);
        mContentView.show();
    }

    @Override
    protected void init() {
        dhHomePageApi = new DHHomePageApi(this);
        communityUtils = new DHCommunityUtils(this);

        // 0 is used when the caller passes no "userUin" extra.
        uin = getIntent().getIntExtra("userUin", 0);
        mContentView.findViewById(R.id.page_bt_connect);

        menuWindow = new SelectPicPopupWindow(this, this);
        // createLoadedView looks up every header and list view inside this inflated copy, so it
        // must exist before the pager asks for the loaded view.
        sucessedView = AppHelper.inflateLayout(R.layout.dh_community_user_homepage);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so returning from the settings, fans or follow screens reloads the
        // whole profile and its first pages.
        requestHomePageInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        listDetails.clear();
        praiseListDetails.clear();
        userListDetails.clear();
    }

    //生成加载成功页
    public View createLoadedView() {
        // Builds the loaded layout: binds the title bar, sticky bar, list and progress bar, wires
        // their callbacks to this activity, then fills the header and attaches the adapter.
        page_bar_title_tv = (TextView) sucessedView.findViewById(R.id.tv_title_bar_title);
        page_bar_title_tv.setTextColor(AppHelper.getColor2(R.color.black));
        page_bar_title_tv.setText("-");
        page_bar_left_bt = sucessedView.findViewById(R.id.ib_title_bar_left);
        page_bar_right_bt = sucessedView.findViewById(R.id.ib_title_bar_right);

        //这些都是用户空间的引用
        page_stick_root = (DHCommunityHomePageStickView) sucessedView.findViewById(R.id.community_homepage_stick_root);
        homepage_lv = (PullToZoomListViewEx) sucessedView.findViewById(R.id.listview);
        page_loading_pb = (ProgressBar) sucessedView.findViewById(R.id.community_homepage_loading_pb);
        homepage_lv.setOnStickListener(this);
        homepage_lv.setActivity(this);
        page_stick_root.setOnStickListener(this);

        //添加进入上头的头像等的布局
        inflateHeadView(homepage_lv.getHeadRootView());

        // Starts on the article tab, so the backing list is seeded with whatever user articles
        // have already loaded.
        listDetails.clear();
        listDetails.addAll(userListDetails);
        // The adapter is given listDetails itself; all later tab switches and page loads mutate
        // this list and call notifyDataSetChanged.
        mAapter = new DHCommunityAdapter(this, listDetails, R.layout.dh_content_item_ui);
        homepage_lv.setAdapter(mAapter);
        mAapter.notifyDataSetChanged();

        return sucessedView;
    }


    /**
     * Empty and success both map to SUCCEED, so a user with no articles still gets the header and
     * tab layout rather than an empty page; only errorPager shows the error layout.
     */
    public void swithView(int pageState) {
        switch (pageState) {
            case sucessPage:
                mContentView.refreView(LoadingPager.LoadResult.SUCCEED);
                break;
            case emptyPage:
                mContentView.refreView(LoadingPager.LoadResult.SUCCEED);
                break;
            case errorPager:
                mContentView.refreView(LoadingPager.LoadResult.ERROR);
                break;
            default:
                break;
        }
    }

    /**
     * Binds the header views inside the list's head view and routes their clicks to onClick. It
     * dereferences homePageInfo and page_bar_left_bt, so the profile must have loaded and the
     * title bar must be bound first, as createLoadedView does.
     */
    public void inflateHeadView(View view) {


        page_bg_iv = (ImageView) view.findViewById(R.id.community_homepage_myself_bg_iv);
        page_bg_iv.setScaleType(ImageView.ScaleType.CENTER_CROP);

        page_nick_tv = (TextView) view.findViewById(R.id.community_homepage_nick_tv);
        page_address_tv = (TextView) view.findViewById(R.id.community_homepage_address_tv);
        page_sign_tv = (TextView) view.findViewById(R.id.community_homepage_sign_tv);
        page_fans_state_view = (DHCommunityHomePageFansView) view.findViewById(R.id.community_homepage_follow_view);
        page_avatar_iv = (DHCircleImageView) view.findViewById(R.id.community_homepage_avatar_iv);
        page_article_count_root = view.findViewById(R.id.dh_community_homepage_artical_count_root);
        page_praise_count_root = view.findViewById(R.id.dh_community_homepage_praise_count_root);

        page_article_count_tv2 = (TextView) view.findViewById(R.id.dh_community_homepage_artical_count_tv2);
        page_praise_count2 = (TextView) view.findViewById(R.id.dh_community_homepage_praise_count_tv2);
        page_article_count_tv = (TextView) view.findViewById(R.id.dh_community_homepage_artical_count_tv);
        page_praise_count = (TextView) view.findViewById(R.id.dh_community_homepage_praise_count_tv);
        page_fans_count_tv = (TextView) view.findViewById(R.id.dh_community_homepage_fans_count_tv);
        page_by_praise_count = (TextView) view.findViewById(R.id.community_homepage_myself_by_praise_count);
        page_follow_count = (TextView) view.findViewById(R.id.dh_community_homepage_focus_count_tv);
        page_fans_count_root = view.findViewById(R.id.dh_community_homepage_fans_count_root);
        page_focus_count_root = view.findViewById(R.id.dh_community_homepage_focus_count_root);

        root_line = view.findViewById(R.id.dh_community_homepage_praise_count_root_line);

        page_bar_left_bt.setVisibility(View.VISIBLE);

        page_article_count_tv.setTextColor(Color.RED);
        page_article_count_tv2.setTextColor(Color.RED);

        // Gives the praised-count text a 1dp blurred shadow offset one pixel right and down in
        // mostly opaque black.
        page_by_praise_count.setShadowLayer(AppHelper.dpToPx(1), 1, 1, 0xdd000000);
        page_bar_left_bt.setOnClickListener(this);
        page_bar_right_bt.setOnClickListener(this);
        page_fans_state_view.setOnClickListener(this);

        page_article_count_root.setOnClickListener(this);
        page_praise_count_root.setOnClickListener(this);
        page_fans_count_root.setOnClickListener(this);
        page_focus_count_root.setOnClickListener(this);

        // Sets the signature's first visibility here; refreData later re-evaluates it from the
        // sign field when the header is refreshed.
        if (MiscUtils.isEmpty(homePageInfo.sign) || AppHelper.getString(R.string.dh_setting_person_no_write).equals(homePageInfo.area)) {
            page_sign_tv.setVisibility(View.GONE);
        } else {
            page_sign_tv.setText(homePageInfo.sign);
            page_sign_tv.setVisibility(View.VISIBLE);
        }

        // Called after the header views are bound so the zoom list can measure the head view's
        // height.
        homepage_lv.refreHeight();
    }

    public void requestHomePageInfo() {
        // Start of the load chain: profile info, then article page 0, whose callback requests
        // praise page 0, whose callback fills the header.
        dhHomePageApi.getHomePageInfo(uin, this, new ResultCallback() {
            @Override
            public void finish(Object result) {
                // Stored before the article request so the later refreData and the follow button
                // can read it.
                homePageInfo = (DHHomePageInfoBean.HomePageInfo) result;
                getUserArticalList(0);
            }

            @Override
            public void error(Object result) {
                communityUtils.checkCode(result);
                // A failed profile request switches to the error layout without requesting any
                // list.
                swithView(errorPager);
            }
        });
    }

    // 加载背景图和头像
    private Handler mHandler = new Handler() {
        // Ignores the message contents and loads both images from the current homePageInfo,
        // showing placeholder drawables until Glide finishes.
        @Override
        public void handleMessage(Message msg) {
            Glide.with(AppHelper.getContext()).load(homePageInfo.back_img)
                    .placeholder(R.drawable.dh_home_cover).into(page_bg_iv);
            Glide.with(AppHelper.getContext()).load(homePageInfo.header)
                    .dontAnimate().placeholder(R.drawable.dh_default_head).into(page_avatar_iv);
        }
    };

    /**
     * size is a cursor rather than a count: 0 requests the first page, and onLoadingMore passes
     * the praiseId of the last loaded praise item.
     */
    public void requestPraiseData(final int size) {
        dhHomePageApi.getPraiseList(uin, size, new ResultCallback() {
            @Override
            public void finish(Object result) {
                if (result != null) {
                    // A first page replaces the praised list; the visible list is refreshed only
                    // when the praise tab is active and the adapter exists.
                    if (size == 0) {
                        praiseListDetails.clear();
                        praiseListDetails.addAll((List<DHArticleBean.ArticleDataListDetails>) result);
                        if (mAapter != null && state_list == state_praise_list) {
                            listDetails.clear();
                            listDetails.addAll(praiseListDetails);
                            mAapter.notifyDataSetChanged();
                        }
                    } else {
                        // A later page is appended, and the visible list is rebuilt from the whole
                        // praised list before the list's refresh state is ended.
                        praiseListDetails.addAll((List<DHArticleBean.ArticleDataListDetails>) result);
                        listDetails.clear();
                        listDetails.addAll(praiseListDetails);
                        homepage_lv.onRefreshFinish();
                        if (mAapter != null)

                            mAapter.notifyDataSetChanged();
                    }
                }

                // Runs whether or not a result came back: it hides the progress bar and fills the
                // header from homePageInfo.
                loaded();
                refreData();
            }

            @Override
            public void error(Object result) {
                // Failure still refreshes the header, so the profile shown on screen does not
                // depend on the praise list loading.
                loaded();
                refreData();
                if (homepage_lv != null)
                    homepage_lv.onRefreshFinish();
            }
        });
    }

    /**
     * page is a cursor: 0 means the first page, and onLoadingMore passes the numeric id of the
     * last loaded article.
     */
    public void getUserArticalList(final int page) {
        dhHomePageApi.getUserArticalList(uin, page, new ResultCallback() {
            @Override
            public void finish(Object result) {
                if (result != null) {
                    // For the first page, the page state is chosen from the result size; for
                    // example, an empty list sets emptyPage, which swithView still shows as the
                    // loaded layout.
                    if (page == 0) {
                        userListDetails.clear();
                        userListDetails.addAll((List<DHArticleBean.ArticleDataListDetails>) result);
                        if (userListDetails.size() == 0) {
                            pagerState = emptyPage;

                        } else {
                            pagerState = sucessPage;
                        }
                        // The pager is switched before the praise request, so the loaded layout
                        // exists by the time the praise callback fills the header.
                        swithView(pagerState);

                        // Chains the first praise page, whose callback fills the header.
                        requestPraiseData(0);
                        if (mAapter != null && state_list == state_user_list) {
                            listDetails.clear();
                            listDetails.addAll(userListDetails);
                            mAapter.notifyDataSetChanged();
                        }
                    } else {
                        // Appends the next page and rebuilds the visible list from the full
                        // article list.
                        userListDetails.addAll((List<DHArticleBean.ArticleDataListDetails>) result);
                        listDetails.clear();
                        listDetails.addAll(userListDetails);
                        homepage_lv.onRefreshFinish();
                        if (mAapter != null)
                            mAapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void error(Object result) {
                // A failed first page still shows the loaded layout and still requests praises so
                // the header gets filled; a failed later page only ends the list's refresh state.
                if (page == 0) {
                    pagerState = emptyPage;
                    requestPraiseData(0);
                    swithView(pagerState);
                } else {
                    homepage_lv.onRefreshFinish();
                }
            }
        });
    }

    /**
     * 说明：关注/取消关注
     *
     * @param attendAction 当前关注状态
     */
    public void atten(int attendAction) {
        // attendAction is the current follow state from homePageInfo.attended: 1 calls attend,
        // while 2 and 3 call cancelAttend. Each success stores the returned state and redraws the
        // follow button; errors are only passed to checkCode.
        switch (attendAction) {
            case 1:
                dhHomePageApi.attend(uin, AppHelper.getContext(), new ResultCallback() {
                    @Override
                    public void finish(Object result) {
                        homePageInfo.attended = (int) result;
                        refreFansState((int) result);
                    }

                    @Override
                    public void error(Object result) {
                        communityUtils.checkCode(result);
                    }
                });
                break;
            case 2:
                dhHomePageApi.cancelAttend(uin, AppHelper.getContext(), new ResultCallback() {
                    @Override
                    public void finish(Object result) {
                        homePageInfo.attended = (int) result;
                        refreFansState((int) result);
                    }

                    @Override
                    public void error(Object result) {
                        communityUtils.checkCode(result);
                    }
                });
                break;
            case 3:
                dhHomePageApi.cancelAttend(uin, AppHelper.getContext(), new ResultCallback() {
                    @Override
                    public void finish(Object result) {
                        homePageInfo.attended = (int) result;
                        refreFansState((int) result);
                    }

                    @Override
                    public void error(Object result) {
                        communityUtils.checkCode(result);
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {

        // Any click first dismisses the popup menu, whether or not it is showing.
        menuWindow.dismiss();
        switch (v.getId()) {
            case R.id.dh_community_homepage_artical_count_root:
                swithArticalListStyleAndUpdate(0);
                break;
            case R.id.dh_community_homepage_praise_count_root:
                swithArticalListStyleAndUpdate(1);
                break;
            case R.id.dh_community_homepage_fans_count_root:
                startFansActivity(DHCommunityFansActivity.class);
                break;
            case R.id.ib_title_bar_right:
                Intent intent = new Intent(this, DHCommunitySettingActivity.class);
                startActivity(intent);
                break;
            case R.id.ib_title_bar_left:
                finish();
                break;
            case R.id.community_homepage_myself_bg_iv:
                showMenu();
                break;
            case R.id.dh_community_homepage_focus_count_root:
                startFansActivity(DHCommunityAttenActivity.class);
                break;
            case R.id.community_homepage_follow_view:
                // Sends the current follow state, and atten decides from it whether to follow or
                // unfollow.
                atten(homePageInfo.attended);
                break;
            case R.id.page_bt_connect:
                requestHomePageInfo();
                break;
            default:
                break;
        }

    }

    /**
     * 说明：
     *
     * @param targetClass the activity witch you want to startActivity
     */
    public void startFansActivity(Class targetClass) {
        // Passes uin under the same "userUin" key this activity reads, so the target screen lists
        // the same user's fans or follows.
        Intent fansIntent = new Intent(this, targetClass);
        fansIntent.putExtra("userUin", uin);
        startActivity(fansIntent);
    }

    // 显示弹出窗口
    private void showMenu() {
        // Anchors the popup to the list's window at the bottom centre with no offset.
        menuWindow.showAtLocation(homepage_lv,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * 说明：根据上面粘性布局的跳转来进行相应的切换和刷新数据
     *
     * @param state:切换状态
     */
    public void swithArticalListStyleAndUpdate(int state) {
        // state 0 is the article tab and 1 the praise tab. It recolours the header tabs, syncs the
        // sticky bar, and swaps the backing list. It needs the header views and mAapter from
        // createLoadedView; other values only pass to swithArticalListStyle, which ignores them.
        swithArticalListStyle(state);
        switch (state) {
            case 0:
                state_list = state_user_list;
                page_stick_root.swithArticalListStyle(0);
                listDetails.clear();
                listDetails.addAll(userListDetails);
                mAapter.notifyDataSetChanged();
                break;
            case 1:
                state_list = state_praise_list;
                page_stick_root.swithArticalListStyle(1);
                listDetails.clear();
                listDetails.addAll(praiseListDetails);
                mAapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    /**
     * Sticky-bar callback from the zoom list: the sticky tab bar is shown once the list has
     * scrolled far enough and hidden by gone.
     */
    @Override
    public void show() {
        page_stick_root.setVisibility(View.VISIBLE);
    }

    @Override
    public void gone() {
        page_stick_root.setVisibility(View.GONE);
    }

    @Override
    public void loading() {
        // Pull-to-refresh from the list; it shows the progress bar and reloads the profile, which
        // reloads both first pages. Before the loaded layout exists, it does nothing.
        if (page_loading_pb != null) {
            page_loading_pb.setVisibility(View.VISIBLE);
            requestHomePageInfo();
        }
    }

    @Override
    public void loaded() {
        // INVISIBLE rather than GONE keeps the progress bar's space, so the layout does not jump
        // when loading ends.
        if (page_loading_pb != null) page_loading_pb.setVisibility(View.INVISIBLE);
    }

    /**
     * Tab tap from the sticky bar; position is not used. Beyond the header-tab switch, it tells
     * the list its tab state and scrolls it for that tab.
     */
    @Override
    public void articalList(int position) {
        state_list = state_user_list;
        swithArticalListStyle(0);
        page_stick_root.swithArticalListStyle(0);
        listDetails.clear();
        listDetails.addAll(userListDetails);
        mAapter.notifyDataSetChanged();
        homepage_lv.setState(0);
        homepage_lv.stateScrollTo(0);

    }

    /**
     * Praise-tab counterpart of articalList, using state 1 for the list and the sticky bar.
     */
    @Override
    public void paiselList(int position) {
        state_list = state_praise_list;
        swithArticalListStyle(1);
        page_stick_root.swithArticalListStyle(1);
        listDetails.clear();
        listDetails.addAll(praiseListDetails);
        mAapter.notifyDataSetChanged();
        homepage_lv.setState(1);
        homepage_lv.stateScrollTo(1);
    }

    /**
     * Fans and follow taps in the sticky bar open the same screens as the header's counters.
     */
    @Override
    public void fanslList(int position) {
        startFansActivity(DHCommunityFansActivity.class);

    }

    @Override
    public void followList(int position) {
        startFansActivity(DHCommunityAttenActivity.class);

    }

    // 加载更多
    @Override
    public void onLoadingMore() {
        // Uses the last item of the active list as the cursor. For example, if the last article's
        // id is "57", page 57 is requested. Nothing is requested while the active list is empty,
        // so an empty tab never pages.
        if (state_list == state_user_list) {
            if (userListDetails.size() > 0)
                getUserArticalList(Integer.valueOf(userListDetails.get(userListDetails.size() - 1).id));
        } else {
            if (praiseListDetails.size() > 0)
                requestPraiseData(praiseListDetails.get(praiseListDetails.size() - 1).articleExt.praiseId);
        }


    }

    /**
     * Builds the bracketed sex/region line. Any sex other than "male", including null, is treated
     * as female. The region is dropped when empty or equal to the not-filled string. For example,
     * sex "male" and area "A-B" give "(<male text>，A B)". It returns "" when no profile has
     * loaded.
     */
    public String addInfo() {
        if (homePageInfo != null) {
            if ("male".equals(homePageInfo.sex)) {
                if (MiscUtils.isEmpty(homePageInfo.area) || AppHelper.getString(R.string.dh_setting_person_no_write).equals(homePageInfo.area)) {
                    return "(" + AppHelper.getString(R.string.dh_setting_person_sex_male) + ")";
                } else {
                    // Hyphens in the stored area become spaces, and a full-width comma separates
                    // it from the sex text.
                    return "(" + AppHelper.getString(R.string.dh_setting_person_sex_male) + "，" + homePageInfo.area.replace("-", " ") + ")";
                }

            } else {
                if (MiscUtils.isEmpty(homePageInfo.area) || AppHelper.getString(R.string.dh_setting_person_no_write).equals(homePageInfo.area)) {
                    return "(" + AppHelper.getString(R.string.dh_setting_person_sex_female) + ")";
                } else {
                    return "(" + AppHelper.getString(R.string.dh_setting_person_sex_female) + "，" + homePageInfo.area.replace("-", " ") + ")";
                }
            }
        } else {
            return "";
        }
    }

    /**
     * Highlights the chosen tab by turning both of its count views red and resetting the other tab
     * to black and dh_color_9; other state values change nothing.
     */
    public void swithArticalListStyle(int state) {
        switch (state) {
            case 0:
                page_praise_count.setTextColor(AppHelper.getColor2(R.color.black));
                page_praise_count2.setTextColor(AppHelper.getColor2(R.color.dh_color_9));
                page_article_count_tv.setTextColor(Color.RED);
                page_article_count_tv2.setTextColor(Color.RED);
                break;
            case 1:
                page_article_count_tv.setTextColor(AppHelper.getColor2(R.color.black));
                page_article_count_tv2.setTextColor(AppHelper.getColor2(R.color.dh_color_9));
                page_praise_count.setTextColor(Color.RED);
                page_praise_count2.setTextColor(Color.RED);
                break;
            default:
                break;
        }
    }

    public void refreData() {
        // Fills the header from homePageInfo. It runs after each praise request, so every reload
        // redraws it. It needs the header views from createLoadedView to be bound.
        if (homePageInfo != null) {
            page_nick_tv.setText(homePageInfo.nick);
            page_address_tv.setText(addInfo());

            // The signature is hidden when empty, equal to the not-filled string, or literally
            // "Not Set"; otherwise it is shown inside curly quotes.
            if (MiscUtils.isEmpty(homePageInfo.sign) || AppHelper.getString(R.string.dh_setting_person_no_write).equals(homePageInfo.sign) || "Not Set".equals(homePageInfo.sign)) {
                page_sign_tv.setVisibility(View.GONE);
            } else {
                page_sign_tv.setVisibility(View.VISIBLE);
                page_sign_tv.setText("“" + homePageInfo.sign + "”");
            }
            // Image loading goes through the handler, so it runs later from the message queue
            // rather than inside this call.
            mHandler.sendEmptyMessage(0x0110);

            // Appending "" turns the numeric counts into strings for setText, which avoids the int
            // overload that expects a resource id.
            page_article_count_tv.setText(homePageInfo.danmo_num + "");
            page_praise_count.setText(homePageInfo.praise_num + "");
            page_fans_count_tv.setText(homePageInfo.fans_num + "");
            page_by_praise_count.setText(AppHelper.getString(R.string.DH_community_homepage_info_by_priaise) + homePageInfo.by_praise_num + AppHelper.getString(R.string.DH_community_homepage_info_by_priaise_count));
            page_follow_count.setText(homePageInfo.attend_num + "");

            // The sticky bar gets the same profile so its counts match the header.
            page_stick_root.setData(homePageInfo);
            attendedState = homePageInfo.attended;

            refreFansState(attendedState);
            if ("male".equals(homePageInfo.sex)) {//男
                page_bar_title_tv.setText(AppHelper.getString(R.string.DH_community_homepage_male));
            } else { //女
                page_bar_title_tv.setText(AppHelper.getString(R.string.DH_community_homepage_female));
            }


            if (homePageInfo != null) {
                // When the user hides their praises, the praise tab is removed from both the
                // header and the sticky bar, and the list is forced back to the article tab.
                if (homePageInfo.allow_view_praise) {
                    page_praise_count_root.setVisibility(View.VISIBLE);
                    root_line.setVisibility(View.VISIBLE);
                    page_stick_root.showPraise();
                } else {
                    page_praise_count_root.setVisibility(View.GONE);
                    root_line.setVisibility(View.GONE);
                    page_stick_root.gonePraise();
                    swithArticalListStyleAndUpdate(0);
                }
            }
        }
    }

    /**
     * 说明：刷新关注的state
     *
     * @param state 关注状态
     */
    public void refreFansState(int state) {
        // 1 shows the NOCONCERN look and 2 shows CONCERN; any other value, including 3 or an unset
        // 0, shows EACHCONCERN.
        if (state == 1) {
            page_fans_state_view.refreView(DHCommunityHomePageFansView.FansState.NOCONCERN);
        } else if (state == 2) {
            page_fans_state_view.refreView(DHCommunityHomePageFansView.FansState.CONCERN);
        } else {
            page_fans_state_view.refreView(DHCommunityHomePageFansView.FansState.EACHCONCERN);
        }
    }
}
