/*
 * Shows hashtag topics, each with a title, a count line and a grid of its posts. Tapping the title
 * area opens DHHashtagGridActivity for the topic. Tapping a post in the grid opens
 * DHHashtagArticalListActivity with top-level extras, unlike DHHashtagGridAdapter, which nests its
 * values in a Bundle.
 */
package com.pelrador.app.dhertool.community.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.base.BaseListAdapter;
import com.pelrador.app.dhertool.base.CommonViewHolder;
import com.pelrador.app.dhertool.community.activity.DHHashtagArticalListActivity;
import com.pelrador.app.dhertool.community.activity.DHHashtagGridActivity;
import com.pelrador.app.dhertool.community.bean.DHHashtagArticleListItemBean;
import com.pelrador.app.dhertool.community.view.DHHashtagGridListView;
import com.pelrador.app.dhertool.util.AppHelper;

import java.util.List;

/**
 * Hashtag瀑布流的文章列表适配器
 */
public class DHHashtagListAdapter extends BaseListAdapter<DHHashtagArticleListItemBean> {
    public DHHashtagListAdapter(Context context, List<DHHashtagArticleListItemBean> list, int layoutResId) {
        super(context, list, layoutResId);
    }

    /**
     * 为convertview绑定数据
     *
     * @param helper 重用holder对象
     * @param item   数据
     */
    @Override
    public void convert(CommonViewHolder helper, final DHHashtagArticleListItemBean item) {
        // Same extra keys as DHCommunityRecyclerViewAdapter, so both open the grid activity in the
        // same way.
        helper.getView(R.id.hash_title_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, DHHashtagGridActivity.class);
                intent.putExtra("community_hashtag_topicname", item.name);
                intent.putExtra("community_hashtag_count", item.num);
                mContext.startActivity(intent);
            }
        });
        helper.setText2(R.id.hashtag_title, item.name);
        // The count text is the number followed directly by the app_name string, with no
        // separator; for example, num 12 gives "12" plus that string.
        String count = item.num + AppHelper.getString(R.string.app_name);
        helper.setText2(R.id.hashtag_count, count);
        DHHashtagGridListView dhHashtagGridListView = helper.getView(R.id.hashtag_grid);
        // Posts come from mDatas at the holder's current position, not from the item argument.
        dhHashtagGridListView.setData(mContext, mDatas.get(helper.getPosition()).posts);

        //点击监听
        dhHashtagGridListView.setOnClickDHHashtagGridListViewListener(new DHHashtagGridListView.OnClickDHHashtagGridListViewListener() {
            // The selection is shifted down by one before it is passed as the position, e.g.
            // selection 3 sends 2. No article list is set through AppHelper here, and the type is
            // always the dh_hashtag_host string.
            @Override
            public void select(int selection) {
                //跳转文章列表页
                Intent intent = new Intent(mContext, DHHashtagArticalListActivity.class);
                //传递给文章列表的参数
                intent.putExtra("community_hashtag_artical_data_position", selection - 1);
                // Extras are put straight on the intent, not in a nested Bundle.
                intent.putExtra("community_hashtag_artical_data_name", item.name);
                intent.putExtra("community_hashtag_artical_data_type", AppHelper.getString(R.string.dh_hashtag_host));
                mContext.startActivity(intent);
            }
        });
    }
}
