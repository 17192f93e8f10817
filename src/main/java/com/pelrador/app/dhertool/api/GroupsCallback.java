/*
 * Counts down the answers of GalleryApi.loadGroups: add makes one ImageFolder per category, with
 * the id as its path, and returns the DataCallback that fills it; when the last answer arrives the
 * whole list goes to finish, and the first error goes to error once.
 */
package com.pelrador.app.dhertool.api;

import com.pelrador.app.dhertool.base.ResultCallback;
import com.pelrador.app.dhertool.gallery.engin.ImageFolder;
import com.pelrador.app.dhertool.netimage.DHNetImageGridViewActivity;
import com.pelrador.app.dhertool.netimage.model.ImageItem;

import java.util.ArrayList;

/**
 * Gathers the answers of GalleryApi.loadGroups on the main thread: each group's first picture is
 * its cover and the list's length its count.
 */
class GroupsCallback {

    final ResultCallback callback;
    final ArrayList<ImageFolder> groups = new ArrayList<ImageFolder>();
    /**
     * Answers still outstanding; it starts at the number of categories asked for.
     */
    int waiting;
    /**
     * Once true, no later answer reaches the callback: neither finish nor a second error.
     */
    boolean failed;

    GroupsCallback(ResultCallback callback, int waiting) {
        this.callback = callback;
        this.waiting = waiting;
    }

    DHNetImageGridViewActivity.DataCallback add(String id) {
        final ImageFolder group = new ImageFolder();
        group.setPath(id);
        groups.add(group);
        return new DHNetImageGridViewActivity.DataCallback() {
            @Override
            public void onSuccess(ArrayList<ImageItem> images) {
                // An empty list leaves the cover unset and gives a count of 0.
                if (!images.isEmpty()) {
                    group.setCoverPath(images.get(0).getThumbnailUrl());
                }
                group.setImageCount(images.size());
                // E.g. with three categories, the third success brings waiting to 0 and finishes;
                // if any request failed before, finish is skipped.
                if (--waiting == 0 && !failed) {
                    callback.finish(groups);
                }
            }

            @Override
            public void onError(String error) {
                if (!failed) {
                    failed = true;
                    callback.error(error);
                }
            }
        };
    }
}
