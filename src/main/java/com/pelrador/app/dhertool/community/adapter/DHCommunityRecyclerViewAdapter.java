/*
 * RecyclerView adapter that shows hot hashtags as a rounded image above the topic name. Each tile
 * opens DHHashtagGridActivity, with the topic name and post count as extras. The holder configures
 * the image view once when it is created, and onBindViewHolder only loads the picture and the text
 * for a position.
 */
package com.pelrador.app.dhertool.community.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.community.activity.DHHashtagGridActivity;
import com.pelrador.app.dhertool.community.bean.DHHostListBean;
import com.pelrador.app.dhertool.community.view.DHCircleImageView;
import com.pelrador.app.dhertool.util.AppHelper;

import java.util.List;

public class DHCommunityRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{


    private Context mContext;

    /**
     * The caller's list is kept by reference, and getItemCount reads its size on each call.
     */
    List<DHHostListBean.HostListItem> mDatas;

    public DHCommunityRecyclerViewAdapter(Context context,
                               List<DHHostListBean.HostListItem> datas){
        this.mDatas = datas;
        mContext = context;
    }


    //启动热门话题页面
    final void startHashtagActivity(String topicName, int count){
        Intent intent = new Intent(mContext, DHHashtagGridActivity.class);
        // These extra keys are the same ones DHHashtagListAdapter uses to open the same activity.
        intent.putExtra("community_hashtag_topicname", topicName);
        intent.putExtra("community_hashtag_count", count);
        mContext.startActivity(intent);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The viewType argument is ignored, so every item shares one layout and one holder class.
        return new RecommendViewHolder(AppHelper.inflateLayout(R.layout.dh_community_index_fragment_recommend_listview_item_ui));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        RecommendViewHolder MyViewHolder = (RecommendViewHolder) viewHolder;

        // The cast needs the adapter to be built with an Activity context; centerCrop fills the
        // tile with the picture.
        Glide.with((Activity)mContext)
                .load(mDatas.get(position).pic)
                .thumbnail(0.7f)
                .centerCrop()
                .into(MyViewHolder.hashtagIm);
        MyViewHolder.hashtagTv.setText(mDatas.get(position).name);

        MyViewHolder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Name and count are read from mDatas when the click happens, at the position
                // captured by this bind.
                startHashtagActivity(mDatas.get(position).name, mDatas.get(position).num);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    class RecommendViewHolder extends RecyclerView.ViewHolder{
        private View view;
        private DHCircleImageView hashtagIm;
        private TextView hashtagTv;

        public RecommendViewHolder(View itemView) {
            super(itemView);
            view = itemView.findViewById(R.id.hashtag_list_item_root);

            hashtagIm = (DHCircleImageView) itemView.findViewById(R.id.hashtag_list_item_im);
            // Image type and corner count are set once per holder because they do not depend on
            // the bound item.
            hashtagIm.setImageType(2001);
            hashtagIm.setRoundRectCount(4);
            hashtagTv = (TextView) itemView.findViewById(R.id.hashtag_list_item_tv);

        }
    }

}
