/*
 * Binds rows of recommended users, each showing a signature, nick, follow button, avatar and a
 * grid of hashtags from the user's articles. Tapping the avatar or nick opens that user's home
 * page through DHCommunityUtils. The follow button hands the current state to
 * DHListFansView.attend and stores the returned state on the bean. Tapping a hashtag cell opens
 * DHHashtagArticalListActivity with a bundle holding a shifted index and the user's nick, nested
 * under one extra key.
 */
package com.pelrador.app.dhertool.community.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.base.BaseListAdapter;
import com.pelrador.app.dhertool.base.CommonViewHolder;
import com.pelrador.app.dhertool.base.ResultCallback;
import com.pelrador.app.dhertool.community.activity.DHHashtagArticalListActivity;
import com.pelrador.app.dhertool.community.bean.DHRecommendUserBean;
import com.pelrador.app.dhertool.community.utils.DHCommunityUtils;
import com.pelrador.app.dhertool.community.view.DHCircleImageView;
import com.pelrador.app.dhertool.community.view.DHHashtagGridListView;
import com.pelrador.app.dhertool.community.view.DHListFansView;
import com.pelrador.app.dhertool.util.AppHelper;
import com.pelrador.app.dhertool.util.MiscUtils;

import java.util.List;

public class DHCommunityFriendAdapter extends BaseListAdapter<DHRecommendUserBean.RecommendUser> {

    /**
     * Field initializers run after the super constructor returns, so this sees whatever mContext
     * the base class set there.
     */
    DHCommunityUtils communityUtils = new DHCommunityUtils(mContext);

    public DHCommunityFriendAdapter(Context context
            , List<DHRecommendUserBean.RecommendUser> list
            , int itemLayoutId) {
        super(context, list, itemLayoutId);
    }

    @Override
    public void convert(final CommonViewHolder helper, final DHRecommendUserBean.RecommendUser user) {

        //显示签名
        final TextView signTV = helper.getView(R.id.friend_sign);
        // A blank signature hides the view, so the layout closes up rather than leaving an empty
        // line.
        if (!MiscUtils.isBlank(user.sign)) {
            signTV.setVisibility(View.VISIBLE);
            signTV.setText(user.sign);
        } else {
            signTV.setVisibility(View.GONE);
        }
        //显示头像昵称
        helper.setText2(R.id.friend_nick, user.nick);
        //粉丝+关注
        final DHListFansView view = helper.getView(R.id.friend_fans_view);
        view.changeFansState(user.attended);
        view.setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        view.attend(user.attended
                                , user.uin
                                , new ResultCallback() {
                                    @Override
                                    public void finish(Object result) {
                                        // The result is cast to Integer and stored on the bean, so
                                        // the next bind of this row draws the new follow state.
                                        user.attended = (Integer) result;
                                    }

                                    @Override
                                    public void error(Object errType) {
                                        communityUtils.checkCode(errType);
                                    }
                                });
                    }
                }
        );

        //显示头像
        DHCircleImageView avatarIV = helper.getView(R.id.friend_avatar);
        // mContext is cast to Activity, so the adapter must be created with an Activity context.
        Glide.with((Activity) mContext).load(user.header).dontAnimate().error(R.drawable.dh_default_head).into(avatarIV);
        avatarIV.setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        communityUtils.startHomePage(user.uin);
                    }
                }
        );
        helper.getView(R.id.friend_nick).setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        communityUtils.startHomePage(user.uin);
                    }
                }
        );

        //显示相关的话题
        DHHashtagGridListView hashtagGridListView = helper.getView(R.id.friend_hashtag_grid);
        // The grid is rebuilt from this user's article list on every bind.
        hashtagGridListView.bindDataMode(mContext, user.articleList);
        hashtagGridListView.setOnClickDHHashtagGridListViewListener(
                new DHHashtagGridListView.OnClickDHHashtagGridListViewListener() {
                    @Override
                    public void select(int position) {
                        Intent intent = new Intent(mContext, DHHashtagArticalListActivity.class);
                        Bundle bundle = new Bundle();
                        // The article list is handed over through AppHelper and not the bundle;
                        // only the index and nick travel as extras. The list is looked up by the
                        // row's position at click time.
                        AppHelper.setArticleList(mDatas.get(helper.getPosition()).articleList);
                        // The index sent is one less than the grid position, so select(3) stores 2
                        // under this key.
                        bundle.putInt("community_hashtag_artical_data_position", position - 1);
                        bundle.putString("community_hashtag_artical_data_name", user.nick);
                        // Both values ride inside one bundle under a single extra key, so the
                        // receiving activity must read that bundle first.
                        intent.putExtra("community_hashtag_artical_data", bundle);
                        mContext.startActivity(intent);
                    }
                }
        );
    }
}
