/*
 * Shows one community article in detail: author, time, a screen-wide image, a praise summary and
 * comments, and lets the user praise, comment, refresh or open related screens. The article comes
 * from one of two places. Either DHArticalDetailsPresenter requests it by id and answers through
 * the IArticalDetailsView callbacks, or the launching intent's bundle carries a serialized copy.
 * Either way it is stored in the shared details field, and inidNetData fills the views and then
 * calls initPraise and initCommentList to attach listeners. A praise toggle from the button or a
 * double tap, once it succeeds, updates details.praise, details.praise_count and the praiser name
 * list locally, then redraws the praise line from that state.
 */
package com.pelrador.app.dhertool.community.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.account.UserAccount;
import com.pelrador.app.dhertool.base.ResultCallback;
import com.pelrador.app.dhertool.common.pulltorefresh.PullToRefreshBase;
import com.pelrador.app.dhertool.common.pulltorefresh.PullToRefreshScrollView;
import com.pelrador.app.dhertool.community.adapter.DHCommunityAdapter;
import com.pelrador.app.dhertool.community.bean.DHArticleBean;
import com.pelrador.app.dhertool.community.bean.PraiseUsers;
import com.pelrador.app.dhertool.community.comment.DHMessageActivity;
import com.pelrador.app.dhertool.community.presenter.DHArticalDetailsPresenter;
import com.pelrador.app.dhertool.community.utils.DHCommunityUtils;
import com.pelrador.app.dhertool.community.view.DHCircleImageView;
import com.pelrador.app.dhertool.community.view.DHCommentListView;
import com.pelrador.app.dhertool.community.view.DoubleSubmaplingScaleImageView;
import com.pelrador.app.dhertool.community.view.LoadingPager;
import com.pelrador.app.dhertool.community.view.hashtagview.DHLinkableTextView;
import com.pelrador.app.dhertool.util.AppHelper;
import com.pelrador.app.dhertool.util.ScreenUtils;
import com.pelrador.app.dhertool.util.TimeUtils;
import com.pelrador.app.dhertool.util.ToastUtils;

import java.util.LinkedList;
import java.util.List;

/**
 * Screen controller that acts as both the presenter's view callback target and the pull-to-refresh
 * listener, so every reload goes through presenter.requestArticalData and ends in
 * requestDataSucess or requestDataError.
 */
public class DHCommunityArticalDetailsActivity extends DHCommunityBaseActivity implements PullToRefreshBase.OnRefreshListener, IArticalDetailsView {
    /**
     * One shared interpolator instance reused by every animator in animatePhotoLike and
     * animatePhotoNotLike.
     */
    private static final DecelerateInterpolator DECCELERATE_INTERPOLATOR = new DecelerateInterpolator();
    private DHCircleImageView avatarIm;
    private TextView nicknameTv;
    private View commentView;
    /**
     * Full-width article image. It also receives double taps that toggle praise, and it is
     * recycled and nulled in onDestroy.
     */
    DoubleSubmaplingScaleImageView largeIm;
    ImageView praiseIm;
    private ImageView smallIm;
    private ImageView moreIm;
    private TextView timeTv;
    View praiseIconView;
    /**
     * Praise summary line. It shows either the praisers' nicknames or a count plus text, and its
     * word links are routed through the listener set in initPraise.
     */
    DHLinkableTextView linkablePriase;
    private DHCommentListView commentListView;
    /**
     * Created together with the activity and bound to it as the view, so callbacks arrive on this
     * instance's methods.
     */
    private DHArticalDetailsPresenter presenter = new DHArticalDetailsPresenter(this);
    private PullToRefreshScrollView refreshScrollView;
    /**
     * The article currently shown. The praise handlers change its praise flag, count and praiser
     * list in place, and a refresh replaces it.
     */
    private DHArticleBean.ArticleDataListDetails details;
    DHCommunityUtils communityUtils;
    /**
     * Article id used for every request. -1 means no id came in the intent, and the bundle path
     * then fills it from the article.
     */
    private int postID;
    /**
     * When set, the back key opens the news index screen instead of doing the default back action.
     */
    private boolean isFromYunBa;
    /**
     * Large heart overlay that the double-tap animations position and then fade or shrink away.
     */
    ImageView headImg;


