/*
 * Binds message rows. Each row gets a linkable text built from the sender's nick, the message
 * content and a relative time, with link taps routed to hashtag or homepage screens. Glide loads
 * the sender's avatar and the article image, and swithStyle sets which widgets show for the
 * message type. The follow button goes through DHListFansView.attend and writes the returned state
 * back into the message, so a later rebind shows the new state.
 */
package com.pelrador.app.dhertool.community.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.base.BaseListAdapter;
import com.pelrador.app.dhertool.base.CommonViewHolder;
import com.pelrador.app.dhertool.base.ResultCallback;
import com.pelrador.app.dhertool.community.activity.DHCommunityArticalDetailsActivity;
import com.pelrador.app.dhertool.community.bean.DHMessageBean;
import com.pelrador.app.dhertool.community.utils.DHCommunityUtils;
import com.pelrador.app.dhertool.community.view.DHListFansView;
import com.pelrador.app.dhertool.community.view.hashtagview.DHLinkableTextView;
import com.pelrador.app.dhertool.util.TimeUtils;

import java.util.List;

/**
 * 消息的adapter
 */
public class DHNewsAdapter extends BaseListAdapter<DHMessageBean.DHMessage> {

    /**
     * Built in the constructor from mContext; used for navigation and for handling error codes
     * from follow requests.
     */
    DHCommunityUtils utils;

    public DHNewsAdapter(Context context, List<DHMessageBean.DHMessage> datas,
                         int layoutId) {
        super(context, datas, layoutId);
        utils = new DHCommunityUtils(mContext);
    }

    @Override
    public void convert(CommonViewHolder holder, final DHMessageBean.DHMessage object) {
        DHLinkableTextView message = (DHLinkableTextView) holder.getView(R.id
                .news_message);
        String time = TimeUtils.formatTimeAgo(object.createTime, object.timeDiff);
        // For example, nick "Ann", content "liked your post" and time "5m" give "Ann liked your
        // post  5m". The nick and time are also passed to setLinkText on their own.
        String content = object.nick + " " + object.content + "  " + time;
        message.showAandHashtag();
        message.setLinkText(content, object.nick, time).build();
        message.setOnLinkeListener(new DHLinkableTextView.OnLinkeListener() {
            @Override
            public void onLinkeNickName(String id) {

            }

            @Override
            public void onLinkeHashtag(String word) {
                // A word starting with "#" opens the hashtag page and one starting with "@" opens
                // a homepage by that word. Any other link opens the sender's homepage by sendUin.
                if (word.startsWith("#")) {
                    utils.startHashTag(word);
                } else if (word.startsWith("@")) {
                    utils.startHomePage(word);
                } else {
                    utils.startHomePage(object.sendUin);
                }
            }
        });
        ImageView ivNews = (ImageView) holder.getView(R.id.news_iv);
        ImageView friendAvater = (ImageView) holder.getView(R.id.friend_avatar);
        final DHListFansView friendFans = (DHListFansView) holder.getView(R.id.friend_fans_view);
        View appealView = holder.getView(R.id.news_appeal_view);
        // Rows are recycled, so the follow state is set again on every bind from this message's
        // attended value.
        friendFans.changeFansState(object.ext.attended);
        appealView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Casts mContext to Activity, so this adapter must be built with an Activity context or
        // binding throws ClassCastException.
        Glide.with((Activity) mContext).load(object.sendHeader).error(R.drawable.dh_default_head)
                .placeholder(R.drawable.dh_default_head).dontAnimate().thumbnail(0.7f).into(friendAvater);
        Glide.with((Activity) mContext).load(object.ext.articleImg).thumbnail(0.7f).dontAnimate().into(ivNews);
        // Passes null for the message view; swithStyle switches only on object.type.
        swithStyle(ivNews, friendFans, null, appealView, object);

        friendFans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                friendFans.attend(object.ext.attended, object.sendUin, new ResultCallback() {
                    @Override
                    public void finish(Object o) {
                        // Stores the new state on the message itself, so the next bind of this row
                        // and the next attend call use it. The cast assumes the callback delivers
                        // an Integer.
                        object.ext.attended = (int) o;
                    }

                    @Override
                    public void error(Object o) {
                        utils.checkCode(o);
                    }
                });
            }
        });
        // Tapping the article image opens the article details screen for ext.articleId.
        holder.getView(R.id.news_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext,
                        DHCommunityArticalDetailsActivity.class);
                intent.putExtra("community_artical_id", object
                        .ext.articleId);
                mContext.startActivity(intent);
            }
        });
        friendAvater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                utils.startHomePage(object.sendUin);
            }
        });
    }

    /**
     * Types 1, 2 and 3 show the article image and hide the follow and appeal views. Type 4 shows
     * the follow view, hides the image and leaves the appeal view's visibility as it was. Any
     * other type changes nothing, so a recycled row keeps whatever visibility its last bind set.
     */
    public void swithStyle(ImageView ivNews, DHListFansView friendFans, TextView message,
                   View appealView, DHMessageBean.DHMessage object) {
        switch (object.type) {
            case 1:
                ivNews.setVisibility(View.VISIBLE);
                friendFans.setVisibility(View.GONE);
                appealView.setVisibility(View.GONE);
                break;
            case 2:
                ivNews.setVisibility(View.VISIBLE);
                friendFans.setVisibility(View.GONE);
                appealView.setVisibility(View.GONE);
                break;

            case 4:
                ivNews.setVisibility(View.GONE);
                friendFans.setVisibility(View.VISIBLE);
                break;
            case 3:
                ivNews.setVisibility(View.VISIBLE);
                friendFans.setVisibility(View.GONE);
                appealView.setVisibility(View.GONE);
                break;
        }
    }
}
