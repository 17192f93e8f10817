/*
 * Binds each follower or followee row: avatar, signature, nickname and a follow button. The
 * avatar, the nickname and the whole row all open that user's homepage through DHCommunityUtils.
 * The follow button is hidden for the signed-in user's own row. A click on it runs
 * DHListFansView.attend with the row's current state and writes the returned state back into the
 * bean, so later clicks and rebinds use the new value.
 */
package com.pelrador.app.dhertool.community.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.bumptech.glide.Glide;
import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.account.UserAccount;
import com.pelrador.app.dhertool.base.BaseListAdapter;
import com.pelrador.app.dhertool.base.CommonViewHolder;
import com.pelrador.app.dhertool.base.ResultCallback;
import com.pelrador.app.dhertool.community.homepage.DHCommunityHomePageFansBean;
import com.pelrador.app.dhertool.community.homepage.DHHomePageApi;
import com.pelrador.app.dhertool.community.utils.DHCommunityUtils;
import com.pelrador.app.dhertool.community.view.DHCircleImageView;
import com.pelrador.app.dhertool.community.view.DHListFansView;
import com.pelrador.app.dhertool.util.AppHelper;
import com.pelrador.app.dhertool.util.MiscUtils;

import java.util.List;

/**
 * 关注页面的Item视图
 */
public class DHCommunityHomepageFansAdapter extends BaseListAdapter<DHCommunityHomePageFansBean.DHFans> {

    /**
     * Field initializers run after the BaseListAdapter constructor returns, so mContext here is
     * whatever that constructor assigned.
     */
    private DHHomePageApi dhHomePageApi = new DHHomePageApi(mContext);

    DHCommunityUtils utils = new DHCommunityUtils(mContext);

    public DHCommunityHomepageFansAdapter(Context context, List<DHCommunityHomePageFansBean.DHFans> list, int layoutId) {
        super(context, list, layoutId);
    }

    @Override
    public void convert(final CommonViewHolder holder, final DHCommunityHomePageFansBean.DHFans fans) {
        //设置头像
        final DHCircleImageView dhCircleImageView = holder.getView(R.id.fans_avatar);

        // The avatar, the nickname and the row root each open the homepage for the same fans.uin.
        dhCircleImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                utils.startHomePage(fans.uin);
            }
        });
        //设置签名
        if (MiscUtils.isBlank(fans.sign) || AppHelper.getString(R.string.dh_setting_person_no_write).equals(fans.sign) ||
            "Not Set".equals(fans.sign)) {
            // The signature is collapsed when it is blank, equals the localized "not written"
            // text, or is the literal "Not Set".
            holder.getView(R.id.fans_sign).setVisibility(View.GONE);
        } else {
            // Visibility is set again on this branch because a reused row may have been hidden
            // while it showed an earlier item.
            holder.getView(R.id.fans_sign).setVisibility(View.VISIBLE);
            holder.setText2(R.id.fans_sign, fans.sign);
        }

        // Casting mContext to Activity requires the adapter to be built with an Activity. The
        // default head shows while loading and on failure, and dontAnimate skips the fade into the
        // circle view.
        Glide.with((Activity) mContext).load(fans.header).thumbnail(0.7f).
                error(R.drawable.dh_default_head).placeholder(R.drawable.dh_default_head).
                dontAnimate().
                into(dhCircleImageView);

        //设置昵称
        holder.setText2(R.id.fans_nick, fans.nick);

        holder.getView(R.id.fans_nick).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                utils.startHomePage(fans.uin);
            }
        });
        final DHListFansView fansView = holder.getView(R.id.fans_view);
        //如果用户是自己，直接隐藏
        if (fans.uin == UserAccount.getInstance(mContext).getUin()) {
            // INVISIBLE rather than GONE keeps the button's space, so the user's own row lines up
            // with the other rows.
            fansView.setVisibility(View.INVISIBLE);
        } else {
            fansView.setVisibility(View.VISIBLE);
        }
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                utils.startHomePage(fans.uin);
            }
        });
        //设置关注状态
        //根据状态显示
        fansView.changeFansState(fans.attended);

        // The state passed in is read at click time, so the value stored by an earlier finish
        // callback is the one sent.
        fansView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fansView.attend(fans.attended, fans.uin, new ResultCallback() {
                    @Override
                    public void finish(Object o) {
                        // The result is cast to int and stored on the bean. A later convert for
                        // this row then shows the new state through changeFansState.
                        fans.attended = (int) o;

                    }

                    @Override
                    public void error(Object o) {
                        // Failures are passed to DHCommunityUtils.checkCode, and fans.attended is
                        // left unchanged.
                        utils.checkCode(o);

                    }
                });

            }
        });
    }
}
