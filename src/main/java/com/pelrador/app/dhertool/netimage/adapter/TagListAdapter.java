/*
 * Lists the category keys of a map from category to tag names, giving each row a nested GridView
 * of that category's tags. setTagMap must be called before rows are drawn, since getView looks up
 * the stored map. Row order follows the HashMap's iteration order, which is unspecified.
 * TagItemClickListener reads tagNames and context directly to turn a row position back into a
 * category and start the grid activity.
 */
package com.pelrador.app.dhertool.netimage.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.pelrador.app.dhertool.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class TagListAdapter extends BaseAdapter {

    /**
     * Package-private so TagItemClickListener can start activities and look up category names.
     */
    Context context;
    ArrayList<String> tagNames;
    private HashMap<String, ArrayList<String>> tagMap;

    public TagListAdapter(Context context) {
        this.context = context;
        tagNames = new ArrayList<>();
    }

    @Override
    public Object getItem(int position) {
        return getTagName(position);
    }

    public void setTagMap(HashMap<String, ArrayList<String>> tagMap) {
        // Clearing first keeps a repeated call from listing the same keys twice.
        tagNames.clear();

        this.tagMap = tagMap;
        for (Map.Entry<String, ArrayList<String>> entry : tagMap.entrySet()) {
            String key = entry.getKey();
            tagNames.add(key);
        }

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return tagNames.size();
    }

    public String getTagName(int position) {
        return tagNames.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class TagViewHolder {
        TextView title;
        GridView grid;

        public TagViewHolder(View convertView) {
            title = (TextView) convertView.findViewById(R.id.net_image_listview_item_txt);
            grid = (GridView) convertView.findViewById(R.id.net_image_listview_item_gridview);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        TagViewHolder holder;

        if (convertView == null) {
            convertView = View.inflate(context, R.layout.dh_net_image_tags_listview_item, null);
            holder = new TagViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (TagViewHolder) convertView.getTag();
        }

        // A new TagNameAdapter is built on every bind, so a recycled row shows the tags of its new
        // position rather than its old one.
        TagNameAdapter adapter = new TagNameAdapter(context);
        adapter.setNames(tagMap.get(tagNames.get(position)));
        holder.grid.setAdapter(adapter);

        holder.title.setText(tagNames.get(position));

        // The listener captures this row's position, so a tag tap resolves to the category of the
        // row that was tapped.
        holder.grid.setOnItemClickListener(new TagItemClickListener(this, adapter, position));

        return convertView;
    }
}
