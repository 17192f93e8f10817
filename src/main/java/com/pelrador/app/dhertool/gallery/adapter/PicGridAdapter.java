/*
 * Downloaded-picture grid whose row taps either pick or delete, as chosen from editState when each
 * row is bound.
 */
package com.pelrador.app.dhertool.gallery.adapter;

import android.content.Context;
import android.view.View;

import com.pelrador.app.dhertool.base.CommonViewHolder;

import java.io.File;
import java.util.List;

/**
 * The old gallery's downloaded pictures: a tap picks a picture, or, in edit state 0 (while the
 * grid shows its "complete" button), deletes the downloaded file.
 */
public class PicGridAdapter extends ImageGridAdapter {

    /**
     * Starts at 1, so taps pick until setEditState(0) is called.
     */
    private int editState = 1;

    public PicGridAdapter(Context context, List<String> paths, int layoutId) {
        super(context, paths, layoutId);
    }

    public void setEditState(int editState) {
        // Only rows bound after this call get the new tap action, so the caller must notify the
        // adapter for the change to show.
        this.editState = editState;
    }

    @Override
    public void convert(CommonViewHolder holder, final String path) {
        super.convert(holder, path);
        holder.getConvertView().setOnClickListener(editState != 0 ? new PicPickClickListener(mContext, path) : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new File(path).delete();
                mDatas.remove(path);
                notifyDataSetChanged();
            }
        });
    }
}
