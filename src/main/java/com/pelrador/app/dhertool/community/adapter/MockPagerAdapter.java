/*
 * Supplies pages for an infinite banner carousel of activities, each page showing a name and a
 * picture. setDataList must be given a non-empty list before pages are bound; until then
 * getItemCount reports 0. Tapping a page's image routes by the activity's type: an article by id,
 * a user homepage by uin, or a web page by URL, all taken from param. Anything else opens the
 * activity's article list: a null param, any other type, or a param that fails to parse.
 */
package com.pelrador.app.dhertool.community.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.community.activity.DHCommunityHomePageArticalThumActivity;
import com.pelrador.app.dhertool.community.bean.DHActivityTypeBean;
import com.pelrador.app.dhertool.community.utils.DHCommunityUtils;
import com.pelrador.app.dhertool.community.view.infiniteviewpager.InfinitePagerAdapter;

import java.util.List;

/**
 * 轮播图的adapter
 */
public class MockPagerAdapter extends InfinitePagerAdapter {

    private final Context mContext;
    private final LayoutInflater mInflater;
    private List<DHActivityTypeBean.ActivityType> mList;
    DHCommunityUtils mCommunityUtils;

    /**
     * Values of ActivityType.type. Type 1 has no branch of its own and falls through to the
     * article list.
     */
    public final static int ArticalLISTType = 1;
    public final static int ArticalIDType = 2;
    public final static int ArticalUINType = 3;
    public final static int ArticalURLType = 4;

    public void setDataList(List<DHActivityTypeBean.ActivityType> list) {
        // Rejects a null or empty list with IllegalArgumentException. The list is kept by
        // reference, not copied.
        if (list ==null||list.size() == 0) {
            throw new IllegalArgumentException("list can not be null or has an empty size");
        }
        mList = list;
        notifyDataSetChanged();
    }

    public MockPagerAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mCommunityUtils = new DHCommunityUtils(mContext);
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A recycled page already holds its ViewHolder in its tag, so the views are not looked up
        // again.
        if (view != null) {
            holder = (ViewHolder) view.getTag();
        } else {
            view = mInflater.inflate(
                    R.layout.dh_community_activity_img_ui, viewGroup, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        }

        // The position must be below getItemCount(), or get throws.
        final DHActivityTypeBean.ActivityType type = mList.get(position);
        holder.position = position;
        holder.content.setText(type.name);
        Glide.with(mContext).load(type.pic).into(holder.image);
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    //这里设置具体跳转
                    if (type.param != null) {
                        if (type.type == ArticalIDType) {//详情文章
                            // A non-numeric param such as "abc" makes Integer.valueOf throw
                            // NumberFormatException. The catch below then opens the article list.
                            int id = Integer.valueOf(type.param);
                            mCommunityUtils.startArtical(id);
                        } else if (type.type == ArticalUINType) {
                            int id = Integer.valueOf(type.param);
                            mCommunityUtils.startHomePage(id);
                        } else if (type.type == ArticalURLType) {
                            mCommunityUtils.startActivityWeb(type.param);
                        }else{
                            startActivityListArtical(type);
                        }
                    }else{
                        startActivityListArtical(type);
                    }

                } catch (Exception e) {
                    // Any failure while routing falls back to the article list, so a tap always
                    // leads somewhere.
                    startActivityListArtical(type);
                }
            }
        });

        return view;
    }

    /**
     * 打开该活动的文章列表
     */
    final void startActivityListArtical(DHActivityTypeBean.ActivityType type) {
        Intent intent = new Intent(mContext,
                DHCommunityHomePageArticalThumActivity.class);
        intent.putExtra("community_hashtag_artical_data_id",
                type.id);
        intent.putExtra("community_hashtag_artical_data_name",
                "#" + type.cn_name);
        mContext.startActivity(intent);
    }

    /**
     * Holds one page's text and image views so that recycled pages skip findViewById.
     */
    private static class ViewHolder {
        public int position;
        TextView content;
        ImageView image;

        public ViewHolder(View convertView) {
            content = (TextView) convertView
                    .findViewById(R.id.activity_tv);
            image = (ImageView) convertView
                    .findViewById(R.id.activity_img);
        }
    }


    /**
     * Reports 0 until setDataList has supplied a list.
     */
    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }
}
