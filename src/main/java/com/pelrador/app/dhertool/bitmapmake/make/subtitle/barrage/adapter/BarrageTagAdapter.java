/*
 * Backs a tag cloud of barrage items and keeps a second list of the items the user has selected.
 * Every change to either list goes through the overridden notifyDataSetChanged. It first drops
 * selected items no longer in the list, then refreshes the views, and finally reports the change
 * and the new item count to the listener. getView draws each item as a TextView with the item's
 * text and colour, on a background that marks selection.
 */
package com.pelrador.app.dhertool.bitmapmake.make.subtitle.barrage.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelrador.app.dhertool.bitmapmake.make.subtitle.barrage.Bean.DHBarrageItem;
import com.pelrador.app.dhertool.util.AppHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The tags being edited, shown in the tag cloud, with the ones the user has selected. The list is
 * the caller's own, so its changes show after notifyDataSetChanged.
 */
public class BarrageTagAdapter extends BaseAdapter {

    public interface OnTagChangeListener {
        void onTagListChanged();

        void onTagCountChanged(int count);
    }

    private final Context context;
    private final ArrayList<DHBarrageItem> items;
    /**
     * remove, contains and retainAll match selections with equals, so equal items count as one
     * selection.
     */
    private final ArrayList<DHBarrageItem> selectedItems = new ArrayList<>();
    private OnTagChangeListener listener;

    public BarrageTagAdapter(Context context, ArrayList<DHBarrageItem> items) {
        this.context = context;
        this.items = items;
    }

    public void setOnTagChangeListener(OnTagChangeListener listener) {
        this.listener = listener;
    }

    public List<DHBarrageItem> getSelectedItems() {
        // Returns the live list, not a copy; a caller changing it goes around
        // notifyDataSetChanged.
        return selectedItems;
    }

    public void clearSelection() {
        selectedItems.clear();
        notifyDataSetChanged();
    }

    public void toggleSelection(DHBarrageItem item) {
        // remove returns false when the item was not selected, so one call flips the state: a
        // selected item is dropped and any other item is added.
        if (!selectedItems.remove(item)) {
            selectedItems.add(item);
        }
        notifyDataSetChanged();
    }

    public DHBarrageItem getTagItem(int position) {
        return items.get(position);
    }

    public void addItem(DHBarrageItem item) {
        items.add(item);
        notifyDataSetChanged();
    }

    public void addItems(List<DHBarrageItem> newItems) {
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    public void removeItems(List<DHBarrageItem> oldItems) {
        // removeAll drops every element equal to one in oldItems; their selections are then
        // cleared inside notifyDataSetChanged.
        items.removeAll(oldItems);
        notifyDataSetChanged();
    }

    public void clearAll() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * Also drops selections whose tag is gone and tells the listener.
     */
    @Override
    public void notifyDataSetChanged() {
        // Runs before the views refresh, so getView never highlights a tag that has just been
        // removed.
        selectedItems.retainAll(items);
        super.notifyDataSetChanged();
        if (listener != null) {
            listener.onTagListChanged();
            // Reports the number of tags in the list, not the number selected.
            listener.onTagCountChanged(items.size());
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled view only when it is a TextView. Padding, gravity, text and colours
        // are set on every call, because a reused view keeps the previous tag's settings.
        TextView textView = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        DHBarrageItem item = items.get(position);
        int padding = AppHelper.dpToPx(8);
        // Vertical padding is half the horizontal padding. For example, a padding of 16 px gives
        // 16 left and right and 8 top and bottom.
        textView.setPadding(padding, padding / 2, padding, padding / 2);
        textView.setGravity(Gravity.CENTER);
        textView.setText(item.getDesc());
        textView.setTextColor(context.getResources().getColor(item.getColor()));
        // A selected tag gets a yellow background.
        textView.setBackgroundColor(selectedItems.contains(item) ? 0xFFFFD744 : 0xFF333333);
        return textView;
    }
}
