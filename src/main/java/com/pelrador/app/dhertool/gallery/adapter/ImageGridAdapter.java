package com.pelrador.app.dhertool.gallery.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.pelrador.app.dhertool.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The pictures of the selected folder as square cells, by absolute path.
 */
public class ImageGridAdapter extends BaseAdapter {

    private Context context;
    private List<String> items = new ArrayList<>();

    public ImageGridAdapter(Context context) {
        this.context = context;
    }

    /**
     * A folder without a list (null) shows an empty grid.
     */
    public void setItems(List<String> items) {
        this.items = items == null ? new ArrayList<String>() : items;
        notifyDataSetChanged();
    }

    public String getItemAt(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.dh_gallery_index_fragment_pic_item, null);
        }
        ImageView image = (ImageView) convertView.findViewById(R.id.gallery_pic_item_img);
        Glide.with(context).load(new File(items.get(position))).centerCrop().into(image);
        return convertView;
    }
}
