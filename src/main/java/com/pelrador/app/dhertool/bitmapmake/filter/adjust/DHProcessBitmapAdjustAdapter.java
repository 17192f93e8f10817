/*
 * Adapter for the horizontal list of image process items on the first-level adjust page. setItems
 * merges the factory's item list with the items already stored in the selected make item's filter
 * group. onBindViewHolder shades rows whose progress is non-zero, and each row gets an
 * AdapterItemClickListener that reads items and selectListener from this adapter.
 */
package com.pelrador.app.dhertool.bitmapmake.filter.adjust;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.bitmapmake.filter.manager.model.DHImageProcessItem;
import com.pelrador.app.dhertool.manager.DHMakeItemManager;
import com.pelrador.app.dhertool.util.AppHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 进阶一级页面的图片处理项列表
 */
public class DHProcessBitmapAdjustAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used only to inflate row views.
     */
    private Context context;
    /**
     * The adapter's own copy of the list passed to setItems; AdapterItemClickListener reads it by
     * position.
     */
    List<DHImageProcessItem> items;
    /**
     * Null until setOnItemSelectedListener is called; clicks are ignored while it is null.
     */
    OnItemSelectedListener selectListener;

    public DHProcessBitmapAdjustAdapter(Context context) {
        this.context = context;
        items = new ArrayList<DHImageProcessItem>();
    }

    public void setItems(List<DHImageProcessItem> list) {
        items.clear();
        items.addAll(list);
        // Each entry whose processType matches a stored filter-group item is replaced by that
        // stored item, so rows show saved progress. Removing and then adding at the same index
        // keeps size and order, and if several stored items share a type the last one wins.
        for (int i = 0; i < items.size(); i++) {//设置图片效果
            for (DHImageProcessItem item : DHMakeItemManager.getInstance(AppHelper.getContext()).getSelectedItem().getFilterGroup().getProcessItems()) {
                if (items.get(i).processType == item.processType) {
                    items.remove(i);
                    items.add(i, item);
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = View.inflate(context, R.layout.dh_make_bitmap_process_adjust_item, null);
        return new ItemViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder viewHolder = (ItemViewHolder) holder;
        viewHolder.iconView.setImageResource(items.get(position).iconRes);
        viewHolder.titleView.setText(items.get(position).label);

        // Any non-zero value counts, so a negative value from the two-way slider, e.g. -20, is
        // shaded too.
        if (items.get(position).progress != 0) {// 已调节过的项高亮显示
            viewHolder.maskView.setBackgroundColor(0x80000000);
            viewHolder.titleView.setTextColor(0xff4a4a4a);
        } else {
            viewHolder.maskView.setBackgroundColor(0x00000000);
            viewHolder.titleView.setTextColor(AppHelper.getColor2(R.color.dh_b1));
        }

        // A new listener is made on every bind so it carries the row's current position.
        viewHolder.rootView.setOnClickListener(new AdapterItemClickListener(this, position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.selectListener = listener;
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        ImageView iconView;
        TextView titleView;
        View maskView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            this.iconView = (ImageView) itemView.findViewById(R.id.make_bitmap_process_adjust_item_img);
            this.titleView = (TextView) itemView.findViewById(R.id.make_bitmap_process_adjust_item_txt);
            this.maskView = itemView.findViewById(R.id.make_bitmap_process_adjust_item_maskview);
        }
    }

    public interface OnItemSelectedListener {
        void onItemSelected(DHImageProcessItem item);
    }
}