    /**
     * Chooses the data source. An id extra starts a network load. Without one, an article
     * serialized in the bundle is shown at once, which requires the loaded view to be inflated
     * already because inidNetData writes to its views. If neither extra is present, nothing is
     * requested or shown.
     */
    @Override
    public void initData() {
        setBarTyle(R.drawable.dm__nav_back, AppHelper.getString(R.string.app_name), 0);
        postID = getIntent().getIntExtra("community_artical_id", -1);
        if (postID != -1) {
            isFromYunBa = getIntent().getBooleanExtra("artical_message_from_yunba", false);
            presenter.requestArticalData(postID);
        } else {
            Bundle bundle = getIntent().getBundleExtra("community_hashtag_artical_data");
            if (bundle != null) {
                details = (DHArticleBean.ArticleDataListDetails) bundle.getSerializable("community_hashtag_artical_data_artical");
                postID = details.id;
                swithStateView(LoadingPager.LoadResult.SUCCEED);
                inidNetData(details);
            }
        }
        // Created after the loading paths. It is used only inside click and callback handlers,
        // which cannot run before initData returns.
        communityUtils = new DHCommunityUtils(this);
    }

    @Override
    public String createEmptyHint() {
        return AppHelper.getString(R.string.DH_danmo_no_exit);
    }

    /**
     * Inflates the detail layout, caches every view that later methods write to, and wires the
     * default click and refresh listeners.
     */
    @Override
    protected View createLoadedView() {
        View view = AppHelper.inflateLayout(R.layout.dh_artical_details_ui);
        nicknameTv = (TextView) view.findViewById(R.id.artical_nickname_tv);
        avatarIm = (DHCircleImageView) view.findViewById(R.id.artical_avatar_im);
        commentView = view.findViewById(R.id.artical_comment_tv);
        largeIm = (DoubleSubmaplingScaleImageView) view.findViewById(R.id.article_large_im);
        praiseIm = (ImageView) view.findViewById(R.id.artical_praise_im);
        smallIm = (ImageView) view.findViewById(R.id.artical_lager_im);
        moreIm = (ImageView) view.findViewById(R.id.artical_more_im);
        timeTv = (TextView) view.findViewById(R.id.artical_time_tv);
        praiseIconView = view.findViewById(R.id.artical_praise_icon_im);
        linkablePriase = (DHLinkableTextView) view.findViewById(R.id.artical_praise_count_tv);
        commentListView = (DHCommentListView) view.findViewById(R.id.artical_comment_coll_ll);

        refreshScrollView = (PullToRefreshScrollView) view.findViewById(R.id.artical_refre_sc);
        headImg = (ImageView) view.findViewById(R.id.artical_praise_head_im);
        initClickListener();
        return view;
    }


    /**
     * Routes taps on the nickname, avatar, comment button, praise button and more button to
     * onClick. initPraise later replaces the praise button's listener with its own.
     */
    private void initClickListener() {
        nicknameTv.setOnClickListener(this);
        avatarIm.setOnClickListener(this);
        commentView.setOnClickListener(this);
        praiseIm.setOnClickListener(this);
        moreIm.setOnClickListener(this);
        refreshScrollView.setOnRefreshListener(this);
    }

