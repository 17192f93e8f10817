/*
 * Picks the directory for the long-image cache. getDiskCacheDir uses the app's root path when
 * external storage is mounted, and the app's internal cache otherwise. getExternalCacheDir falls
 * back to that same root below API level 8. The methods keep no state, so they can be called in
 * any order.
 */
package com.pelrador.app.dhertool.community.longimageview;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Environment;

import com.pelrador.app.dhertool.AppConstants;

import java.io.File;

public class Utils {

    public static File getDiskCacheDir(Context context) {

        String cachePath;

        // Only the exact mounted state counts; read-only or removed storage both take the internal
        // cache branch.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

            cachePath = AppConstants.SD_ROOT_DIR;

        } else {
            cachePath = context.getCacheDir().getPath();
        }

        // Both branches get the same subfolder name appended. This only builds a path; the
        // directory is not created here.
        return new File(cachePath + File.separator + "dh_image_cache");
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public static boolean isExternalStorageRemovable() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            return Environment.isExternalStorageRemovable();
        }
        // Below Gingerbread there is no platform query, so the code assumes the storage is
        // removable.
        return true;
    }

    public static File getExternalCacheDir(Context context) {
        File externalCacheDir;
        if (hasExternalCacheDir()) {
            externalCacheDir = context.getExternalCacheDir();
        } else {
            externalCacheDir = new File(AppConstants.SD_ROOT_DIR);
        }
        return externalCacheDir;
    }

    public static boolean hasExternalCacheDir() {
        // On Froyo and later, getExternalCacheDir uses the context's own external cache, which may
        // be null when storage is unavailable.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO;
    }

}
