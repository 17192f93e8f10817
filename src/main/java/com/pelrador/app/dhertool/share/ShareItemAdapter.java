/*
 * Lists share targets by name. Each row shows the icon found at the row's position in iconResIds
 * and attaches a ShareItemClickListener to that icon. The listener shares to the target whose
 * title matches the name.
 */
package com.pelrador.app.dhertool.share;

import android.content.Context;
import android.view.View;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.base.BaseListAdapter;
import com.pelrador.app.dhertool.base.CommonViewHolder;

import java.util.List;

public class ShareItemAdapter extends BaseListAdapter
        implements View.OnClickListener {
    private String text;
    private String label;
    private Context context;
    /**
     * Indexed by row position, so it needs at least as many entries as the data list; for example,
     * five names need five icon ids.
     */
    private int[] iconResIds;

    @Override
    public void convert(CommonViewHolder viewHolder, Object item) {
        // Each item in the data list is expected to be a String target name.
        bindItem(viewHolder, (String) item);

    }

    public ShareItemAdapter(DHShareActivity context, List<String> dataList, int layoutId, int[] iconId, String text) {
        super(context, dataList, layoutId);

        this.iconResIds = iconId;
        this.text = text;
    }

    public void bindItem(CommonViewHolder viewHolder, String name) {

        viewHolder.setImageResource2(R.id.share_item_iv, this.iconResIds[viewHolder.getPosition()]);
        viewHolder.setText2(R.id.share_item_tv, name);
        // Only the icon responds to clicks. A new listener is made on every bind, so a recycled
        // row always shares to its current name.
        viewHolder.getView(R.id.share_item_iv).setOnClickListener(new ShareItemClickListener(this, name));

    }

    @Override
    public void onClick(View v) {

    }

}