    /**
     * Lays out the comments for the given article and forwards taps on nicknames, hashtags, user
     * ids or the list itself to the matching screens.
     */
    private void initCommentList(final DHArticleBean.ArticleDataListDetails details) {
        commentListView.addCommentToLinearLayout(details);

        commentListView.setOnCommentListViewListener(new DHCommentListView.CommentListViewListener() {
            @Override
            public void startHome(String nickName) {
                communityUtils.startHomePage(nickName);
            }

            @Override
            public void startHashtag(String hashtagStr) {
                communityUtils.startHashTag(hashtagStr);
            }

            @Override
            public void startMessage() {
                startMessageActivity(details, false);
            }

            @Override
            public void startNikc(int uin) {
                communityUtils.startHomePage(uin);
            }
        });

        commentListView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the comment screen only when DHCommunityAdapter.isWebImage accepts the
                // article's image.
                boolean isCanClick = DHCommunityAdapter.isWebImage(details.image);
                if (isCanClick)
                    startMessageActivity(details, false);
            }
        });
    }

    /**
     * The base class handles the click first, then the view id picks the action. All of these
     * actions read the shared details, so they assume an article has been loaded.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.artical_avatar_im:
            case R.id.artical_nickname_tv:
                communityUtils.startHomePage(details.uin);
                break;
            case R.id.artical_comment_tv: //评论
                // Opens the comment screen with the input field shown, unlike the comment-list
                // taps, which open it without input.
                startMessageActivity(details, true);
                break;
            case R.id.artical_praise_im: //点赞
                praise();
                break;
            case R.id.artical_more_im: //更多操作
                communityUtils.startMore(details);
                break;

        }
    }

    /**
     * 点赞
     */
    private void praise() {
        //请求点赞或取消点赞的接口
        if (details.praise == 1) {
            presenter.cancelPraise(postID);
        } else {
            presenter.requestPraise(postID);
        }
    }


    @Override
    public void clickLeftView() {
        finish();
    }

    @Override
    public void clickRightView() {

    }

    /**
     * Retry from the error page, which repeats the same id-based request that onRefresh uses.
     */
    @Override
    public void reConnectNet() {
        presenter.requestArticalData(postID);
    }

    //****************************** presenter callback  ************************************************************
    //请求数据失败
    @Override
    public void requestDataError(Object obj) {
        // The spinner is always stopped. The error page appears only when no article has been
        // shown yet, so a failed refresh keeps the current content on screen.
        refreshComplete();
        if (details == null)
            swithStateView(LoadingPager.LoadResult.ERROR);
    }

    //请求数据成功
    @Override
    public void requestDataSucess(Object obj) {
        // A null result means the article does not exist. After a one-second delay the screen
        // shows the empty state and a toast, then closes.
        if (obj == null) {
            AppHelper.postDelayed2(new Runnable() {
                @Override
                public void run() {
                    swithStateView(LoadingPager.LoadResult.EMPTY);
                    ToastUtils.showToast(AppHelper.getContext(), R.string.DH_danmo_no_exit);
                    finish();
                }
            }, 1000);
        } else {
            details = (DHArticleBean.ArticleDataListDetails) obj;
            if (details != null) {
                swithStateView(LoadingPager.LoadResult.SUCCEED);
                inidNetData(details);
            } else {
                swithStateView(LoadingPager.LoadResult.EMPTY);
                ToastUtils.showToast(AppHelper.getContext(), R.string.DH_danmo_no_exit);
                AppHelper.postDelayed2(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 1000);
            }
            // Stops the pull-to-refresh spinner only on this non-null path. The null path closes
            // the screen instead.
            refreshComplete();
        }
    }

    //请求点赞或取消点赞失败
    @Override
    public void praiseError(Object cause) {
        // Failure handling is left to DHCommunityUtils.checkCode, and the button state is left as
        // it was.
        communityUtils.checkCode(cause);
    }

    //请求点赞成功
    @Override
    public void requestPraiseSucess(Object obj) {
        praiseIm.setImageResource(R.drawable.dm_post_like_fill);
        details.praise = 1;

    }

    //请求取消点赞成功
    @Override
    public void canclePraiseSucess(Object obj) {
        praiseIm.setImageResource(R.drawable.dm_post_like);
        details.praise = 0;
    }

    /**
     * 网络数据 ui 初始化
     */
    private void inidNetData(DHArticleBean.ArticleDataListDetails details) {
        if (details == null) {
            swithStateView(LoadingPager.LoadResult.EMPTY);
            return;
        }
        // The small image is hidden and the large zoom-disabled image shown in its place, fitted
        // to the screen width.
        smallIm.setVisibility(View.INVISIBLE);
        largeIm.setVisibility(View.VISIBLE);
        nicknameTv.setText(details.nick);
        timeTv.setText(TimeUtils.formatTimeAgo(details.time, details.timeDiff));
        largeIm.setTag(0);
        largeIm.setFitScreen(true);
        largeIm.setZoomEnabled(false);
        largeIm.setImageUrl(details.image, null); //加载图片

        Glide.with(this).load(details.header).thumbnail(0.7f).dontAnimate().into(avatarIm);
        // Scales the image height by screen width over image width so the aspect ratio is kept.
        // For example, a 1080 px screen and a 540 x 400 image give a factor of 2.0 and a height of
        // 800.
        double scd = ScreenUtils.getScreenWidth(this) * 1.0 / details.width * 1.0;
        int height = (int) (details.height * scd);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
        largeIm.setLayoutParams(lp);
        // The filled icon means the current user has praised (praise == 1). Any other value shows
        // the outline icon.
        praiseIm.setImageResource(details.praise == 1 ? R.drawable.dm_post_like_fill : R.drawable.dm_post_like);
        initPraise(details);
        initCommentList(details);
    }

    @Override
    protected void onDestroy() {
        // Swaps in an empty layout, then frees the large image's bitmap and requests a collection
        // before the activity is torn down.
        setContentView(R.layout.dh_empty_view); //加载空布局
        if (largeIm != null) {
            largeIm.recycleBitmap();  //释放内存占用的图片
            largeIm = null;
            System.gc();
        }
        super.onDestroy();
    }

    /**
     * 加载点赞列表和点赞效果处理
     */
    private void initPraise(final DHArticleBean.ArticleDataListDetails details) {
        if (details.praise_count > 0 && details.articleExt != null
                && details.articleExt.praiseUsers != null
                && details.articleExt.praiseUsers.size() > 0) {
            String praiseDetail = details.praise_count + AppHelper.getString(R.string.DH_community_comment_praise);
            linkablePriase.setVisibility(View.VISIBLE);
            praiseIconView.setVisibility(View.VISIBLE);
            // Above 10 praises, with at least 10 names loaded, the line shows the count plus text
            // instead of names. For example, 25 praises with 10 names gives "25" followed by the
            // praise string.
            if (details.praise_count > 10 && details.articleExt.praiseUsers.size() >= 10) {
                linkablePriase.setLinkText("" + praiseDetail)
                        .setLinkePattern("(\\w+)")
                        .build();
            } else {
                // With 10 or fewer praises, the line shows the loaded nicknames joined by " , ".
                linkablePriase.setLinkText(listToName(details.articleExt.praiseUsers))
                        .setLinkePattern("(\\w+)")
                        .build();
            }

            // Each word-character run of the praise line becomes a link. A tapped word is matched
            // against the nicknames when there are 10 or fewer praises; otherwise the tap opens
            // the full praiser list screen.
            linkablePriase.setOnLinkeListener(new DHLinkableTextView.OnLinkeListener() {
                @Override
                public void onLinkeNickName(String s) {

                }

                @Override
                public void onLinkeHashtag(String s) {
                    if (details.praise_count <= 10)
                        matchPraiseNick(details.articleExt.praiseUsers, s);
                    else
                        starPaiaseActivity();
                }
            });

        } else {
            linkablePriase.setVisibility(View.GONE);
            praiseIconView.setVisibility(View.GONE);
        }

        //防重复点击
        praiseIm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean isCanClick = DHCommunityAdapter.isWebImage(details.image);
                if (isCanClick) {
                    praiseIm.setClickable(false);
                    communityUtils.requestPraise(details.id, details.praise, new ResultCallback() {
                        @Override
                        public void finish(Object obj) {
                            // The toggle follows the flag as it was before the request. For
                            // example, an unpraised article with a count of 3 becomes praised with
                            // a count of 4, and addPraise appends the current user's name.
                            int praiseCount = details.praise_count;
                            if (details.praise == 1) {
                                details.praise = 0;
                                praiseIm.setImageResource(R.drawable.dm_post_like);
                                details.praise_count = --praiseCount;
                                // A null result means the last loaded praiser was removed, so the
                                // praise line and icon are hidden.
                                String praiseDetail = cancelPraise(details, details.praise_count);
                                if (praiseDetail != null) {
                                    linkablePriase.setLinkText(praiseDetail).build();
                                    praiseIconView.setVisibility(View.VISIBLE);
                                    linkablePriase.setVisibility(View.VISIBLE);
                                } else {
                                    linkablePriase.setVisibility(View.GONE);
                                    praiseIconView.setVisibility(View.GONE);
                                }
                            } else {
                                details.praise = 1;
                                praiseIm.setImageResource(R.drawable.dm_post_like_fill);
                                details.praise_count = ++praiseCount;
                                String praiseDetail = addPraise(details, details.praise_count);
                                if (praiseDetail != null) {
                                    if (linkablePriase.getVisibility() != View.VISIBLE) {
                                        linkablePriase.setVisibility(View.VISIBLE);
                                        praiseIconView.setVisibility(View.VISIBLE);
                                    }
                                    linkablePriase.setLinkText(praiseDetail).build();
                                } else {
                                    if (linkablePriase.getVisibility() == View.VISIBLE) {
                                        linkablePriase.setVisibility(View.GONE);
                                        praiseIconView.setVisibility(View.GONE);
                                    }
                                }
                            }
                            // Clickability is restored on both success and error, so the button
                            // never stays locked.
                            praiseIm.setClickable(true); //点赞完成后按钮可点击
                        }

                        @Override
                        public void error(Object obj) {
                            communityUtils.checkCode(obj);
                            praiseIm.setClickable(true);
                        }
                    });
                }
            }
        });

        // A double tap toggles praise and plays the large-heart animation at the tap's Y position.
        // Unlike the button, it does not lock against repeated requests. The animations disable
        // the image instead.
        largeIm.registerDoubleClickListener(new DoubleSubmaplingScaleImageView.OnDoubleClickListener() {
            @Override
            public void OnDoubleClick(final float scrY) {
                boolean isCanClick = DHCommunityAdapter.isWebImage(details.image);
                if (isCanClick) {
                    communityUtils.requestPraise(details.id, details.praise, new ResultCallback() {
                        @Override
                        public void finish(Object obj) {
                            if (details.praise == 0) {
                                details.praise = 1;
                                details.praise_count += 1;
                                headImg.setImageResource(R.drawable.dm_post_like_fill_large);
                                praiseIm.setImageResource(R.drawable.dm_post_like_fill);
                                ((RelativeLayout.LayoutParams) headImg.getLayoutParams()).topMargin = (int) scrY + AppHelper.dpToPx(16);
                                headImg.requestLayout();
                                animatePhotoLike(largeIm, headImg);
                                String praiseDetail = addPraise(details, details.praise_count);
                                if (praiseDetail != null) {
                                    if (linkablePriase.getVisibility() != View.VISIBLE) {
                                        linkablePriase.setVisibility(View.VISIBLE);
                                        praiseIconView.setVisibility(View.VISIBLE);
                                    }
                                    linkablePriase.setLinkText(praiseDetail).setLinkePattern("(\\w+)").build();
                                } else {
                                    if (linkablePriase.getVisibility() == View.VISIBLE) {
                                        linkablePriase.setVisibility(View.GONE);
                                        praiseIconView.setVisibility(View.GONE);
                                    }
                                }
                            } else {
                                // Unpraise path: decrement, outline icon, then shrink the heart
                                // and rebuild or hide the praise line.
                                details.praise = 0;
                                details.praise_count -= 1;
                                praiseIm.setImageResource(R.drawable.dm_post_like);
                                ((RelativeLayout.LayoutParams) headImg.getLayoutParams()).topMargin = (int) scrY + AppHelper.dpToPx(16);
                                headImg.requestLayout();
                                animatePhotoNotLike(largeIm, headImg);
                                String praiseDetail = cancelPraise(details, details.praise_count);
                                if (praiseDetail != null) {
                                    if (linkablePriase.getVisibility() != View.VISIBLE) {
                                        linkablePriase.setVisibility(View.VISIBLE);
                                        praiseIconView.setVisibility(View.VISIBLE);
                                    }
                                    linkablePriase.setLinkText(praiseDetail).setLinkePattern("(\\w+)").build();
                                } else {
                                    linkablePriase.setVisibility(View.GONE);
                                    praiseIconView.setVisibility(View.GONE);
                                }
                            }
                        }

                        @Override
                        public void error(Object obj) {
                            communityUtils.checkCode(obj);
                        }
                    });
                }
            }
        });
    }

    /**
     * With 4 or fewer praises and a non-null details.articleExt, the current user is
     * appended to the name list, which is created if missing, and the joined names are returned.
     * Otherwise the result is the given count followed by the "praised" text.
     */
    final String addPraise(DHArticleBean.ArticleDataListDetails details, int praiseCount) {
        String result = null;
        if (details.praise_count <= 4 && details.articleExt != null) {
            // The added entry is built from the logged-in account's nickname and uin, so the
            // joined names end with the current user.
            PraiseUsers praiseUsers = new PraiseUsers(UserAccount.getInstance(AppHelper.getContext()).getNickname(), UserAccount.getInstance(AppHelper.getContext()).getUin());
            if (details.articleExt.praiseUsers == null)
                details.articleExt.praiseUsers = new LinkedList<PraiseUsers>();
            details.articleExt.praiseUsers.add(praiseUsers);
            result = listToName(details.articleExt.praiseUsers);
        } else {
            result = praiseCount + AppHelper.getString(R.string.DH_community_comment_praiseed);
        }
        return result;
    }

    /**
     * Requires details.articleExt to be non-null, because it is read without a check. Removes the
     * current user from the praiser list and returns the joined remaining names. It returns null
     * when there is no list, or when the list held one entry before removal, and callers then hide
     * the praise line. The praiseCount argument is not read.
     */
    final String cancelPraise(DHArticleBean.ArticleDataListDetails details, int praiseCount) {
        List<PraiseUsers> praiseUsers = details.articleExt.praiseUsers;
        String result = null;
        if (praiseUsers != null) {
            if (praiseUsers.size() == 1) {
                cancelMyPraise(details);
            } else if (praiseUsers.size() == 6) {
                cancelMyPraise(details);
                result = listToName(details.articleExt.praiseUsers);
            } else { //正常取消点赞
                cancelMyPraise(details);
                result = listToName(details.articleExt.praiseUsers);
            }
        }
        return result;
    }


    /**
     * Joins nicknames with " , " and no trailing separator. For example, [a, b, c] gives "a , b ,
     * c", an empty list gives an empty string, and a null list gives null.
     */
    private String listToName(List<PraiseUsers> praiseUsers) {
        String result;
        if (praiseUsers == null) {
            result = null;
        } else {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < praiseUsers.size(); i++) {
                if (i != praiseUsers.size() - 1) {
                    builder.append(praiseUsers.get(i).nickName + " , ");
                } else {
                    builder.append(praiseUsers.get(i).nickName);
                }
            }
            result = builder.toString();
        }
        return result;
    }

    /**
     * Removes entries whose uin equals the logged-in account's uin. It mutates the list held by
     * details in place.
     */
    private void cancelMyPraise(DHArticleBean.ArticleDataListDetails details) {
        List<PraiseUsers> praiseUsers = details.articleExt.praiseUsers;
        for (int i = 0; i < praiseUsers.size(); i++) {
            if (praiseUsers.get(i).uin == UserAccount.getInstance(AppHelper.getContext()).getUin())
                praiseUsers.remove(i);
        }
    }

    /**
     * Opens the home page of the first praiser whose nickname equals the tapped word. If nothing
     * matches, nothing happens.
     */
    final void matchPraiseNick(List<PraiseUsers> nicks, String nickName) {
        for (PraiseUsers nick : nicks) {
            if (nickName.equals(nick.nickName)) {
                communityUtils.startHomePage(nick.uin);
                break;
            }
        }
    }

    /**
     * Opens the comment screen for this article. The flag decides whether the input field starts
     * visible, and the author's uin is passed along.
     */
    final void startMessageActivity(DHArticleBean.ArticleDataListDetails details, boolean isShowInput) {
        Intent intent = new Intent(DHCommunityArticalDetailsActivity.this, DHMessageActivity.class);
        intent.putExtra("community_message_id", details.id);
        intent.putExtra("comment_show_input", isShowInput);
        intent.putExtra("community_artical_uin", details.uin);
        startActivity(intent);
    }


    /**
     * Launches the news index screen instead of finishing when the article was opened from the
     * yunba message path.
     */
    @Override
    public void onBackPressed() {
        if (isFromYunBa) {
            startActivity(new Intent(this, DHCommunityNewsIndexActivity.class));
        } else
            super.onBackPressed();
    }

    /**
     * Pull-to-refresh reloads the same article by id. The result replaces details and rebuilds the
     * views.
     */
    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        presenter.requestArticalData(postID);
    }

    /**
     * Null-checked because a load result can arrive when the loaded view was never inflated.
     */
    private void refreshComplete() {
        if (refreshScrollView != null)
            refreshScrollView.onRefreshComplete();
    }

    /**
     * Opens the full praiser list. The article id is sent under the "community_artical_uin" key.
     */
    final void starPaiaseActivity() {
        Intent intent = new Intent(DHCommunityArticalDetailsActivity.this, DHPraiseUserActivity.class);
        intent.putExtra("community_artical_uin", details.id);
        startActivity(intent);
    }


    /**
     * Pops the large filled heart from 10% to full size over 300 ms, holds it, then fades it out.
     * The source view stays disabled until the whole set ends and the heart is hidden.
     */
    final void animatePhotoLike(final View originView, final ImageView imageView) {
        imageView.setImageResource(R.drawable.dm_post_like_fill_large);
        imageView.setVisibility(View.VISIBLE);
        imageView.setScaleY(0.1f);
        imageView.setScaleX(0.1f);
        imageView.setAlpha(1f);
        AnimatorSet animatorSet = new AnimatorSet();
        originView.setEnabled(false);
        ObjectAnimator bgScaleYAnim = ObjectAnimator.ofFloat(imageView, "scaleY", 0.1f, 1f);
        bgScaleYAnim.setDuration(300);
        bgScaleYAnim.setInterpolator(DECCELERATE_INTERPOLATOR);
        ObjectAnimator bgScaleXAnim = ObjectAnimator.ofFloat(imageView, "scaleX", 0.1f, 1f);
        bgScaleXAnim.setDuration(300);
        bgScaleXAnim.setInterpolator(DECCELERATE_INTERPOLATOR);
        ObjectAnimator bgAlphaAnim = ObjectAnimator.ofFloat(imageView, "alpha", 1f, 0f);
        bgAlphaAnim.setDuration(300);
        bgAlphaAnim.setInterpolator(DECCELERATE_INTERPOLATOR);
        animatorSet.playTogether(bgScaleYAnim, bgScaleXAnim);
        // The fade waits for both a 1000 ms delay animator and the Y scale. The delay is the
        // longer of the two, so the fade runs from about 1000 ms to 1300 ms.
        animatorSet.play(bgAlphaAnim).after(1000).after(bgScaleYAnim);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                originView.setEnabled(true);
                imageView.setVisibility(View.GONE);
            }
        });
        animatorSet.start();
    }

    /**
     * After a 500 ms start delay, switches the overlay to the outline heart and shrinks it from
     * full size to 10% over 300 ms, then hides it. The source view is disabled from the start of
     * the animation until it ends or is cancelled.
     */
    final void animatePhotoNotLike(final View originView, final ImageView imageView) {
        imageView.setAlpha(1f);
        imageView.setScaleY(1f);
        imageView.setScaleX(1f);
        imageView.setVisibility(View.VISIBLE);
        AnimatorSet animatorSet = new AnimatorSet();

        ObjectAnimator bgScaleYAnim = ObjectAnimator.ofFloat(imageView, "scaleY", 1f, 0.1f);
        bgScaleYAnim.setDuration(300);
        bgScaleYAnim.setInterpolator(DECCELERATE_INTERPOLATOR);
        ObjectAnimator bgScaleXAnim = ObjectAnimator.ofFloat(imageView, "scaleX", 1f, 0.1f);
        bgScaleXAnim.setDuration(300);
        bgScaleXAnim.setInterpolator(DECCELERATE_INTERPOLATOR);


        animatorSet.playTogether(bgScaleYAnim, bgScaleXAnim);
        animatorSet.setStartDelay(500);
        animatorSet.setInterpolator(DECCELERATE_INTERPOLATOR);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The image is swapped here, at the animation start rather than before the delay.
                // Until then the overlay shows its previous image at full size.
                imageView.setImageResource(R.drawable.dm_post_like_large);
                originView.setEnabled(false);
            }

            @Override
            public void onAnimationResume(Animator animation) {
                super.onAnimationResume(animation);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                // Re-enables the source view on cancel as well as on end, so an interrupted
                // animation does not leave the image unable to take taps.
                originView.setEnabled(true);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                originView.setEnabled(true);
                imageView.setVisibility(View.GONE);
            }
        });
        animatorSet.start();
    }

    /**
     * Saves only the base class state. The article is not stored, so a recreated screen depends on
     * its intent extras again.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
