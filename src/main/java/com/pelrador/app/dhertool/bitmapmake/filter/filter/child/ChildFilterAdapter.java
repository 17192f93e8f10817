/*
 * RecyclerView adapter for the filters inside one group. Each cell shows the filter's image and
 * displayName, and the cell at selectedPosition gets a dark mask and a grey title. Clicks pass
 * through a per-cell ChildFilterItemClickListener to the listener from setListener, and both
 * setters redraw the whole list.
 */
package com.pelrador.app.dhertool.bitmapmake.filter.filter.child;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.bitmapmake.filter.manager.model.DH2NewFilterItem;
import com.pelrador.app.dhertool.community.view.DHCircleImageView;
import com.pelrador.app.dhertool.util.AppHelper;

import java.util.ArrayList;
import java.util.List;

public class ChildFilterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    List<DH2NewFilterItem> items;
    OnChildFilterItemClickListener listener;
    /**
     * -1 highlights nothing; the child fragment sets an index before attaching the adapter, but
     * the index stays -1 when no stored name matches.
     */
    private int selectedPosition = -1;

    public ChildFilterAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();

    }

    /**
     * Keeps the caller's list directly; the child fragment passes in the group's own filters list.
     */
    public void setItems(List<DH2NewFilterItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, like the group cells, so the root's layout attributes are
        // not resolved against the RecyclerView.
        View rootView = View.inflate(context, R.layout.dh_make_bitmap_process_filter_child_item, null);
        return new ChildFilterViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ChildFilterViewHolder viewHolder = (ChildFilterViewHolder) holder;
        viewHolder.image.setRoundRectCount(4);
        viewHolder.image.setImageType(2001);
        viewHolder.image.setImageResource(items.get(position).drawableRes);
        viewHolder.title.setText(items.get(position).displayName);

        // The selected cell gets the 0xb4000000 mask (black at about 70% opacity) and the
        // 0xff4a4a4a title color. Other cells get a transparent mask and the dh_b1 color, so every
        // rebind resets recycled cells.
        if (selectedPosition == position) {
            viewHolder.maskView.setBackgroundColor(0xb4000000);
            viewHolder.title.setTextColor(0xff4a4a4a);
        } else {
            viewHolder.maskView.setBackgroundColor(0);
            viewHolder.title.setTextColor(AppHelper.getColor2(R.color.dh_b1));
        }

        // The position is fixed at bind time; the item is read from items only when the cell is
        // clicked.
        viewHolder.rootView.setOnClickListener(new ChildFilterItemClickListener(this, position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setListener(OnChildFilterItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnChildFilterItemClickListener {
        void onItemClick(DH2NewFilterItem filterItem);
    }

    public class ChildFilterViewHolder extends RecyclerView.ViewHolder {
        View rootView, maskView;
        DHCircleImageView image;
        TextView title;

        public ChildFilterViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            image = (DHCircleImageView) rootView.findViewById(R.id.make_bitmap_process_filter_item_img);
            title = (TextView) rootView.findViewById(R.id.make_bitmap_process_filter_item_txt);
            maskView = rootView.findViewById(R.id.make_bitmap_process_filter_item_maskview);
        }
    }
}
