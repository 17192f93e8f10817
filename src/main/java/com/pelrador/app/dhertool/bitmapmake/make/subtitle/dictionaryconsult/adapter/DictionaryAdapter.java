/*
 * Supplies list rows for dictionary entries. setItems swaps in a new list and refreshes the list.
 * getView inflates or reuses a row, caches its three text views in a ViewHolder tag, then fills
 * them with an entry's title and two descriptions.
 */
package com.pelrador.app.dhertool.bitmapmake.make.subtitle.dictionaryconsult.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.bitmapmake.make.subtitle.dictionaryconsult.bean.DHDictionaryconsultBean;

import java.util.ArrayList;

public class DictionaryAdapter extends BaseAdapter {

    private Context context;
    /**
     * Starts empty, so getCount returns 0 before setItems is called. setItems must not pass null,
     * because getCount and getView dereference this list directly.
     */
    private ArrayList<DHDictionaryconsultBean> items = new ArrayList<DHDictionaryconsultBean>();

    public DictionaryAdapter(Context context) {
        super();
        this.context = context;

    }

    /**
     * Keeps the caller's list by reference, not a copy. notifyDataSetChanged then makes the
     * ListView query getCount and getView again.
     */
    public void setItems(ArrayList<DHDictionaryconsultBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int location) {
        return getItemAt(location);
    }

    /**
     * Typed accessor behind getItem. An index outside 0..size-1 makes the list throw
     * IndexOutOfBoundsException.
     */
    public DHDictionaryconsultBean getItemAt(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids stay stable only while the list is unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A null convertView means there is no row to recycle, so one is inflated and its
        // looked-up views are stored in a holder tag; later reuse then skips findViewById.
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = View.inflate(context, R.layout.dh_make_subtitle_dictionaryconsult_item, null);

            holder.title = (TextView) convertView
                    .findViewById(R.id.make_subtitle_dictionaryconsult_item_title_txt);
            holder.content0 = (TextView) convertView
                    .findViewById(R.id.make_subtitle_dictionaryconsult_item_content0_txt);
            holder.content1 = (TextView) convertView
                    .findViewById(R.id.make_subtitle_dictionaryconsult_item_content1_txt);


            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The title is wrapped as -「title」; for example, "apple" shows as -「apple」.
        holder.title.setText("-「" + items.get(position).getTitile() + "」");
        holder.content0.setText(items.get(position).getDesc1());
        holder.content1.setText(items.get(position).getDesc2());


        return convertView;
    }

    class ViewHolder {
        TextView title;
        TextView content0;
        TextView content1;

    }

}
