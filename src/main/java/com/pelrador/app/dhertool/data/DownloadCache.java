/*
 * Each call rereads the download folder, so files saved or deleted meanwhile show at once.
 * hasDownloads builds the full sorted list just to test it for emptiness.
 */
package com.pelrador.app.dhertool.data;

import android.content.Context;

import com.pelrador.app.dhertool.AppConstants;
import com.pelrador.app.dhertool.util.BitmapUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * The pictures already downloaded from the net: the download folder where the net-image preview
 * saves them, oldest first. database/DownloadPicDao would keep them per mode, but its database
 * name is blanked in the code and Android opens no database under an empty name; the folder holds
 * the downloads of every mode alike, so each mode key (0 movie, 1 diary, 2 magazine) gets them all.
 */
public class DownloadCache {

    public DownloadCache(Context context) {
    }

    public boolean hasDownloads(int mode) {
        return !getPaths(mode).isEmpty();
    }

    public List<String> getPaths(int mode) {
        List<String> paths = new ArrayList<String>();
        // listFiles gives null when the folder is missing or unreadable, which yields an empty
        // list.
        File[] files = new File(AppConstants.CACHE_DOWNLOAD_DIR).listFiles();
        if (files != null) {
            // Sorting comes before filtering, so the kept paths stay oldest first. Files with
            // equal times keep listFiles' order, which has none promised.
            Arrays.sort(files, new Comparator<File>() {
                @Override
                public int compare(File a, File b) {
                    return Long.compare(a.lastModified(), b.lastModified());
                }
            });
            for (File file : files) {
                // Only paths that BitmapUtils.isImageFile accepts are kept.
                if (BitmapUtils.isImageFile(file.getPath())) {
                    paths.add(file.getPath());
                }
            }
        }
        return paths;
    }
}
