/*
 * Turns a group's picture list into a fresh grid adapter. The images are copied into the
 * fragment's pendingPics first, so the adapter and later taps read the same list. Each success
 * replaces the adapter and the click listener. An error only shows the fragment's error page and
 * leaves the previous grid as it was.
 */
package com.pelrador.app.dhertool.gallery;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.pelrador.app.dhertool.netimage.DHNetImageGridViewActivity;
import com.pelrador.app.dhertool.netimage.DHNetImagePreviewBitmapActivity;
import com.pelrador.app.dhertool.netimage.adapter.ImageGridAdapter;
import com.pelrador.app.dhertool.netimage.model.ImageItem;

import java.util.ArrayList;

/**
 * The pictures of the tapped net group, shown in the group page's grid; on an error the error
 * page with its retry button.
 */
class GroupPicsLoadCallback implements DHNetImageGridViewActivity.DataCallback {

    final DHGalleryIndexFragmentNetPicItem fragment;

    GroupPicsLoadCallback(DHGalleryIndexFragmentNetPicItem fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(ArrayList<ImageItem> images) {
        // Cleared before adding, so a repeat load does not append to the last group's pictures.
        fragment.pendingPics.clear();
        fragment.pendingPics.addAll(images);
        fragment.picAdapter = new ImageGridAdapter(fragment.getActivity());
        fragment.picAdapter.addItems(fragment.pendingPics);
        fragment.picGridView.setAdapter(fragment.picAdapter);
        fragment.picGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // as in the net-image grid: the preview saves the picture into the download
                // folder that this page's downloaded group lists
                Intent intent = new Intent(fragment.getActivity(), DHNetImagePreviewBitmapActivity.class);
                // The position indexes the adapter, which was filled from pendingPics in the same
                // order.
                intent.putExtra("url", fragment.picAdapter.getItemAt(position).getPageUrl());
                fragment.startActivity(intent);
            }
        });
    }

    @Override
    public void onError(String error) {
        fragment.showErrorPage();
    }
}
