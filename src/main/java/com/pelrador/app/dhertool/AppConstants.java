/*
 * Builds every storage path of the app from one root on the external storage, plus two file names,
 * a gallery key and one pixel size; all values are fixed once, when the class is first loaded.
 */
package com.pelrador.app.dhertool;

import android.content.res.Resources;
import android.os.Environment;

/**
 * Paths and sizes shared by the whole app. Every folder lies under SD_ROOT_DIR on the external
 * storage; none is created here.
 */
public class AppConstants {

    /**
     * Read from Environment at class load, so a later change of storage is not seen by any path
     * below.
     */
    public static final String SD_ROOT_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Danmo";

    /**
     * Camera shots and cropped pictures.
     */
    public static final String IMAGE_DIR = SD_ROOT_DIR + "/image";

    /**
     * A bare file name with no folder.
     */
    public static final String IMAGE_FILE_NAME = "dh_image.jpg";

    public static final String TEMP_IMAGE_NAME = "dh_image_temp.jpg";

    /**
     * The area databases copied from the assets.
     */
    public static final String DB_DIR = SD_ROOT_DIR + "/db";

    public static final String LOG_DIR = SD_ROOT_DIR + "/log";

    /**
     * The help videos copied from the assets.
     */
    public static final String CACHE_ALIAS_DIR = SD_ROOT_DIR + "/video";

    /**
     * Finished pictures.
     */
    public static final String MAKE_DIR = SD_ROOT_DIR + "/make";

    /**
     * Net images; a file name is appended directly, so it ends in "/".
     */
    public static final String CACHE_DOWNLOAD_DIR = SD_ROOT_DIR + "/download/";

    /**
     * Downloaded fonts.
     */
    public static final String TEXT_DIR = SD_ROOT_DIR + "/font";

    /**
     * Same folder as MAKE_DIR, so downloads sit among the finished pictures.
     */
    public static final String SD_DOWNLOAD_DIR = MAKE_DIR;

    /**
     * Gallery key (and folder name) of the list that holds every image.
     */
    public static final String ALL_ITEMS_TEXT = "All";

    /**
     * 300 dp in pixels.
     */
    public static final int SIZE_300_DP = (int) (300 * Resources.getSystem().getDisplayMetrics().density + 0.5f);
}
