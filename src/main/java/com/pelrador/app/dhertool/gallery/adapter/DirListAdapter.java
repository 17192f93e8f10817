package com.pelrador.app.dhertool.gallery.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.gallery.engin.ImageFolder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The image folders of the local gallery: cover, name and image count per row.
 */
public class DirListAdapter extends BaseAdapter {

    private Context context;
    private List<ImageFolder> dirs = new ArrayList<>();

    public DirListAdapter(Context context) {
        this.context = context;
    }

    public void setDirs(List<ImageFolder> dirs) {
        this.dirs = dirs == null ? new ArrayList<ImageFolder>() : dirs;
        notifyDataSetChanged();
    }

    public ImageFolder getDirAt(int position) {
        return dirs.get(position);
    }

    @Override
    public int getCount() {
        return dirs.size();
    }

    @Override
    public Object getItem(int position) {
        return getDirAt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.dh_gallery_index_fragment_dir_item, null);
        }
        ImageFolder folder = dirs.get(position);
        ImageView cover = (ImageView) convertView.findViewById(R.id.gallery_dir_item_cover);
        if (folder.getCoverPath() != null) {
            Glide.with(context).load(new File(folder.getCoverPath())).centerCrop().into(cover);
        } else {
            cover.setImageDrawable(null);
        }
        ((TextView) convertView.findViewById(R.id.gallery_dir_item_name)).setText(folder.getName());
        ((TextView) convertView.findViewById(R.id.gallery_dir_item_count)).setText(String.valueOf(folder.getImageCount()));
        return convertView;
    }
}
