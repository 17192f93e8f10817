/*
 * Feeds the horizontal strip with one thumbnail row per DHMakeItem from DHMakeItemManager plus a
 * trailing add-button footer. Taps, moves and deletes go through small listener classes that hold
 * this adapter. When the manager broadcasts a change, RecyclerReceiver calls refreshItems, which
 * reloads items from the manager and rebinds every row. items, itemManager and activity are
 * package-visible so those listener classes can read them, and ItemMoveListener also replaces
 * items.
 */
package com.pelrador.app.dhertool.bitmapmake.make.chooser;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.bitmapmake.manager.ItemViewCache;
import com.pelrador.app.dhertool.manager.DHMakeItemManager;
import com.pelrador.app.dhertool.manager.model.DHMakeItem;
import com.pelrador.app.dhertool.util.AppHelper;
import com.pelrador.app.dhertool.util.ScreenUtils;

import java.util.ArrayList;

public class DHChooserHorizontalRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Footer rows use type 0 and thumbnail rows type 1; getItemViewType picks between them by
     * position.
     */
    private final int footerViewType = 0;
    private final int itemViewType = 1;
    /**
     * Starts as a copy of the manager's list; refreshItems and ItemMoveListener later replace it
     * with the list getItems returns.
     */
    ArrayList<DHMakeItem> items = new ArrayList<>();
    Activity activity;
    DHMakeItemManager itemManager;

    public DHChooserHorizontalRecyclerViewAdapter(Activity activity, HorizontalListHelper horizontalListHelper) {
        this.activity = activity;
        this.itemManager = DHMakeItemManager.getInstance(activity);
        items.addAll(itemManager.getItems());
        bindListeners(horizontalListHelper);
    }

    private void bindListeners(HorizontalListHelper horizontalListHelper) {

        // Each listener keeps this adapter so it can reach items and itemManager when the helper
        // calls it.
        horizontalListHelper.setOnAdjustClickListener(new AdjustClickListener(this));
        horizontalListHelper.setOnItemMoveListener(new ItemMoveListener(this));
        horizontalListHelper.setOnAdapterScrollListener(new AdapterScrollListener(this, horizontalListHelper));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        if (viewType == footerViewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dh_make_recycler_footer_btn, parent, false);
            viewHolder = new AddViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dh_make_horizontal_img_item, parent, false);
            viewHolder = new ItemViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AddViewHolder) {
            bindFooterHolder(holder);
        } else if (holder instanceof ItemViewHolder) {
            bindItemHolder(holder, position);
        }
    }

    private void bindItemHolder(RecyclerView.ViewHolder holder, final int position) {
        ScreenUtils.init(activity);
        final ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        // The image view is set only when the item has a bitmap.
        Bitmap bitmap = items.get(position).getBitmap();
        if (bitmap != null) {
            itemViewHolder.thumbnail.setImageBitmap(bitmap);
        }
        // 75 dp wide, full height and centred. The params go on the holder's own itemView field,
        // which is the inner horizantal_item view.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(AppHelper.dpToPx(75), ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        itemViewHolder.itemView.setLayoutParams(params);

        // Shows a 1-based number, so position 0 is labelled 1.
        itemViewHolder.indexText.setText("" + (position + 1));
        // Selected rows get the highlight colour, hide their number and use the filled background.
        // Other rows show the grey indicator, their number and the dh_line_bg background.
        if (items.get(position).isSelected()) {
            itemViewHolder.selectionIndicator.setBackgroundColor(0xffffd744);
            itemViewHolder.indexText.setVisibility(View.GONE);
            itemViewHolder.background.setBackgroundResource(R.drawable.dh_line_fill_bg);
        } else {
            itemViewHolder.selectionIndicator.setBackgroundColor(0xffababab);
            itemViewHolder.indexText.setVisibility(View.VISIBLE);
            itemViewHolder.background.setBackgroundResource(R.drawable.dh_line_bg);
        }
        // Listeners capture position at bind time. Every change ends in notifyDataSetChanged,
        // which rebinds all rows and so renews the captured positions.
        itemViewHolder.itemLayout.setOnClickListener(new ItemClickListener(DHChooserHorizontalRecyclerViewAdapter.this, position));
        itemViewHolder.deleteButton.setOnClickListener(new ItemDeleteListener(DHChooserHorizontalRecyclerViewAdapter.this, position));
    }

    private void bindFooterHolder(RecyclerView.ViewHolder holder) {
        ScreenUtils.init(activity);
        AddViewHolder addViewHolder = (AddViewHolder) holder;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(AppHelper.dpToPx(75), ViewGroup.LayoutParams.MATCH_PARENT);
        // The footer's only behaviour is the add button's listener.
        addViewHolder.addButton.setOnClickListener(new AddItemClickListener(DHChooserHorizontalRecyclerViewAdapter.this));
    }

    @Override
    public int getItemCount() {
        // One extra slot for the footer: with 3 items the count is 4 and position 3 is the footer.
        return items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return (isFooterPosition(position)) ? footerViewType : itemViewType;
    }

    private boolean isFooterPosition(final int position) {
        return position == items.size();
    }

    /**
     * Reloads from the manager and rebinds everything. When the manager has no items left, the
     * item view cache is cleared and the host activity is finished.
     */
    public void refreshItems() {
        DHMakeItemManager itemManager = DHMakeItemManager.getInstance(activity);
        items = itemManager.getItems();
        notifyDataSetChanged();
        if (itemManager.getItemCount() == 0) {
            ItemViewCache.getInstance().clear();
            activity.finish();
        }
    }

    /**
     * An inner, non-static class, so onReceive can call the enclosing adapter's refreshItems.
     */
    public class RecyclerReceiver extends BroadcastReceiver {
        public RecyclerReceiver() {
            super();
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            // Expects the sender to put a DHMakeItemManagerBroadcastType under "type"; missing
            // extras or a missing type throws here.
            DHMakeItemManager.DHMakeItemManagerBroadcastType type = (DHMakeItemManager.DHMakeItemManagerBroadcastType) bundle.get("type");
            switch (type) {
                case DHMakeItemManagerBroadcastTypeAdd: {
                    DHMakeItemManager itemManager = DHMakeItemManager.getInstance(context);
                    ArrayList<DHMakeItem> managerItems = itemManager.getItems();
                    // On Add, the last item in the manager's list is selected before refreshing,
                    // which needs that list to be non-empty.
                    DHMakeItem selectedItem = managerItems.get(managerItems.size() - 1);
                    itemManager.selectItem(selectedItem);
                    refreshItems();
                    break;
                }
                case DHMakeItemManagerBroadcastTypeRemove: {
                    // Every other handled type only reloads; types without a case are ignored.
                    refreshItems();
                    break;
                }
                case DHMakeItemManagerBroadcastTypeExchange:
                    refreshItems();
                    break;
                case DHMakeItemManagerBroadcastTypeIndexChange:
                    refreshItems();
                    break;
                case DHMakeItemManagerBroadcastTypeRotate:
                    refreshItems();
                    break;
                case DHMakeItemManagerBroadcastTypeClear:
                    refreshItems();
                    break;
                case DHMakeItemManagerBroadcastTypeFilter:
                    refreshItems();
                    break;
                case DHMakeItemManagerBroadcastTypeDarkmask:
                    refreshItems();
                    break;
                case DHMakeItemManagerBroadcastTypeDarkcorner:
                    refreshItems();
                    break;
            }
        }
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        TextView indexText;
        Button deleteButton;
        View selectionIndicator;
        /**
         * Hides ViewHolder.itemView: in this class itemView is the horizantal_item view, the same
         * view as itemLayout, not the inflated root.
         */
        View itemView;
        RelativeLayout itemLayout;
        View background;

        public ItemViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView.findViewById(R.id.horizantal_item);
            thumbnail = (ImageView) itemView.findViewById(R.id.horizantal_item_img);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.horizantal_item);
            deleteButton = (Button) itemView.findViewById(R.id.btn_item_del);
            indexText = (TextView) itemView.findViewById(R.id.item_txt);
            selectionIndicator = itemView.findViewById(R.id.item_radiobutton);
            background = itemView.findViewById(R.id.horizantal_bg_view);
        }
    }

    public class AddViewHolder extends RecyclerView.ViewHolder {
        LinearLayout addButton;

        public AddViewHolder(View itemView) {
            super(itemView);
            addButton = (LinearLayout) itemView.findViewById(R.id.btn_add_bitmap);
        }
    }
}
