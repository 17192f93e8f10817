/*
 * Reuses ImageGridAdapter's picture binding and adds a PicPickClickListener for each bound path.
 * Each bind sets a new listener and replaces any the row had.
 */
package com.pelrador.app.dhertool.gallery.adapter;

import android.content.Context;

import com.pelrador.app.dhertool.base.CommonViewHolder;

import java.util.List;

/**
 * The old gallery's local picture grid: a tap on a picture picks it. The paths are the scanner's
 * full paths, so the selected folders are not needed to find the files.
 */
public class GalleryPicAdapter extends ImageGridAdapter {

    public GalleryPicAdapter(Context context, List<String> paths, int layoutId, List<String> selectedDirs) {
        super(context, paths, layoutId);
    }

    @Override
    public void convert(CommonViewHolder holder, String path) {
        super.convert(holder, path);
        // A fresh listener per bind keeps each row's tap tied to the path it now shows.
        holder.getConvertView().setOnClickListener(new PicPickClickListener(mContext, path));
    }
}
