/*
 * Shows local picture files in a grid through BaseListAdapter. setItems swaps the backing list and
 * redraws, convert loads each file with Glide, and release drops Glide's memory cache. Subclasses
 * add click handling on top of convert.
 */
package com.pelrador.app.dhertool.gallery.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.base.BaseListAdapter;
import com.pelrador.app.dhertool.base.CommonViewHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The pictures of the selected folder as square cells, by absolute path.
 */
public class ImageGridAdapter extends BaseListAdapter<String> {

    public ImageGridAdapter(Context context) {
        super(context, new ArrayList<String>(), R.layout.dh_gallery_index_fragment_pic_item);
    }

    /**
     * Over the caller's own list, which it may change and then notify.
     */
    public ImageGridAdapter(Context context, List<String> items, int layoutId) {
        super(context, items, layoutId);
    }

    /**
     * A folder without a list (null) shows an empty grid.
     */
    public void setItems(List<String> items) {
        mDatas = items == null ? new ArrayList<String>() : items;
        notifyDataSetChanged();
    }

    public String getItemAt(int position) {
        return getItem(position);
    }

    @Override
    public void convert(CommonViewHolder holder, String path) {
        ImageView image = holder.getView(R.id.gallery_pic_item_img);
        // The picture is loaded through a File, so path must be a file path, not a URL; centerCrop
        // fills the square cell.
        Glide.with(mContext).load(new File(path)).centerCrop().into(image);
    }

    /**
     * Frees the pictures held in memory; they load again when the grid is next drawn.
     */
    public void release() {
        // Empties all of Glide's memory cache, not only this grid's pictures, and Glide requires
        // this call on the main thread.
        Glide.get(mContext).clearMemory();
    }
}
