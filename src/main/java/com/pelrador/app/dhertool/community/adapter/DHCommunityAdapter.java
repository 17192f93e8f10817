/*
 * Binds community article records into list rows with two layouts chosen per item: a reduced row
 * when the article's extension status is 0, and a full post row with avatar, place name, image,
 * likes and comments. The bind step wires click, double-tap and link listeners that call into
 * DHCommunityUtils or the API manager. The like handlers change the item's praise flag, count and
 * liker list in place, then rebuild the liker text through addPraise, cancelPraise and listToName.
 * A receiver registered in the constructor removes the item held in deleteItem, which is set when
 * a row's more button is tapped, once a matching broadcast arrives. The owner must release that
 * receiver through one of the unregister methods.
 */
package com.pelrador.app.dhertool.community.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.account.UserAccount;
import com.pelrador.app.dhertool.base.CommonViewHolder;
import com.pelrador.app.dhertool.base.ResultCallback;
import com.pelrador.app.dhertool.behavior.BehaviorTracker;
import com.pelrador.app.dhertool.community.DHCommunityAPIManger;
import com.pelrador.app.dhertool.community.activity.DHCommunityContentDetailsActivity;
import com.pelrador.app.dhertool.community.activity.DHPraiseUserActivity;
import com.pelrador.app.dhertool.community.bean.DHArticleBean;
import com.pelrador.app.dhertool.community.bean.PraiseUsers;
import com.pelrador.app.dhertool.community.comment.DHMessageActivity;
import com.pelrador.app.dhertool.community.utils.DHCommunityUtils;
import com.pelrador.app.dhertool.community.view.DHCommentListView;
import com.pelrador.app.dhertool.community.view.DHDoubleClickImageView;
import com.pelrador.app.dhertool.community.view.hashtagview.DHLinkableTextView;
import com.pelrador.app.dhertool.util.AppHelper;
import com.pelrador.app.dhertool.util.MiscUtils;
import com.pelrador.app.dhertool.util.ScreenUtils;
import com.pelrador.app.dhertool.util.TimeUtils;
import com.pelrador.app.dhertool.util.ToastUtils;

