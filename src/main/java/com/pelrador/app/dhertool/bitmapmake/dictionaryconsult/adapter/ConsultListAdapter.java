/*
 * Adapter for the row of group names above the dictionary pages. The activity hands over its group
 * list through setGroups and moves the highlight with setSelectedIndex, and each call refreshes
 * the row. Cells are plain TextViews made in code, so no layout resource is involved.
 */
package com.pelrador.app.dhertool.bitmapmake.dictionaryconsult.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelrador.app.dhertool.data.model.ConsultGroup;

import java.util.ArrayList;

/**
 * The group names of the phrase dictionary screen in a row; the selected group's name stands out.
 */
public class ConsultListAdapter extends BaseAdapter {
    private final Context context;
    private ArrayList<ConsultGroup> groups = new ArrayList<>();
    /**
     * Starts at 0, so the first group is highlighted before any selection is made.
     */
    private int selectedIndex;

    public ConsultListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list, so its groups and the pager's stay one list.
     */
    public void setGroups(ArrayList<ConsultGroup> groups) {
        this.groups = groups;
        notifyDataSetChanged();
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return groups.size();
    }

    @Override
    public ConsultGroup getItem(int position) {
        return groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only when it is a TextView; this adapter creates nothing else,
        // so that is the normal case.
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        // 12 dp in pixels: at density 2.0 this is 24 px on each side.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, 0, padding, 0);
        view.setGravity(Gravity.CENTER);
        view.setText(groups.get(position).getName());
        boolean selected = position == selectedIndex;
        // The first colour and bold mark the selected group; every other group gets the second
        // colour and normal weight.
        view.setTextColor(selected ? 0xFFFE4C4D : 0xFF8E8E93);
        view.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
        return view;
    }
}
