/*
 * Binds history items to list rows and holds the list that paging appends to and single deletes
 * remove from. Each row shows the title, both content lines and a relative time. Any blank text
 * has its view hidden. Views are reused through a ViewHolder stored in each row's tag.
 */
package com.pelrador.app.dhertool.bitmapmake.make.subtitle.history.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.bitmapmake.make.subtitle.history.bean.DHSubtitleHistoryItem;
import com.pelrador.app.dhertool.util.MiscUtils;
import com.pelrador.app.dhertool.util.TimeUtils;

import java.util.List;

public class HistoryAdapter extends BaseAdapter {

    /**
     * The list passed in is stored as given, so addItems and removeItem change that same object.
     */
    private List<DHSubtitleHistoryItem> items;
    private Context context;

    public HistoryAdapter(Context context, List<DHSubtitleHistoryItem> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Appends at the end, matching the page order of the query; a null page is ignored.
     */
    public void addItems(List<DHSubtitleHistoryItem> items){
        if(items != null){
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    /**
     * List.remove drops the first element equal to the item and then redraws the list.
     */
    public void removeItem(DHSubtitleHistoryItem item){
        this.items.remove(item);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getHistoryItem(position);
    }

    public DHSubtitleHistoryItem getHistoryItem(int position){
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row position, not the database id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated only when no recycled view is offered; its child views are looked
        // up once and kept in the tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.dh_subtitle_history_listview_item, null);
            holder = new ViewHolder();
            holder.titleTxt = (TextView) convertView.findViewById(R.id.make_subtitle_history_item_title_txt);
            holder.contentTxt0 = (TextView) convertView.findViewById(R.id.make_subtitle_history_item_content0_txt);
            holder.contentTxt1 = (TextView) convertView.findViewById(R.id.make_subtitle_history_item_content1_txt);
            holder.dateTxt = (TextView) convertView.findViewById(R.id.make_subtitle_history_item_date_txt);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        DHSubtitleHistoryItem item = items.get(position);
        // Visibility is set on both branches because a recycled view may still carry a previous
        // row's hidden or shown state.
        if (MiscUtils.isBlank(item.getTitle())) {
            holder.titleTxt.setVisibility(View.GONE);
        } else {
            String s = "-\u300c" + item.getTitle() + "\u300d";
            holder.titleTxt.setVisibility(View.VISIBLE);
            holder.titleTxt.setText(s);
        }
        setTextOrHide(holder.contentTxt0, item.getContent0());
        setTextOrHide(holder.contentTxt1, item.getContent1());
        long nowDateLong = System.currentTimeMillis();
        long inputDateLong = item.getData();
        // Elapsed whole seconds since the saved time; a 90500 ms difference gives 90, cast to int
        // for formatTimeAgo.
        long intervalSecond = (nowDateLong-inputDateLong)/1000;
        String dateStr = TimeUtils.formatTimeAgo(item.getDateStr(), (int)intervalSecond);
        setTextOrHide(holder.dateTxt, dateStr);
        return convertView;
    }

    /**
     * Shows the text, or hides the view when the text is blank, so empty fields take no space in
     * the row.
     */
    public void setTextOrHide(TextView textView, String s) {
        if (MiscUtils.isBlank(s)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(s);
        }
    }

    /**
     * Caches the four text views of one row so getView skips findViewById on reused views.
     */
    class ViewHolder {
        TextView titleTxt;
        TextView contentTxt0;
        TextView contentTxt1;
        TextView dateTxt;
    }
}
