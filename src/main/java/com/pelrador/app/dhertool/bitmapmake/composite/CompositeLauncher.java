/*
 * Starts the two image compositions: a vertical photo strip built by PhotoStripComposer, and a
 * share image whose header and footer ShareFrameRenderer draws before handing them on. Both run as
 * AsyncTasks and report through the given callback.
 */
package com.pelrador.app.dhertool.bitmapmake.composite;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;

import com.pelrador.app.dhertool.base.ResultCallback;
import com.pelrador.app.dhertool.util.Logger;

import java.io.File;
import java.util.List;

public class CompositeLauncher {

    public static void composePhotoStrip(List<String> _imagePaths,Context _context,int _overlap, ResultCallback _callback) {
        PhotoStripComposer composer = new PhotoStripComposer(_imagePaths, _context,_overlap, _callback);
        composer.execute(0);
    }

    public static void composeShareImage(String photoPath, String headImagePath, String userName, String shareTime, String sharerAvatarPath, String sharerName, Activity context, ResultCallback _callback) {
        // A missing photo is only logged, and the callback is never called.
        if (!new File(photoPath).exists()) {
            Logger.error("file not exists!");
            return;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the photo's dimensions are read; no pixels are decoded.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(photoPath, options);

        int overlap = 20;
        // Example: a 1000-pixel-wide photo gives a 1040 by 208 banner, and the 20 matches the
        // padding ShareFrameRenderer passes on.
        int width = options.outWidth + 2 * overlap;
        int height = (int)(width * 0.2);
        ShareFrameRenderer renderer = new ShareFrameRenderer(context, width, height, headImagePath, userName, shareTime, sharerAvatarPath, sharerName, photoPath, _callback);
        renderer.execute(0);
    }

}
