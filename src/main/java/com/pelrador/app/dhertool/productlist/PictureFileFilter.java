/*
 * Accepts a file when its name ends in .jpg, .jpeg or .png, whatever the letter case.
 */
package com.pelrador.app.dhertool.productlist;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts the picture files of the works directory.
 */
class PictureFileFilter implements FilenameFilter {
    final ProductionActivity activity;

    PictureFileFilter(ProductionActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean accept(File dir, String filename) {
        // Lower-casing first lets "Photo.PNG" pass the same suffix checks as "photo.png".
        String name = filename.toLowerCase();
        return name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png");
    }
}
