/*
 * Image helpers built on BitmapFactory. A bounds-only decode reads a file's width and height
 * without loading any pixels. That decode drives the choice of sample size, the wide-image test
 * and the image filter. saveBitmap writes a bitmap back to disk.
 */
package com.pelrador.app.dhertool.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class BitmapUtils {

    /**
     * Decodes the file with the smallest power-of-two sample size that makes it fit within
     * reqWidth × reqHeight. Null when the file is no image.
     */
    public static Bitmap decodeSampledBitmap(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass fills only outWidth and outHeight and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // Doubles the sample size until both sides fit. Example: a 4000×3000 file with 1080×1920
        // requested goes 1 (4000 too wide), then 2 (2000 too wide), then 4 (1000 and 750 both
        // fit), so it decodes at 1000×750. A file that cannot be decoded leaves the sizes at -1,
        // so the loop stops at 1.
        while (options.outWidth / sampleSize > reqWidth || options.outHeight / sampleSize > reqHeight) {
            sampleSize *= 2;
        }
        options.inSampleSize = sampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Writes PNG for a ".png" path and JPEG otherwise, creating the folder. False when writing
     * fails.
     */
    public static boolean saveBitmap(Bitmap bitmap, String path) {
        File file = new File(path);
        file.getParentFile().mkdirs();
        // The check ignores case, so ".PNG" also writes PNG. PNG ignores the quality value of 100.
        Bitmap.CompressFormat format = path.toLowerCase().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            return bitmap.compress(format, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            // Runs whether compress returned or threw, so the stream is always handed to
            // closeQuietly.
            FileUtils2.closeQuietly(out);
        }
    }

    /**
     * True for an image at least as wide as 16:9.
     */
    public static boolean isWideImage(String path) {
        BitmapFactory.Options options = decodeBounds(path);
        // Cross-multiplies instead of dividing. 1920×1080 gives 17280 ≥ 17280 and counts as wide;
        // 1600×1000 gives 14400 < 16000 and does not. A width of 0 or less means the file was not
        // decoded.
        return options.outWidth > 0 && options.outWidth * 9 >= options.outHeight * 16;
    }

    public static boolean isImageFile(String path) {
        // Only the bounds are decoded, so this check costs no pixel memory.
        return decodeBounds(path).outWidth > 0;
    }

    /**
     * The paths that are images, in their order.
     */
    public static List<String> filterImages(List<String> paths) {
        List<String> images = new ArrayList<>();
        for (String path : paths) {
            if (isImageFile(path)) {
                images.add(path);
            }
        }
        return images;
    }

    private static BitmapFactory.Options decodeBounds(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options;
    }
}
