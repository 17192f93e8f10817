/*
 * Feeds a grid with one centred, single-line TextView per consult item, showing the item's
 * description. setItems replaces the whole list with the caller's own list and refreshes the grid.
 * getItem and getConsultItem both read that list by position.
 */
package com.pelrador.app.dhertool.bitmapmake.make.subtitle.barrage.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelrador.app.dhertool.bitmapmake.make.subtitle.barrage.Bean.DHBarrageConsultItem;
import com.pelrador.app.dhertool.util.AppHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Barrage suggestions from the chat reference list, one per grid cell.
 */
public class DictionarySuggestAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Starts as an empty list, so getCount returns 0 before setItems is called.
     */
    private List<DHBarrageConsultItem> items = new ArrayList<>();

    public DictionarySuggestAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<DHBarrageConsultItem> items) {
        // Keeps the caller's list rather than a copy, so changes the caller makes later show the
        // next time the grid refreshes.
        this.items = items;
        notifyDataSetChanged();
    }

    public List<DHBarrageConsultItem> getItems() {
        return items;
    }

    public DHBarrageConsultItem getConsultItem(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getConsultItem(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled TextView; all its settings are applied again on each call.
        TextView textView = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        int padding = AppHelper.dpToPx(8);
        textView.setPadding(padding, padding, padding, padding);
        textView.setGravity(Gravity.CENTER);
        textView.setSingleLine(true);
        textView.setText(items.get(position).getDesc());
        return textView;
    }
}
