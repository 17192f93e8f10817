/*
 * Builds a DHImageEngineBean from the device media store on a background thread. It reads JPEG and
 * PNG rows newest-modified first. It puts each path into a combined list and a per-folder list,
 * and creates one ImageFolder the first time each folder appears. Finally it fills the bean and
 * posts a ScanFinishNotifier to the UI thread. It reuses and resets the scanner's shared fields,
 * so it assumes no other scan is running.
 */
package com.pelrador.app.dhertool.gallery.engin;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.pelrador.app.dhertool.AppConstants;
import com.pelrador.app.dhertool.util.AppHelper;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

class ScanTask implements Runnable {
    final ImageScanner engine;
    final DHImageEngineBean bean;
    final ImageScanner.ScanCallback callback;

    ScanTask(ImageScanner engine, DHImageEngineBean bean, ImageScanner.ScanCallback callback) {
        this.engine = engine;
        this.bean = bean;
        this.callback = callback;
    }


    @Override
    public void run() {
        Uri imageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ContentResolver cr = AppHelper.getContext().getContentResolver();

        Map<String, ArrayList<String>> imagesByFolder = new HashMap<String, ArrayList<String>>();

        // Matches rows whose MIME type is either of the two values in selectionArgs.
        String selection = MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?";

        String[] selectionArgs = new String[]{"image/jpeg", "image/png"};

        // Sorting by modification date descending makes the first kept row of each folder that
        // folder's newest image, which later becomes its cover.
        Cursor cursor = cr.query(imageUri,
                new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA},
                selection, selectionArgs, MediaStore.Images.Media.DATE_MODIFIED + " DESC");

        // Resets shared scanner state before the loop. The combined folder is always the first
        // entry in the folder list.
        engine.folders.clear();
        engine.seenFolderPaths = new HashSet<String>();
        engine.allFolder = new ImageFolder();
        engine.folders.add(engine.allFolder);
        String coverImagePath = null;
        String firstImagePath = null;
        while (cursor.moveToNext()) {

            String path = cursor.getString(cursor
                    .getColumnIndex(MediaStore.Images.Media.DATA));

            if (firstImagePath == null) {
                firstImagePath = path;
            }

            File wholeImageFile = new File(path);

            File parentFile = wholeImageFile.getParentFile();

            if (parentFile == null) {
                continue;
            }
            String dirPath = parentFile.getAbsolutePath();
            // Images whose folder path contains this text are left out of every list and folder
            // count.
            if (dirPath.contains("Danmo")){
                continue;
            }
            ImageFolder folder = null;
            //获取总的文件夹的 封面
            if (coverImagePath == null) {
                // Since rows arrive newest first, this is the most recently modified image that
                // was kept.
                coverImagePath = path;

            }
            // Every kept image goes into the combined list under the all-items key, in addition to
            // its own folder's list below.
            if (imagesByFolder.containsKey(AppConstants.ALL_ITEMS_TEXT)) {
                imagesByFolder.get(AppConstants.ALL_ITEMS_TEXT).add(wholeImageFile.getAbsolutePath());
            } else {
                ArrayList<String> imgPathes = new ArrayList<String>();
                imagesByFolder.put(AppConstants.ALL_ITEMS_TEXT, imgPathes);

                imgPathes.add(wholeImageFile.getAbsolutePath());
            }

            // Keys are absolute folder paths, so each folder's list keeps the same newest-first
            // order as the query.
            if (imagesByFolder.containsKey(dirPath)) {
                imagesByFolder.get(dirPath).add(wholeImageFile.getAbsolutePath());
            } else {
                ArrayList<String> imgPathes = new ArrayList<String>();
                imagesByFolder.put(dirPath, imgPathes);

                imgPathes.add(wholeImageFile.getAbsolutePath());
            }

            // Only a folder's first kept image gets past this point, so each folder is described
            // once.
            if (engine.seenFolderPaths.contains(dirPath)) {
                continue;
            } else {
                engine.seenFolderPaths.add(dirPath);
            }
            folder = new ImageFolder();
            folder.setPath(dirPath);
            // The first image seen for this folder is its newest, so it becomes the cover.
            folder.setCoverPath(path);

            // The folder is already marked as seen, so a folder whose listing fails is skipped for
            // the rest of the scan and never added to the folder list.
            if (parentFile.list() == null) {
                continue;
            }
            // The count comes from the files on disk, matched by case-sensitive extension. It can
            // therefore differ from the number of media-store rows for the folder; for example,
            // "A.JPG" is not counted.
            int picSize = parentFile.list(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String filename) {
                    if (filename.endsWith(".jpg") || filename.endsWith(".png")
                            || filename.endsWith(".jpeg"))
                        return true;
                    return false;
                }
            }).length;
            folder.setImageCount(picSize);

            engine.folders.add(folder);
            // Example: folders holding 12 and then 30 matching files leave maxImageCount at 30 and
            // largestDir at the second folder.
            if (picSize > engine.maxImageCount) {
                engine.maxImageCount = picSize;
                engine.largestDir = parentFile;
            }


        }
        // Going through setPath also sets the combined folder's name; the all-items text has no
        // slash past index 0, so the name is that text unchanged.
        engine.allFolder.
                setPath(AppConstants.ALL_ITEMS_TEXT);
        // no images found leaves the list absent; the notifier then reports onNoImages
        ArrayList<String> allImages = imagesByFolder.get(AppConstants.ALL_ITEMS_TEXT);
        engine.allFolder.setImageCount(allImages == null ? 0 : allImages.size());
        engine.
                allFolder.setCoverPath(coverImagePath);
        bean.setImagesByFolder(imagesByFolder);
        // The bean gets a copy, so the next scan's clear() of the shared list leaves this result
        // untouched.
        bean.setFolders(new ArrayList<ImageFolder>(engine.
                folders));
        bean.setAllFolder(engine.
                allFolder);
        cursor.close();
        // Dropped so the set of seen paths is not kept between scans.
        engine.
                seenFolderPaths = null;
        // Callbacks are delivered on the UI thread, after the bean is fully filled in.
        AppHelper.runOnUiThread(new ScanFinishNotifier(this, imagesByFolder));
    }
}