import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class DHCommunityAdapter extends DHMultiItemCommonAdapter<DHArticleBean.ArticleDataListDetails> {
    /**
     * Matched against the "code" extra in DeleteArticalBroad; only this value causes the pending
     * item to be removed from the list.
     */
    public static final int DELETE_CODE = -1;
    public static final int COMMENT_CODE = 1;
    /**
     * Handles navigation (home page, hashtag, more menu), like requests and error-code handling
     * for every row; built in the constructor from the adapter's context.
     */
    DHCommunityUtils communityUtils;
    /**
     * One instance shared by every animator in both heart animations.
     */
    private static final DecelerateInterpolator DECCELERATE_INTERPOLATOR = new DecelerateInterpolator();
    private DeleteArticalBroad deleteArticalBroad;
    /**
     * Article whose more button was tapped last; the delete receiver removes exactly this object
     * from mDatas and then resets it to null, and while it is null broadcasts are ignored.
     */
    private DHArticleBean.ArticleDataListDetails deleteItem = null;
    /**
     * Default locale captured once at construction, such as "en_US" or "zh_CN"; only its prefix is
     * checked.
     */
    private String country = Locale.getDefault().toString();
    /**
     * Chooses which positionMap entry is shown as the place name: "cn" when true, "en" when false.
     */
    private boolean isZHLanguage = true;
    /**
     * Passed on to every home-page navigation and decides whether reduced rows show the
     * cancel-like button; it is read at bind time, so a change only shows after the rows are bound
     * again.
     */
    boolean isMyHomePage;

    public void setMyHomePage(boolean myHomePage) {
        isMyHomePage = myHomePage;
    }

    /**
     * Registers the delete receiver on mContext as soon as the adapter exists, so each instance
     * holds its own registration until unRegistAdapterBroad or unregistReceiver is called.
     */
    public DHCommunityAdapter(Context context, List<DHArticleBean.ArticleDataListDetails> mDatas, final int layout) {
        super(context, mDatas, new DHMultiItemTypeSupport<DHArticleBean.ArticleDataListDetails>() {

            @Override
            public int getLayoutId(int position, DHArticleBean.ArticleDataListDetails articleDataListDetails) {
                // A null articleExt or any status other than 0 gets the full post layout; only
                // status 0 gets the reduced layout.
                if (articleDataListDetails.articleExt != null && articleDataListDetails.articleExt.status == 0) {
                    return R.layout.dh_community_artical_list_delete_view;
                } else {
                    return R.layout.dh_content_item_ui;
                }
            }

            @Override
            public int getViewTypeCount() {
                // Must match the two values returned by getItemViewType and the two layouts
                // returned by getLayoutId.
                return 2;
            }

            @Override
            public int getItemViewType(int position, DHArticleBean.ArticleDataListDetails articleDataListDetails) {
                // Uses the same test as getLayoutId, so type 0 always pairs with the reduced
                // layout and a recycled view is never rebound with the other layout.
                if (articleDataListDetails.articleExt != null && articleDataListDetails.articleExt.status == 0)
                    return 0;
                else
                    return 1;
            }
        });
        deleteArticalBroad = new DeleteArticalBroad();
        // Listens for the "deleteArtical" action; the broadcast is expected once an article
        // removal finishes elsewhere.
        mContext.registerReceiver(deleteArticalBroad, new IntentFilter("deleteArtical"));
        communityUtils = new DHCommunityUtils(mContext);
        // For example "en_GB" sets the flag to false, while "zh_CN" or any other non-English
        // locale keeps the Chinese place name.
        if (country.startsWith(Language.EN)) {
            isZHLanguage = false;
        } else {
            isZHLanguage = true;
        }
    }

    /**
     * Runs the main constructor first, which has already registered the receiver, then overrides
     * the home-page flag.
     */
    public DHCommunityAdapter(Context context, List<DHArticleBean.ArticleDataListDetails> mDatas, final int layout, boolean isMyHomePage) {
        this(context, mDatas, layout);
        this.isMyHomePage = isMyHomePage;
    }


    /**
     * Dispatches on the layout id the holder was inflated with, which getLayoutId chose for this
     * item.
     */
    @Override
    public void convert(CommonViewHolder helper, final DHArticleBean.ArticleDataListDetails item) {
        switch (helper.getLayoutId()) {
            case R.layout.dh_community_artical_list_delete_view:
                RelativeLayout bg = helper.getView(R.id.communtiy_artical_delete_bg);
                LinearLayout.LayoutParams bg_lp = (LinearLayout.LayoutParams) bg.getLayoutParams();
                // Makes the reduced row 9/16 of the screen width tall; for example, a 1080 px
                // screen gives 67.5 per unit and a height of 607 px.
                float width = ScreenUtils.getScreenWidth(mContext) / 16.0f;
                bg_lp.height = (int) (9 * width);
                ImageView avatarIm = helper.getView(R.id.dh_circleiv_avatar_delete);
                // The cast requires mContext to be an Activity; Glide ties the request to that
                // activity's lifecycle.
                Glide.with((Activity) mContext).load(item.header)
                        .placeholder(R.drawable.dh_default_head).error(R.drawable.dh_default_head)
                        .dontAnimate().into(avatarIm);
                avatarIm.setOnClickListener(new ItemOnClickListener(item));
                helper.setText2(R.id.tv_nickname_delete, item.nick);
                helper.getView(R.id.tv_nickname_delete).setOnClickListener(new ItemOnClickListener(item));
                helper.setText2(R.id.tv_time_delete, TimeUtils.formatTimeAgo(item.dtime, item.timeDiff));
                TextView addressTv = helper.getView(R.id.tv_address_delete);

                // Whether the place appears depends only on a non-blank "cn" entry; the language
                // flag then picks which entry is displayed.
                if (item.articleExt != null && item.articleExt.positionMap != null && item.articleExt.positionMap.size() > 0 && !MiscUtils.isBlank(item.articleExt.positionMap.get("cn"))) {
                    addressTv.setVisibility(View.VISIBLE);
                    if (isZHLanguage)
                        addressTv.setText(item.articleExt.positionMap.get("cn"));
                    else {
                        addressTv.setText(item.articleExt.positionMap.get("en"));
                    }
                } else {
                    addressTv.setVisibility(View.GONE);
                }
                TextView textView = helper.getView(R.id.praise_cancel);
                // The cancel-like button appears only on the user's own home page, and its tap
                // goes to the praise_cancel case of ItemOnClickListener.
                if (isMyHomePage)
                    textView.setVisibility(View.VISIBLE);
                else textView.setVisibility(View.GONE);
                textView.setOnClickListener(new ItemOnClickListener(item));
                break;
            case R.layout.dh_content_item_ui:
                // Passes the article id as a string to the tracker on every bind of a full row,
                // rebinds while scrolling included.
                BehaviorTracker.getInstance().track(item.id + "");
                final ImageView praiseHeadImageView = helper.getView(R.id.artical_praise_head_im);
                final View praiseIconView = helper.getView(R.id.artical_praise_icon_im);
                final DHLinkableTextView dhTitleTextView = helper.getView(R.id.article_title);
                // Clears text left over from a recycled row before deciding whether to show the
                // author's comment as the title.
                dhTitleTextView.setLinkText("").build();
                // The title is filled only from a comment flagged as written by the article's
                // author; any other case hides the title view.
                if (item.articleExt != null && item.articleExt.comment != null && item.articleExt.comment.author) {
                    dhTitleTextView.showAandHashtag();
                    dhTitleTextView.setVisibility(View.VISIBLE);
                    // Long comments are cut to their first 49 characters plus "..."; for example,
                    // a 60-character comment shows 52 characters.
                    if (item.articleExt.comment.content.length() > 50) {
                        String s = item.articleExt.comment.content.substring(0, 49) + "...";
                        dhTitleTextView.setLinkText(s).build();
                    } else {
                        dhTitleTextView.setLinkText(item.articleExt.comment.content).build();
                    }
                    dhTitleTextView.setOnLinkeListener(new DHLinkableTextView.OnLinkeListener() {
                        @Override
                        public void onLinkeNickName(String nick) {

                        }

                        @Override
                        public void onLinkeHashtag(String nick) {
                            // Link text starting with "#" opens the hashtag page and text starting
                            // with "@" opens that user's home page; other text is ignored.
                            if (nick.startsWith("#"))//hashtag
                                communityUtils.startHashTag(nick);
                            else if (nick.startsWith("@")) {
                                communityUtils.startHomePage(nick);
                            }
                        }
                    });

                } else {
                    dhTitleTextView.setVisibility(View.GONE);
                }
                TextView addressTextView = helper.getView(R.id.artical_addres_tv);
                if (item.articleExt != null && item.articleExt.positionMap != null && item.articleExt.positionMap.size() > 0 && !MiscUtils.isBlank(item.articleExt.positionMap.get("cn"))) {
                    addressTextView.setVisibility(View.VISIBLE);
                    if (isZHLanguage)
                        addressTextView.setText(item.articleExt.positionMap.get("cn"));
                    else {
                        addressTextView.setText(item.articleExt.positionMap.get("en"));
                    }
                } else {
                    addressTextView.setVisibility(View.GONE);
                }
                helper.setText2(R.id.artical_nickname_tv, item.nick);
                helper.getView(R.id.artical_nickname_tv).setOnClickListener(new ItemOnClickListener(item));
                helper.setText2(R.id.artical_time_tv, TimeUtils.formatTimeAgo(item.dtime, item.timeDiff));
                final DHLinkableTextView praiseCountTextView = helper.getView(R.id.artical_praise_count_tv);
                // Resets the recycled like line; the "(\w+)" pattern makes each run of word
                // characters a tappable link.
                praiseCountTextView.setLinkText("").setLinkePattern("(\\w+)").build();
                // The like line and its icon are hidden when there are no likes or no liker names
                // to show.
                if (item.praise_count <= 0 || item.articleExt == null || item.articleExt.praiseUsers == null || item.articleExt.praiseUsers.size() <= 0) {
                    praiseCountTextView.setVisibility(View.GONE);
                    praiseIconView.setVisibility(View.GONE);
                } else {
                    praiseCountTextView.setVisibility(View.VISIBLE);
                    praiseIconView.setVisibility(View.VISIBLE);
                    // The count text is used only when the count is above 9 and at least 9 likers
                    // are known; for example, 12 likes with 9 names shows "12" plus the like
                    // string, while 12 likes with 5 names lists the 5 names.
                    if (item.praise_count > 9 && item.articleExt.praiseUsers.size() >= 9) {
                        String praise = item.praise_count + AppHelper.getString(R.string.DH_community_comment_praise);
                        praiseCountTextView.setLinkText(praise + "").setLinkePattern("(\\w+)").build();
                    } else {
                        praiseCountTextView.setLinkText(listToName(item.articleExt.praiseUsers)).setLinkePattern("(\\w+)").build();
                    }
                    praiseCountTextView.setOnLinkeListener(new DHLinkableTextView.OnLinkeListener() {
                        @Override
                        public void onLinkeNickName(String nick) {

                        }

                        @Override
                        public void onLinkeHashtag(String nick) {
                            // With more than 9 likes by count or by list, any tapped word opens
                            // the full liker page for this article id; otherwise the tapped word
                            // is looked up among the listed names.
                            if (item.praise_count > 9 || item.articleExt.praiseUsers.size() > 9)
                                starPaiaseActivity(item.id);
                            else matchPraiseNick(item.articleExt.praiseUsers, nick);
                        }
                    });
                }
                // For example, with picNum 4 this shows the look-all string, two spaces, then
                // "(4", the unit string and ")".
                helper.setText2(R.id.artical_expand_tv, AppHelper.getString(R.string.DH_look_all) + "  ("
                        + item.picNum + AppHelper.getString(R.string.dh_community_zhang) + ")");
                final View expendLinear = helper.getView(R.id.artical_expand_ll);
                final ImageView portraitImageView = helper.getView(R.id.artical_avatar_im);
                final View commentTextView = helper.getView(R.id.artical_comment_tv);
                final DHDoubleClickImageView lagerImageView = helper.getView(R.id.artical_lager_im);
                final View noLoadImageView = helper.getView(R.id.artical_noload_rl);
                DHCommentListView collComments = helper.getView(R.id.artical_comment_coll_ll);
                // Rebuilds the comment preview from this item on every bind, so a recycled view
                // shows only this article's comments.
                collComments.addCommentToLinearLayout(item);
                collComments.setOnCommentListViewListener(new DHCommentListView.CommentListViewListener() {
                    @Override
                    public void startHome(String nikName) {
                        communityUtils.startHomePage(nikName);
                    }

                    @Override
                    public void startHashtag(String hashTag) {
                        communityUtils.startHashTag(hashTag);
                    }

                    @Override
                    public void startMessage() {
                        startMessageActivity(item, false);
                    }

                    @Override
                    public void startNikc(int uin) {
                        communityUtils.startHomePage(uin, isMyHomePage);
                    }
                });
                // Tapping the comment area opens the message page without focusing the input, and
                // only for posts already on the server.
                collComments.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isWebImage(item.image)) {
                            startMessageActivity(item, false);
                        }
                    }
                });
                final View addComment = helper.getView(R.id.artical_more_im);
                final ImageView praiseImageView = helper.getView(R.id.artical_praise_im);
                // A praise value of 1 means the signed-in user has liked this post, shown as a
                // filled heart.
                if (item.praise == 1) {
                    praiseImageView.setImageResource(R.drawable.dm_post_like_fill);
                } else {
                    praiseImageView.setImageResource(R.drawable.dm_post_like);
                }
                portraitImageView.setOnClickListener(new ItemOnClickListener(item));
                Glide.with((Activity) mContext).load(item.header).dontAnimate().error(R.drawable.dh_default_head).placeholder(R.drawable.dh_default_head).into(portraitImageView);
                addComment.setOnClickListener(new ItemOnClickListener(item));
                // Local (unsent) images still get sized and loaded, but they get no placeholder toggle.
                if (isWebImage(item.image)) {
                    setImageLayoutParams(dhTitleTextView, lagerImageView, noLoadImageView, expendLinear, item);
                    // isNoLoad is set by the load-failure listener in setImageLayoutParams and
                    // kept on the item, so a recycled row shows the tap-to-load view again.
                    if (!item.isNoLoad) {
                        lagerImageView.setVisibility(View.VISIBLE);
                        noLoadImageView.setVisibility(View.INVISIBLE);
                    } else {
                        lagerImageView.setVisibility(View.INVISIBLE);
                        noLoadImageView.setVisibility(View.VISIBLE);
                    }
                    // Tapping the tap-to-load view clears the flag, shows the image view and
                    // starts the load again.
                    noLoadImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            noLoadImageView.setVisibility(View.INVISIBLE);
                            lagerImageView.setVisibility(View.VISIBLE);
                            item.isNoLoad = false;
                            setImageLayoutParams(dhTitleTextView, lagerImageView, noLoadImageView, expendLinear, item);
                        }
                    });
                } else {
                    setImageLayoutParams(dhTitleTextView, lagerImageView, noLoadImageView, expendLinear, item);
                }
                expendLinear.setOnClickListener(new ItemOnClickListener(item));
                // The comment button opens the same message page as the comment area, but with the
                // input focused.
                commentTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isWebImage(item.image)) {
                            startMessageActivity(item, true);
                        }
                    }
                });
                lagerImageView.setOnClickListener(new ItemOnClickListener(item));
                // A double tap toggles the like rather than only adding one; cY is the tap height
                // that places the large heart.
                lagerImageView.registerDoubleClickListener(new DHDoubleClickImageView.OnDoubleClickListener() {
                    @Override
                    public void OnDoubleClick(final float cY) {
                        if (isWebImage(item.image)) {
                            // The current praise value goes to the server, and the item and UI
                            // change only in finish, so a failed request leaves the row as it was.
                            communityUtils.requestPraise(item.id, item.praise, new ResultCallback() {
                                @Override
                                public void finish(Object o) {
                                    if (item.praise == 0) {
                                        item.praise = 1;
                                        // The count is raised before addPraise runs, because
                                        // addPraise decides between names and count text from the
                                        // new value.
                                        item.praise_count++;
                                        praiseHeadImageView.setImageResource(R.drawable.dm_post_like_fill_large);
                                        praiseImageView.setImageResource(R.drawable.dm_post_like_fill);
                                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) praiseHeadImageView.getLayoutParams();
                                        // Moves the large heart to the tapped height plus 16 dp
                                        // inside the image's RelativeLayout before it animates.
                                        layoutParams.topMargin = (int) cY + AppHelper.dpToPx(16);
                                        praiseHeadImageView.requestLayout();
                                        animatePhotoLike(lagerImageView, praiseHeadImageView);
                                        String praiseStr = addPraise(item, item.praise_count);
                                        if (praiseStr != null) {
                                            if (praiseCountTextView.getVisibility() != View.VISIBLE) {
                                                praiseCountTextView.setVisibility(View.VISIBLE);
                                                praiseIconView.setVisibility(View.VISIBLE);
                                            }
                                            praiseCountTextView.setLinkText(praiseStr).setLinkePattern("(\\w+)").build();
                                        } else if (praiseCountTextView.getVisibility() == View.VISIBLE) {
                                            praiseCountTextView.setVisibility(View.GONE);
                                            praiseIconView.setVisibility(View.GONE);
                                        }
                                    } else {
                                        item.praise = 0;
                                        // The count is lowered before cancelPraise runs;
                                        // cancelPraise returns null when the count reaches 0,
                                        // which hides the like line.
                                        item.praise_count--;
                                        praiseImageView.setImageResource(R.drawable.dm_post_like);
                                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) praiseHeadImageView.getLayoutParams();
                                        layoutParams.topMargin = (int) cY + AppHelper.dpToPx(16);
                                        praiseHeadImageView.requestLayout();
                                        animatePhotoNotLike(lagerImageView, praiseHeadImageView);
                                        String praiseStr = cancelPraise(item, item.praise_count);
                                        if (praiseStr != null) {
                                            if (praiseCountTextView.getVisibility() != View.VISIBLE) {
                                                praiseCountTextView.setVisibility(View.VISIBLE);
                                                praiseIconView.setVisibility(View.VISIBLE);
                                            }
                                            praiseCountTextView.setLinkText(praiseStr).setLinkePattern("(\\w+)").build();
                                        } else {
                                            praiseCountTextView.setVisibility(View.GONE);
                                            praiseIconView.setVisibility(View.GONE);
                                        }
                                    }
                                }

                                @Override
                                public void error(Object o) {
                                    communityUtils.checkCode(o);
                                }
                            });
                        }
                    }
                });
                praiseImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isWebImage(item.image)) {
                            // The button stays disabled until finish or error runs, so a second
                            // tap can't send another toggle for this item while one is pending;
                            // both callbacks enable it again.
                            praiseImageView.setClickable(false);
                            communityUtils.requestPraise(item.id, item.praise, new ResultCallback() {
                                @Override
                                public void finish(Object o) {
                                    // Same toggle as the double tap, but it checks for an existing
                                    // like first and plays no heart animation.
                                    if (item.praise == 1) {
                                        item.praise = 0;
                                        item.praise_count--;
                                        praiseImageView.setImageResource(R.drawable.dm_post_like);
                                        String praiseStr = cancelPraise(item, item.praise_count);
                                        if (praiseStr != null) {
                                            if (praiseCountTextView.getVisibility() != View.VISIBLE) {
                                                praiseCountTextView.setVisibility(View.VISIBLE);
                                                praiseIconView.setVisibility(View.VISIBLE);
                                            }
                                            praiseCountTextView.setLinkText(praiseStr).setLinkePattern("(\\w+)").build();
                                        } else {
                                            praiseCountTextView.setVisibility(View.GONE);
                                            praiseIconView.setVisibility(View.GONE);
                                        }
                                    } else {
                                        item.praise_count++;
                                        item.praise = 1;
                                        praiseImageView.setImageResource(R.drawable.dm_post_like_fill);
                                        String praiseStr = addPraise(item, item.praise_count);
                                        if (praiseStr != null) {
                                            if (praiseCountTextView.getVisibility() != View.VISIBLE) {
                                                praiseCountTextView.setVisibility(View.VISIBLE);
                                                praiseIconView.setVisibility(View.VISIBLE);
                                            }
                                            praiseCountTextView.setLinkText(praiseStr).setLinkePattern("(\\w+)").build();
                                        } else if (praiseCountTextView.getVisibility() == View.VISIBLE) {
                                            praiseCountTextView.setVisibility(View.GONE);
                                            praiseIconView.setVisibility(View.GONE);
                                        }
                                    }
                                    praiseImageView.setClickable(true);
                                }

                                @Override
                                public void error(Object o) {
                                    communityUtils.checkCode(o);
                                    praiseImageView.setClickable(true);
                                }
                            });
                        }
                    }
                });
                break;
        }
    }

    /**
     * Locale prefix compared in the constructor to detect English.
     */
    class Language {
        public static final String EN = "en";
    }

    /**
     * Opens the message page with the article id, whether the input should get focus and the
     * author's uin as extras.
     */
    final void startMessageActivity(DHArticleBean.ArticleDataListDetails cItem, boolean isInputFocus) {
        Intent task = new Intent(mContext, DHMessageActivity.class);
        task.putExtra("community_message_id", cItem.id);
        task.putExtra("comment_show_input", isInputFocus);
        task.putExtra("community_artical_uin", cItem.uin);
        mContext.startActivity(task);
    }

    /**
     * Releases the receiver registered in the constructor; it shares that single registration with
     * unregistReceiver, so only one of the two may run once, because Android throws
     * IllegalArgumentException when a receiver is unregistered again.
     */
    public void unRegistAdapterBroad() {
        if (deleteArticalBroad != null)
            mContext.unregisterReceiver(deleteArticalBroad);
    }

    /**
     * 文章删除后，从列表中移除对应条目
     */
    class DeleteArticalBroad extends BroadcastReceiver {

        /**
         * Only a pending deleteItem and the delete code lead to removal; clearing deleteItem
         * afterwards makes a repeated broadcast do nothing.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (deleteItem != null) {
                int code = intent.getIntExtra("code", -1);
                switch (code) {
                    case DELETE_CODE:
                        mDatas.remove(deleteItem);
                        notifyDataSetChanged();
                        deleteItem = null;
                        break;
                }
            }
        }
    }

    /**
     * Called with the article id, which goes in the "community_artical_uin" extra for the liker
     * list page.
     */
    final void starPaiaseActivity(int articalUin) {
        Intent task = new Intent(mContext, DHPraiseUserActivity.class);
        task.putExtra("community_artical_uin", articalUin);
        mContext.startActivity(task);
    }

    /**
     * Sends the whole item as a Serializable in the Bundle and replaces the opening transition
     * with a fade-in, which requires mContext to be an Activity.
     */
    public void starLargeImageActivity(DHArticleBean.ArticleDataListDetails item) {
        Intent task = new Intent();
        task.setClass(mContext, DHCommunityContentDetailsActivity.class);
        Bundle data = new Bundle();
        data.putSerializable("articleDataDetails", item);
        task.putExtras(data);
        mContext.startActivity(task);
        ((Activity) mContext).overridePendingTransition(R.anim.dh_alpha_in, 0);
    }

    /**
     * Sizes the image and its tap-to-load view to the screen width with the source aspect ratio,
     * loads the cropped image when one exists, and shows the expand row only in that case.
     */
    final void setImageLayoutParams(final DHLinkableTextView dhTitleTextView, final ImageView lagerImageView, final View noLoadImageView, final View expendLinear, final DHArticleBean.ArticleDataListDetails articleDataListDetails) {
        int displayHeight, displayWidth, screenWidth = ScreenUtils.getScreenWidth(mContext);
        final String imageUrl = articleDataListDetails.image_cut != null ? articleDataListDetails.image_cut : articleDataListDetails.image;
        final int visibility;
        if (articleDataListDetails.image_cut != null) {
            // Scales the crop to the full screen width; for example, a 1080 px screen and a 540 by
            // 720 crop give a factor of 2.0 and a height of 1440 px.
            double px = 1.0 * screenWidth / articleDataListDetails.cut_width * 1.0;
            displayHeight = (int) (px * articleDataListDetails.cut_height);
            // A crop exists, so the expand row is shown to let the user open the full picture.
            visibility = View.VISIBLE;

        } else {
            double px = 1.0 * screenWidth / articleDataListDetails.width * 1.0;
            displayHeight = (int) (px * articleDataListDetails.height);
            visibility = View.GONE;

        }

        // One LayoutParams object sizes both views, so swapping between the image and the
        // tap-to-load view doesn't shift the row.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, displayHeight);
        lagerImageView.setLayoutParams(lp);
        noLoadImageView.setLayoutParams(lp);
        // In Glide 3, Integer.MIN_VALUE for both sides is Target.SIZE_ORIGINAL, meaning no
        // downscaling; SOURCE caches the original download on disk.
        Glide.with((Activity) mContext)
                .load(imageUrl)
                .override(Integer.MIN_VALUE, Integer.MIN_VALUE)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .listener(new CommonRequest(articleDataListDetails) {
                    @Override
                    public void onException(Exception e, Object model, Target target, boolean isFirstResource, DHArticleBean.ArticleDataListDetails articleDataListDetails) {
                        articleDataListDetails.isNoLoad = true;
                        noLoadImageView.setVisibility(View.VISIBLE);
                        lagerImageView.setVisibility(View.INVISIBLE);
                    }
                })
                .into(lagerImageView);
        expendLinear.setVisibility(visibility != View.GONE ? View.VISIBLE : View.GONE);
    }

    /**
     * 在点赞用户中查找昵称，找到后打开其主页
     */
    final void matchPraiseNick(List<PraiseUsers> value, String nick) {
        // Opens the home page of the first liker whose nickname matches the tapped word exactly,
        // then stops.
        for (PraiseUsers user : value) {
            if (nick.equals(user.nickName)) {
                communityUtils.startHomePage(user.uin, isMyHomePage);
                break;
            }
        }
    }

    /**
     * Joins nicknames with " , "; for example, A, B and C give "A , B , C", an empty list gives ""
     * and null gives null.
     */
    private String listToName(List<PraiseUsers> items) {
        if (items == null)
            return null;
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < items.size(); i++) {
            if (i != items.size() - 1)
                builder.append(items.get(i).nickName + " , ");
            else
                builder.append(items.get(i).nickName);
        }
        String praise_array = builder.toString();
        return praise_array;
    }

    final String addPraise(DHArticleBean.ArticleDataListDetails articleDataDetails, int praise_count) {
        String praiseNick = null;
        // praise_count has already been incremented by the caller. Up to 9 likes, the current
        // user's name is appended and all names are shown. Above 9, or without extra data, only
        // the count is shown, e.g. 10 followed by the praise string.
        if (articleDataDetails.articleExt != null && articleDataDetails.praise_count <= 9) {
            String myName = UserAccount.getInstance(AppHelper.getContext()).getNickname();
            int myUin = UserAccount.getInstance(AppHelper.getContext()).getUin();
            PraiseUsers userName = new PraiseUsers(myName, myUin);
            // Creates the list on first use, so liking a post that has no liker list still works.
            if (articleDataDetails.articleExt.praiseUsers == null) {
                articleDataDetails.articleExt.praiseUsers = new LinkedList<>();
            }
            articleDataDetails.articleExt.praiseUsers.add(userName);
            praiseNick = listToName(articleDataDetails.articleExt.praiseUsers);
        } else {
            praiseNick = praise_count + AppHelper.getString(R.string.DH_community_comment_praise);
        }
        return praiseNick;
    }

    /**
     * Removes the signed-in user from the liker list, then picks the text: null at a count of 0,
     * the names for 1 to 9, and the count text above 9, so 10 gives "10" plus the like string;
     * with no extension or no liker list it returns null at once.
     */
    final String cancelPraise(DHArticleBean.ArticleDataListDetails articleDataDetails, int praise_count) {
        String praiseNick = null;
        if (articleDataDetails.articleExt != null && articleDataDetails.articleExt.praiseUsers != null) {
            cancelMyPraise(articleDataDetails);
        } else {
            return praiseNick;
        }
        if (praise_count == 0) {
            praiseNick = null;
        } else if (praise_count <= 9) {
            praiseNick = listToName(articleDataDetails.articleExt.praiseUsers);
        } else if (praise_count > 9) {
            praiseNick = praise_count + AppHelper.getString(R.string.DH_community_comment_praise);
        }

        return praiseNick;
    }

    /**
     * Changes the item's liker list in place by removing entries whose uin matches the signed-in
     * user's uin.
     */
    private void cancelMyPraise(DHArticleBean.ArticleDataListDetails human) {
        List<PraiseUsers> listPraiseUses = human.articleExt.praiseUsers;
        if (listPraiseUses != null || listPraiseUses.size() > 0)
            for (int i = 0; i < listPraiseUses.size(); i++) {
                PraiseUsers userNbame = listPraiseUses.get(i);
                int id = userNbame.uin;
                int myId = UserAccount.getInstance(AppHelper.getContext()).getUin();
                if (id == myId)
                    listPraiseUses.remove(i);
            }
    }

    public void unregistReceiver() {
        if (deleteArticalBroad != null)
            mContext.unregisterReceiver(deleteArticalBroad);
    }

    /**
     * Turns Glide's four-argument failure callback into a five-argument one that also carries the
     * article, so the handler can flag that article; both callbacks return false, leaving Glide's
     * own handling of the result in place.
     */
    public abstract class CommonRequest implements RequestListener {
        DHArticleBean.ArticleDataListDetails articleDataListDetails;

        public CommonRequest(DHArticleBean.ArticleDataListDetails articleDataListDetails) {
            this.articleDataListDetails = articleDataListDetails;
        }

        @Override
        public boolean onException(Exception e, Object model, Target target, boolean isFirstResource) {
            onException(e, model, target, isFirstResource, articleDataListDetails);
            return false;
        }

        @Override
        public boolean onResourceReady(Object resource, Object model, Target target, boolean isFromMemoryCache, boolean isFirstResource) {

            return false;
        }

        public abstract void onException(Exception e, Object model, Target target, boolean isFirstResource, DHArticleBean.ArticleDataListDetails articleDataListDetails);
    }

    /**
     * One listener class serves several views and acts on the clicked view's id; it keeps the item
     * it was bound with.
     */
    class ItemOnClickListener implements View.OnClickListener {
        DHArticleBean.ArticleDataListDetails articleDataListDetails;

        public ItemOnClickListener(DHArticleBean.ArticleDataListDetails articleDataListDetails) {
            this.articleDataListDetails = articleDataListDetails;
        }

        @Override
        public void onClick(View v) {
            // Clicks on posts not yet on the server are ignored, except on reduced rows with
            // status 0, which still respond.
            if (!isWebImage(articleDataListDetails.image) && (articleDataListDetails.articleExt == null || articleDataListDetails.articleExt.status != 0))
                return;
            switch (v.getId()) {
                case R.id.dh_circleiv_avatar_delete:
                case R.id.tv_nickname_delete:
                case R.id.artical_avatar_im:
                case R.id.artical_nickname_tv:
                    communityUtils.startHomePage(articleDataListDetails.uin, isMyHomePage);
                    break;
                // The row is removed only after the server confirms the cancelled like; on failure
                // a toast appears and the row stays.
                case R.id.praise_cancel:
                    DHCommunityAPIManger.getInstance(mContext).requestCancelPraiseArticle(articleDataListDetails.id, new ResultCallback() {
                        @Override
                        public void finish(Object o) {
                            mDatas.remove(articleDataListDetails);
                            notifyDataSetChanged();
                        }

                        @Override
                        public void error(Object error) {
                            ToastUtils.showToast(mContext, R.string.DH_community_praise_cancel_fail);
                        }
                    });
                    break;
                case R.id.artical_expand_ll:
                    starLargeImageActivity(articleDataListDetails);
                    break;
                case R.id.artical_more_im:
                    // Remembers the item so that the delete broadcast can later remove it from the
                    // list.
                    deleteItem = articleDataListDetails;
                    communityUtils.startMore(articleDataListDetails);
                    break;
                case R.id.artical_praise_count_tv:
                    deleteItem = articleDataListDetails;
                    communityUtils.startMore(articleDataListDetails);
                    break;
            }
        }
    }

    /**
     * 点赞动画
     */
    final void animatePhotoLike(final ImageView iv, final ImageView mLikeHeart) {
        // Shows the large filled heart at one tenth of its size and fully opaque, then grows it;
        // the image view is disabled until the animation ends, so it ignores taps meanwhile.
        mLikeHeart.setImageResource(R.drawable.dm_post_like_fill_large);
        mLikeHeart.setVisibility(View.VISIBLE);
        mLikeHeart.setScaleY(0.1f);
        mLikeHeart.setScaleX(0.1f);
        mLikeHeart.setAlpha(1f);

        AnimatorSet animatorSet = new AnimatorSet();
        iv.setEnabled(false);
        ObjectAnimator bounceAnimY = ObjectAnimator.ofFloat(mLikeHeart, "scaleY", 0.1f, 1f);
        bounceAnimY.setDuration(300);
        bounceAnimY.setInterpolator(DECCELERATE_INTERPOLATOR);

        ObjectAnimator bounceAnimX = ObjectAnimator.ofFloat(mLikeHeart, "scaleX", 0.1f, 1f);
        bounceAnimX.setDuration(300);
        bounceAnimX.setInterpolator(DECCELERATE_INTERPOLATOR);

        ObjectAnimator fadeAnim = ObjectAnimator.ofFloat(mLikeHeart, "alpha", 1f, 0f);
        fadeAnim.setDuration(300);
        fadeAnim.setInterpolator(DECCELERATE_INTERPOLATOR);

        animatorSet.playTogether(bounceAnimY, bounceAnimX);
        // The fade starts once both the 1000 ms delay and the vertical growth are done, so it runs
        // from 1000 ms to 1300 ms after start, and the end listener then hides the heart.
        animatorSet.play(fadeAnim).after(1000).after(bounceAnimY);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                iv.setEnabled(true);
                mLikeHeart.setVisibility(View.GONE);
            }
        });
        animatorSet.start();
    }

    /**
     * Reverse of the like animation: shrinks the heart from full size to one tenth, with the
     * outline heart image set when it starts.
     */
    final void animatePhotoNotLike(final ImageView iv, final ImageView mLikeHeart) {
        mLikeHeart.setAlpha(1f);
        mLikeHeart.setScaleY(1f);
        mLikeHeart.setScaleX(1f);
        mLikeHeart.setVisibility(View.VISIBLE);

        AnimatorSet animatorSet = new AnimatorSet();

        ObjectAnimator bounceAnimY = ObjectAnimator.ofFloat(mLikeHeart, "scaleY", 1f, 0.1f);
        bounceAnimY.setDuration(300);
        bounceAnimY.setInterpolator(DECCELERATE_INTERPOLATOR);

        ObjectAnimator bounceAnimX = ObjectAnimator.ofFloat(mLikeHeart, "scaleX", 1f, 0.1f);
        bounceAnimX.setDuration(300);
        bounceAnimX.setInterpolator(DECCELERATE_INTERPOLATOR);

        animatorSet.playTogether(bounceAnimY, bounceAnimX);
        // The shrink starts 500 ms after start(), so it ends at 800 ms; the image view is disabled
        // at start and enabled again on end or cancel.
        animatorSet.setStartDelay(500);
        animatorSet.setInterpolator(DECCELERATE_INTERPOLATOR);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                mLikeHeart.setImageResource(R.drawable.dm_post_like_large);
                iv.setEnabled(false);
            }

            @Override
            public void onAnimationResume(Animator animation) {
                super.onAnimationResume(animation);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                iv.setEnabled(true);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                iv.setEnabled(true);
                mLikeHeart.setVisibility(View.GONE);
            }
        });
        animatorSet.start();
    }


    /**
     * An image already on the server (http or https); anything else is a local, unsent post.
     */
    public static boolean isWebImage(String image) {
        String scheme = image.split("/")[0];
        return "http:".equals(scheme) || "https:".equals(scheme);
    }
}
