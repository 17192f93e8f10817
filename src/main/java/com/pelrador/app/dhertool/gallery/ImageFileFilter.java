/*
 * Rebuilds the full path from dir and filename so that BitmapUtils.isImageFile sees the whole
 * path, not just the name.
 */
package com.pelrador.app.dhertool.gallery;

import com.pelrador.app.dhertool.util.BitmapUtils;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts the files of a folder that are pictures.
 */
class ImageFileFilter implements FilenameFilter {

    final DHGalleryFraLocalPic fragment;

    ImageFileFilter(DHGalleryFraLocalPic fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean accept(File dir, String filename) {
        return BitmapUtils.isImageFile(new File(dir, filename).getPath());
    }
}
