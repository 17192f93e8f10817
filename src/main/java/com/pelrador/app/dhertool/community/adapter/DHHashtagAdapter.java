/*
 * Shows saved hashtag history entries. Each row is a single text view holding the entry's content
 * with a leading "#".
 */
package com.pelrador.app.dhertool.community.adapter;

import android.content.Context;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.base.BaseListAdapter;
import com.pelrador.app.dhertool.base.CommonViewHolder;
import com.pelrador.app.dhertool.community.bean.DHHashtagHistoryBean;

import java.util.List;

/**
 * Hashtag历史列表适配器
 * <p>
 */
public class DHHashtagAdapter extends BaseListAdapter<DHHashtagHistoryBean> {
    public DHHashtagAdapter(Context context,
                            List<DHHashtagHistoryBean> list, int layoutResId) {
        super(context, list, layoutResId);
    }

    /**
     * 为convertview绑定数据
     *
     * @param helper 重用holder对象，其中存有convertview子视图的集合
     * @param item   与convertview对应的数据对象
     */
    @Override
    public void convert(CommonViewHolder helper, DHHashtagHistoryBean item) {
        // For example, content "travel" is shown as "#travel".
        String title = "#" + item.getContent();
        helper.setText2(R.id.hashtag_listview_item_txt, title);
    }
}
