/*
 * Binds the rows of the share popup and starts a share for a chosen row. Each row shows an icon
 * from an int array indexed by position, plus its label. shareOther turns a clicked label back
 * into a share target by comparing it with the localized title of each item returned by
 * ShareHelper.getShareItems. It passes the title, text and image of the first match, together with
 * the adapter's context, to ShareHelper.shareItem. A label that matches no item starts nothing.
 */
package com.pelrador.app.dhertool.community.adapter;

import android.content.Context;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.base.BaseListAdapter;
import com.pelrador.app.dhertool.base.CommonViewHolder;
import com.pelrador.app.dhertool.community.bean.DHArticleBean;
import com.pelrador.app.dhertool.share.ShareCallback;
import com.pelrador.app.dhertool.share.ShareHelper;
import com.pelrador.app.dhertool.share.model.DHShareItem;
import com.pelrador.app.dhertool.util.AppHelper;

import java.util.List;
import java.util.Map;

/**
 * Function:分享界面的适配器
 */
public class CommunitymShareMoreAdapter extends BaseListAdapter<String> {
    /**
     * Icon resources parallel to the label list; there must be one per label.
     */
    private int[] share_more_icon;

    public CommunitymShareMoreAdapter(Context context, List<String> mdata, int[] share_more_icon,
                                      DHArticleBean.ArticleDataListDetails content, int itemLayoutId) {
        super(context, mdata, itemLayoutId);
        this.share_more_icon = share_more_icon;
    }

    @Override
    public void convert(CommonViewHolder holder, String item) {
        holder.setImageResource2(R.id.community_more_item_iv, share_more_icon[holder.getPosition()]);
        holder.setText2(R.id.community_more_item_tv, item);
        holder.getView(R.id.community_more_item_iv);
    }

    /**
     * itemTitle must be exactly the localized string of a share item's title resource, as shown in
     * the row, for a share to start.
     */
    public void shareOther(String itemTitle, String title, String content,
                           String img) {
        List<DHShareItem> shareItems = ShareHelper.getShareItems();
        for (DHShareItem item : shareItems) {
            String title2 = AppHelper.getString(item.getTitleRes());
            // The labels in the list must come from the same string resources, or no item will
            // ever match.
            if (title2.equals(itemTitle)) {
                // All three callbacks are empty, so the outcome of the share is not acted on here.
                ShareHelper.shareItem(item, title, content, img, mContext, new ShareCallback() {
                    @Override
                    public void onComplete(DHShareItem.DHShareItemType type, Map<String, Object> result) {
                    }

                    @Override
                    public void onError(DHShareItem.DHShareItemType type, String error) {
                    }

                    @Override
                    public void onCancel(DHShareItem.DHShareItemType type) {
                    }
                });
                // Only the first item whose title matches is shared.
                break;
            }
        }
    }
}
