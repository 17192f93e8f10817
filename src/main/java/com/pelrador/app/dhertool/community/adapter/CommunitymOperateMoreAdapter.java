/*
 * Binds the rows of an article's operation popup, each showing an icon and a label. The icon comes
 * from an int array indexed by row position, alongside the label list. The delete entry is hidden
 * unless the locally stored user id matches the article's uin.
 */
package com.pelrador.app.dhertool.community.adapter;

import android.content.Context;
import android.view.View;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.base.BaseListAdapter;
import com.pelrador.app.dhertool.base.CommonViewHolder;
import com.pelrador.app.dhertool.community.bean.DHArticleBean;
import com.pelrador.app.dhertool.util.AppHelper;
import com.pelrador.app.dhertool.util.PreferenceUtils;

import java.util.List;

/**
 * Function:分享界面pop里面的item执行适配器
 */
public class CommunitymOperateMoreAdapter extends BaseListAdapter<String> {
    /**
     * Icon resources in the same order as the label list; it needs at least as many entries as
     * there are labels.
     */
    private int[] share_more_icon;
    private DHArticleBean.ArticleDataListDetails contentDetails;
    public CommunitymOperateMoreAdapter(Context context, List<String> mdata, int[] share_more_icon,
                                        DHArticleBean.ArticleDataListDetails contentDetails , int itemLayoutId) {
        super(context, mdata, itemLayoutId);
        this.contentDetails = contentDetails;
        this.share_more_icon = share_more_icon;
    }

    @Override
    public void convert(CommonViewHolder holder, String item) {
        // Without article details, nothing in the row is bound.
        if (contentDetails == null) {
            return;
        }
        //对文章信息的删除进行过滤
        if (AppHelper.getString(R.string.dh_communitye_comment_dialog_remove).equals(item)) {
            // The stored id is read as an int, defaulting to -1 when absent, and turned into text
            // so it can be compared with the article's uin by string equality.
            String userUin = PreferenceUtils.getInt(mContext, "userUin", -1)+"";
            if (!userUin.equals(contentDetails.uin)) {
                //如果判断到不是自己的文章,删除文章移除item
                holder.getConvertView().setVisibility(View.GONE);
                return;
            }

        }
        // The icon is picked by holder position, so position 2 shows share_more_icon[2] beside the
        // third label.
        holder.setImageResource2(R.id.community_more_item_iv, share_more_icon[holder.getPosition()]);
        holder.setText2(R.id.community_more_item_tv, item);
    }
}
