/*
 * Stores the loaded groups on the fragment and redraws its list, or shows its error page.
 */
package com.pelrador.app.dhertool.gallery;

import com.pelrador.app.dhertool.base.ResultCallback;
import com.pelrador.app.dhertool.gallery.engin.ImageFolder;

import java.util.ArrayList;

/**
 * The net picture groups from GalleryApi.loadGroups: listed, or the error page with its retry
 * button.
 */
class GroupsLoadCallback implements ResultCallback {

    final DHGalleryIndexFragmentNetPicItem fragment;

    GroupsLoadCallback(DHGalleryIndexFragmentNetPicItem fragment) {
        this.fragment = fragment;
    }

    @Override
    public void finish(Object groups) {
        // The result must be an ArrayList of ImageFolder; anything else throws ClassCastException
        // here, before showDirList runs.
        fragment.dirItems = (ArrayList<ImageFolder>) groups;
        fragment.showDirList();
    }

    @Override
    public void error(Object error) {
        fragment.showErrorPage();
    }
}
