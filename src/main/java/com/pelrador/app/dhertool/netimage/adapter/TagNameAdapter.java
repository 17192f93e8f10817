/*
 * Supplies the tag cells of one category row from its own copy of the given names, each drawn as a
 * plain TextView with padding scaled to the screen width and 12 sp black text.
 */
package com.pelrador.app.dhertool.netimage.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.util.ScreenAdapter;

import java.util.ArrayList;

public class TagNameAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<String> names;

    public TagNameAdapter(Context context) {
        this.context = context;
        names = new ArrayList<>();
    }

    @Override
    public Object getItem(int position) {
        return getNameAt(position);
    }

    public void setNames(ArrayList<String> names) {
        // Copying into the adapter's own list means later changes to the caller's list do not
        // alter what this adapter shows.
        this.names.clear();
        this.names.addAll(names);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return names.size();
    }

    public String getNameAt(int position) {
        return names.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new TextView is made on every call; convertView is never reused, so each draw builds
        // fresh views.
        TextView textView = new TextView(context);
        int padding10 = ScreenAdapter.scaleByScreenWidth(10.0F);
        textView.setPadding(padding10, padding10, padding10, padding10);

        textView.setTextSize(12);
        textView.setTextColor(context.getResources().getColor(R.color.black));
        textView.setText(names.get(position));

        return textView;
    }
}
