/*
 * RecyclerView adapter for the row of filter groups. Each cell shows a group's thumbnail, name,
 * style count and lock icon, and the one cell at selectedPosition gets a highlight background.
 * Clicks pass through a per-cell FilterItemClickListener to the single OnFilterItemClickListener
 * set by setListener. Both setItems and setSelectedPosition redraw the whole list.
 */
package com.pelrador.app.dhertool.bitmapmake.filter.filter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.bitmapmake.filter.manager.model.DHFilterGroupItem;
import com.pelrador.app.dhertool.community.view.DHCircleImageView;
import com.pelrador.app.dhertool.util.AppHelper;

import java.util.ArrayList;
import java.util.List;

public class FilterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    List<DHFilterGroupItem> items;
    OnFilterItemClickListener listener;
    /**
     * -1 matches no position, so no cell is highlighted until setSelectedPosition receives a valid
     * index.
     */
    private int selectedPosition = -1;

    public FilterAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
    }

    /**
     * Keeps the caller's list itself, not a copy, so later changes to it appear on the next
     * rebind.
     */
    public void setItems(List<DHFilterGroupItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view is inflated with a null parent, so the item root's layout attributes are not
        // resolved against the RecyclerView.
        View rootView = View.inflate(context, R.layout.dh_make_bitmap_process_filter_item, null);
        return new FilterViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FilterViewHolder viewHolder = (FilterViewHolder) holder;
        viewHolder.image.setRoundRectCount(4);
        viewHolder.image.setImageType(2001);
        viewHolder.image.setImageResource(items.get(position).thumbnailRes);
        viewHolder.title.setText(items.get(position).nameText);
        // One entry of each group's filter list is left out of the count: a group with 5 filters
        // shows "(4" followed by the style label and ")". An empty filter list would show -1.
        viewHolder.styleCount.setText("(" + (items.get(position).getFilters().size() - 1)
                + context.getString(R.string.dh_make_style) + ")");
        // Both labels get a 2dp blur with a 1dp downward offset in half-transparent black
        // (0x80000000).
        viewHolder.title.setShadowLayer(AppHelper.dpToPx(2), 0, AppHelper.dpToPx(1), 0x80000000);
        viewHolder.styleCount.setShadowLayer(AppHelper.dpToPx(2), 0, AppHelper.dpToPx(1), 0x80000000);

        // Each bind sets the background either way, so a recycled cell never keeps a stale
        // highlight.
        if (position == selectedPosition) {
            viewHolder.selectionView.setBackgroundResource(R.drawable.dh_line_fill_bg);
        } else {
            viewHolder.selectionView.setBackgroundResource(0);
        }

        // Locked groups show the lock icon; FilterItemSelectListener sends a tap on them to the
        // share screen instead of opening them.
        if (items.get(position).enabled)
            viewHolder.lockIcon.setVisibility(View.GONE);
        else
            viewHolder.lockIcon.setVisibility(View.VISIBLE);

        // Each bind creates a new listener that captures this cell's position; the item is looked
        // up from items only when the cell is clicked.
        viewHolder.rootView.setOnClickListener(new FilterItemClickListener(this, position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setListener(OnFilterItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnFilterItemClickListener {
        void onItemClick(DHFilterGroupItem filterItem);
    }

    public class FilterViewHolder extends RecyclerView.ViewHolder {
        View rootView, selectionView, lockIcon;
        DHCircleImageView image;
        TextView title, styleCount;

        public FilterViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            image = (DHCircleImageView) rootView.findViewById(R.id.make_bitmap_process_filter_item_img);
            title = (TextView) rootView.findViewById(R.id.make_bitmap_process_filter_item_txt);
            styleCount = (TextView) rootView.findViewById(R.id.make_bitmap_process_filter_item_txt1);
            selectionView = rootView.findViewById(R.id.make_bitmap_process_filter_item_mask);
            lockIcon = rootView.findViewById(R.id.make_bitmap_process_filter_item_lock_img);
        }
    }
}
