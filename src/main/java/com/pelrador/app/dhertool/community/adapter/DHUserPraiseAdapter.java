/*
 * Binds rows of users who liked an article: avatar, nickname, signature and follow button. Taps on
 * the avatar, the nickname or the whole row open the user's homepage through DHCommunityUtils. A
 * tap on the follow button calls DHListFansView.attend, stores the returned state in the item, and
 * on error hands the result to checkCode.
 */
package com.pelrador.app.dhertool.community.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.bumptech.glide.Glide;
import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.base.BaseListAdapter;
import com.pelrador.app.dhertool.base.CommonViewHolder;
import com.pelrador.app.dhertool.base.ResultCallback;
import com.pelrador.app.dhertool.community.bean.DHArticalPraiseUserBean;
import com.pelrador.app.dhertool.community.utils.DHCommunityUtils;
import com.pelrador.app.dhertool.community.view.DHCircleImageView;
import com.pelrador.app.dhertool.community.view.DHListFansView;
import com.pelrador.app.dhertool.util.AppHelper;
import com.pelrador.app.dhertool.util.MiscUtils;

import java.util.List;

/**
 * 喜欢某篇文章人的adapter
 */

public class DHUserPraiseAdapter extends BaseListAdapter<DHArticalPraiseUserBean.ArticalPraiseUser> {

    /**
     * Built in the constructor from mContext; used for homepage navigation and for error codes
     * from follow requests.
     */
    DHCommunityUtils utils;
    public DHUserPraiseAdapter(Context context, List<DHArticalPraiseUserBean.ArticalPraiseUser> datas, int
            layoutId) {
        super(context, datas, layoutId);
        utils = new DHCommunityUtils(mContext);
    }

    @Override
    public void convert(CommonViewHolder holder, final DHArticalPraiseUserBean.ArticalPraiseUser object) {
        DHCircleImageView headIv = (DHCircleImageView) holder.getView(R.id.fans_avatar);
        headIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                utils.startHomePage(object.uin);
            }
        });
        // The signature shows only when it is not blank, not the localized "not written" text and
        // not "Not Set". Any of these placeholders hides the view.
        if (!MiscUtils.isBlank(object.sign)
                && !AppHelper.getString(R.string.dh_setting_person_no_write).equals(object.sign)
                && !"Not Set".equals(object.sign)
        ) {
            holder.setText2(R.id.fans_sign,object.sign);
        }else {
            holder.getView(R.id.fans_sign).setVisibility(View.GONE);
        }
        // The whole row opens the same homepage as the avatar and nickname.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                utils.startHomePage(object.uin);
            }
        });
        // Casts mContext to Activity, so the adapter needs an Activity context or binding throws
        // ClassCastException.
        Glide.with((Activity) mContext).load(object.header).thumbnail(0.7f).
                error(R.drawable.dh_default_head).placeholder(R.drawable.dh_default_head).dontAnimate()
                .into(headIv);
        holder.setText2(R.id.fans_nick, object.nick);
        holder.getView(R.id.fans_nick).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                utils.startHomePage(object.uin);
            }
        });
        final DHListFansView fansView = (DHListFansView) holder
                .getView(R.id.fans_view);
        fansView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads object.attended at tap time, so it uses the state stored by the previous
                // callback.
                fansView
                        .attend(object.attended, object.uin, new ResultCallback() {
                            @Override
                            public void finish(Object o) {
                                // Keeps the new follow state on the item for the next tap and
                                // rebind. The cast assumes an Integer result.
                                object.attended = (int) o;
                            }

                            @Override
                            public void error(Object o) {
                                utils.checkCode(o);
                            }
                        });
            }
        });
    }
}
