package com.pelrador.app.dhertool.gallery;

import com.pelrador.app.dhertool.netimage.DHNetImageGridViewActivity;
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
        fragment.pendingPics.clear();
        fragment.pendingPics.addAll(images);
        fragment.picAdapter = new ImageGridAdapter(fragment.getActivity());
        fragment.picAdapter.addItems(fragment.pendingPics);
        fragment.picGridView.setAdapter(fragment.picAdapter);
    }

    @Override
    public void onError(String error) {
        fragment.showErrorPage();
    }
}
