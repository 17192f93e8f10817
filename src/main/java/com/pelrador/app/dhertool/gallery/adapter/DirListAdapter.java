package com.pelrador.app.dhertool.gallery.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.base.BaseListAdapter;
import com.pelrador.app.dhertool.base.CommonViewHolder;
import com.pelrador.app.dhertool.gallery.engin.ImageFolder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The image folders of the local gallery: cover, name and image count per row.
 */
public class DirListAdapter extends BaseListAdapter<ImageFolder> {

    public DirListAdapter(Context context) {
        super(context, new ArrayList<ImageFolder>(), R.layout.dh_gallery_index_fragment_dir_item);
    }

    public void setDirs(List<ImageFolder> dirs) {
        mDatas = dirs == null ? new ArrayList<ImageFolder>() : dirs;
        notifyDataSetChanged();
    }

    public ImageFolder getDirAt(int position) {
        return getItem(position);
    }

    @Override
    public void convert(CommonViewHolder holder, ImageFolder folder) {
        ImageView cover = holder.getView(R.id.gallery_dir_item_cover);
        if (folder.getCoverPath() != null) {
            Glide.with(mContext).load(new File(folder.getCoverPath())).centerCrop().into(cover);
        } else {
            cover.setImageDrawable(null);
        }
        holder.setText2(R.id.gallery_dir_item_name, folder.getName());
        holder.setText2(R.id.gallery_dir_item_count, String.valueOf(folder.getImageCount()));
    }
}
