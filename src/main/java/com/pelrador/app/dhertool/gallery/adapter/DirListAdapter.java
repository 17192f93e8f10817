/*
 * Binds ImageFolder rows through BaseListAdapter. setDirs swaps the backing list and redraws,
 * convert loads each cover with Glide, and release drops Glide's memory cache.
 */
package com.pelrador.app.dhertool.gallery.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.base.BaseListAdapter;
import com.pelrador.app.dhertool.base.CommonViewHolder;
import com.pelrador.app.dhertool.gallery.engin.ImageFolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Picture folders or groups: cover (a file or a URL), name and picture count per row.
 */
public class DirListAdapter extends BaseListAdapter<ImageFolder> {

    public DirListAdapter(Context context) {
        super(context, new ArrayList<ImageFolder>(), R.layout.dh_gallery_index_fragment_dir_item);
    }

    /**
     * Over the caller's own list, which it may change and then notify.
     */
    public DirListAdapter(Context context, List<ImageFolder> dirs, int layoutId) {
        super(context, dirs, layoutId);
    }

    public void setDirs(List<ImageFolder> dirs) {
        // Null becomes an empty list, so later binding sees an empty list rather than null.
        mDatas = dirs == null ? new ArrayList<ImageFolder>() : dirs;
        notifyDataSetChanged();
    }

    public ImageFolder getDirAt(int position) {
        return getItem(position);
    }

    @Override
    public void convert(CommonViewHolder holder, ImageFolder folder) {
        ImageView cover = holder.getView(R.id.gallery_dir_item_cover);
        // A folder without a cover clears the image, so the row shows nothing instead of a picture
        // left in the view from before.
        if (folder.getCoverPath() != null) {
            // centerCrop fills the cover view and trims the edges of covers with another shape.
            Glide.with(mContext).load(folder.getCoverPath()).centerCrop().into(cover);
        } else {
            cover.setImageDrawable(null);
        }
        holder.setText2(R.id.gallery_dir_item_name, folder.getName());
        holder.setText2(R.id.gallery_dir_item_count, String.valueOf(folder.getImageCount()));
    }

    /**
     * Frees the covers held in memory; they load again when the list is next drawn.
     */
    public void release() {
        // Glide.clearMemory empties Glide's whole memory cache, not just these covers, and Glide
        // requires it to run on the main thread.
        Glide.get(mContext).clearMemory();
    }
}
