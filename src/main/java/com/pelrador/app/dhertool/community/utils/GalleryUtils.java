/*
 * Starts the system camera or picker for a result and turns the album's answer into a readable
 * file path. The camera is told to write to cameraFile(imageName) under AppConstants.IMAGE_DIR, so
 * the caller opens that same name when the result arrives. getPath tries three sources in turn: a
 * file Uri's own path, the MediaStore DATA column when the file it names exists, and otherwise a
 * byte copy of the content into the cache folder. Each open method starts nothing when no
 * installed app can handle the intent, so the caller then gets no result for its request code.
 */
package com.pelrador.app.dhertool.community.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import com.pelrador.app.dhertool.AppConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Camera and album helpers for the avatar and cover pickers. The camera writes its picture to
 * {@code AppConstants.IMAGE_DIR/imageName}, which the callers read back by the same name; the album
 * answers with a Uri that {@link #getPath(Context, Uri)} turns into a file path.
 */
public class GalleryUtils {

    private GalleryUtils() {
    }

    /** The file the camera writes for this name; its folder is created when missing. */
    public static File cameraFile(String imageName) {
        File dir = new File(AppConstants.IMAGE_DIR);
        if (!dir.exists()) {
            // The result of mkdirs is not checked; when the folder cannot be made, the File is
            // still returned and the failure only shows when the camera tries to write to it.
            dir.mkdirs();
        }
        return new File(dir, imageName);
    }

    private static Intent cameraIntent(String imageName) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // EXTRA_OUTPUT makes the camera save the full picture to this file instead of returning a
        // thumbnail in the result intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile(imageName)));
        return intent;
    }

    private static Intent albumIntent() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        return intent;
    }

    public static void openCamera(String imageName, Activity activity, int requestCode) {
        Intent intent = cameraIntent(imageName);
        // resolveActivity returns null when no activity matches; the call then does nothing and
        // onActivityResult is never called for this request.
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /** The fragment receives the result, so its own onActivityResult sees the request code. */
    public static void openCamera(String imageName, Activity activity, Fragment fragment, int requestCode) {
        Intent intent = cameraIntent(imageName);
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            fragment.startActivityForResult(intent, requestCode);
        }
    }

    public static void openAlbum(String imageName, Activity activity, int requestCode) {
        Intent intent = albumIntent();
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    public static void openAlbum(String imageName, Activity activity, Fragment fragment, int requestCode) {
        Intent intent = albumIntent();
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            fragment.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Turns an album answer into a file path: a file Uri gives its path, a content Uri its
     * MediaStore DATA column, and a content Uri without one (a document provider) is copied into
     * the app's cache. Null when nothing can be read.
     */
    public static String getPath(Context context, Uri uri) {
        if (context == null || uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        // A Uri with no scheme is treated as a plain file path.
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            String path = queryDataColumn(context, uri);
            // A DATA value can name a file that no longer exists or cannot be reached; such a path
            // is dropped and the bytes are copied instead.
            if (path != null && new File(path).exists()) {
                return path;
            }
            return copyToCache(context, uri);
        }
        // Schemes other than file and content, such as http, give null.
        return null;
    }

    private static String queryDataColumn(Context context, Uri uri) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            // moveToFirst is false for an empty cursor, which also leads to null.
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                // getColumnIndex returns -1 when the provider has no DATA column.
                if (index >= 0) {
                    return cursor.getString(index);
                }
            }
        } catch (Exception e) {
            // Providers without a DATA column throw here; the copy below covers them.
        } finally {
            // The finally block closes the cursor on every path, including the early return with
            // the column value.
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    private static String copyToCache(Context context, Uri uri) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            // The cache name is fixed, so each pick overwrites the previous copy; a caller must
            // use the file before the next pick.
            File file = new File(context.getCacheDir(), "dh_album_pick.jpg");
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at the end of the stream, which ends the loop.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            return null;
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (Exception ignored) {
            }
        }
    }
}
