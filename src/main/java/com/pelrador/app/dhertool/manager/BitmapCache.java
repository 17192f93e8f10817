/*
 * Keeps decoded bitmaps in two cache levels: an in-memory LRU measured in kilobytes, and a disk
 * LRU that is opened on first use and whose entry names are MD5 hashes of the caller's keys. All
 * state is static, so init must run before any call that touches the memory level. The get method
 * looks in memory first, then on disk, then decodes from the second colon-separated field of the
 * key, and keeps a freshly decoded bitmap in memory only. cacheBitmap writes to both levels,
 * cacheInMemory touches memory alone, and remove and clear act on both.
 */
package com.pelrador.app.dhertool.manager;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.support.v4.util.LruCache;

import com.pelrador.app.dhertool.community.longimageview.DiskLruCache;
import com.pelrador.app.dhertool.util.AppHelper;
import com.pelrador.app.dhertool.util.BitmapUtils;
import com.pelrador.app.dhertool.util.ScreenUtils;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashSet;

public class BitmapCache {
    /**
     * Memory level, sized in KB by BitmapLruCache; it stays null until init runs.
     */
    private static LruCache<String, Bitmap> bitmapCache;
    private static int thumbSize = 500;

    /**
     * 500 * 500 * 4 * 8 = 8,000,000, the byte size of eight 500x500 ARGB_8888 bitmaps.
     * BitmapLruCache measures entries in KB, so the limit is passed in KB too.
     */
    private static int cacheSize = (thumbSize * thumbSize * 4) * 8;

    /**
     * Disk level, opened on first use by openDiskCache and opened again whenever it is found
     * closed.
     */
    private static DiskLruCache diskCache = null;
    /**
     * Raw keys added by cacheBitmap; remove and clear take them out again.
     */
    private static HashSet<String> diskKeys = new HashSet<String>();

    public static void init(Context context) {
        // With integer division, 8,000,000 / 1024 gives a limit of 7812 KB.
        bitmapCache = new BitmapLruCache(cacheSize / 1024);
    }

    /**
     * Null or empty keys and null or recycled bitmaps are ignored. An existing memory entry is
     * replaced without recycling the old bitmap, and the disk level is left as it is.
     */
    public static void cacheInMemory(String key, Bitmap bitmap) {
        if (key != null && !key.isEmpty() && bitmap != null && !bitmap.isRecycled()) {
            if (bitmapCache != null) {
                if (bitmapCache.get(key) != null) {
                    bitmapCache.remove(key);
                }
            }
            bitmapCache.put(key, bitmap);
        }
    }

    public static Bitmap get(String key) {
        Bitmap bitmap = null;
        if (key != null && !key.isEmpty()) {
            bitmap = bitmapCache.get(key);
            if (bitmap == null) {
                // A bitmap found on disk is returned without being put into the memory cache.
                bitmap = readDiskBitmap(key);
                if (bitmap == null) {
                    // The target is four fifths of the screen width in both dimensions, so a
                    // 1080-pixel-wide screen gives 864 x 864. The key must contain a colon, or the
                    // split index throws.
                    bitmap = BitmapUtils.decodeSampledBitmap(key.split(":")[1], (int) (ScreenUtils.getScreenWidth(AppHelper.getContext()) * 4.0F / 5.0F), (int) (ScreenUtils.getScreenWidth(AppHelper.getContext()) * 4.0F / 5.0F));
                    cacheInMemory(key, bitmap);
                }
            }
        }
        return bitmap;
    }

    /**
     * The removed memory bitmap is recycled, so callers must not draw it afterwards. If the memory
     * cache exists but holds no entry for the key, the method returns before it touches disk or
     * calls System.gc.
     */
    public static void remove(String key) {
        if (key != null) {
            if (diskKeys.contains(key)) {
                diskKeys.remove(key);
            }
            if (bitmapCache != null) {
                Bitmap bitmap = bitmapCache.remove(key);
                if (bitmap != null) {
                    if (!bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                } else {
                    return;
                }
            }
            removeDiskBitmap(key);
        }
        System.gc();
    }

    /**
     * Any different bitmap held under the key is dropped and recycled through remove, and the old
     * disk entry is deleted. The new bitmap is then stored in memory and as a PNG on disk. Passing
     * the bitmap that is already cached skips the recycle step.
     */
    public static void cacheBitmap(String key, Bitmap bitmap) {
        if (key != null && !key.isEmpty() && bitmap != null && !bitmap.isRecycled()) {
            if(!diskKeys.contains(key)) {
                diskKeys.add(key);
            }
            Bitmap oldBitmap = bitmapCache.get(key);
            if (oldBitmap != null && oldBitmap != bitmap) {
                remove(key);
            }
            removeDiskBitmap(key);
            bitmapCache.put(key, bitmap);
            writeDiskBitmap(key, bitmap);
        }
    }

    /**
     * evictAll goes through BitmapLruCache, whose removal hook is empty, so evicted bitmaps are
     * not recycled here.
     */
    public static void clear() {
        diskKeys.clear();
        if (bitmapCache != null) {
            if (bitmapCache.size() > 0) {
                bitmapCache.evictAll();
            }
        }
        if (diskCache != null) {
            try {
                diskCache.delete();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        System.gc();
    }

    /**
     * Does nothing when the context is null. Otherwise it opens the cache with the app's version
     * code, one value per entry (stream index 0 in the read and write paths) and 10 * 1024 * 1024
     * = 10,485,760 bytes.
     */
    private static void openDiskCache(Context context) {
        if(context != null) {
            if (diskCache == null) {
                try {
                    File cacheDir = getDiskCacheDir(context, "bitmap");
                    if (!cacheDir.exists()) {
                        cacheDir.mkdirs();
                    }
                    diskCache = DiskLruCache.open(cacheDir, BitmapCache.getAppVersion(context), 1, 10 * 1024 * 1024);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else if (diskCache.isClosed()) {
                File cacheDir = getDiskCacheDir(context, "bitmap");
                if (!cacheDir.exists()) {
                    cacheDir.mkdirs();
                }
                try {
                    diskCache = DiskLruCache.open(cacheDir, BitmapCache.getAppVersion(context), 1, 10 * 1024 * 1024);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Returns null on a miss, when the cache could not be opened, or when reading throws
     * IOException. The key is hashed the same way as on write, so both paths name the same entry.
     */
    private static Bitmap readDiskBitmap(String key) {
        Bitmap bitmap = null;
        openDiskCache(AppHelper.getContext());
        if (diskCache != null && !diskCache.isClosed()) {
            try {
                key = hashKey(key);
                DiskLruCache.Snapshot s = diskCache.get(key);
                if (s != null) {
                    bitmap = BitmapFactory.decodeStream(s.getInputStream(0));
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    /**
     * Writes a PNG at quality 100 into stream 0; PNG is lossless and ignores the quality value.
     * flush is called even when edit returned no editor.
     */
    private static void writeDiskBitmap(String key, Bitmap bitmap) {
        openDiskCache(AppHelper.getContext());
        if (diskCache != null && !diskCache.isClosed()) {
            try {
                key = hashKey(key);
                DiskLruCache.Editor editor = diskCache.edit(key);
                if (editor != null) {
                    // abort after commit does nothing; after a failed write it frees the entry.
                    try {
                        OutputStream outputStream = editor.newOutputStream(0);
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                        editor.commit();
                    } finally {
                        editor.abort();
                    }
                }
                diskCache.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private static void removeDiskBitmap(String key) {
        openDiskCache(AppHelper.getContext());
        if (diskCache != null && !diskCache.isClosed()) {
            try {
                key = hashKey(key);
                diskCache.remove(key);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * MD5 yields 16 bytes, which toHex turns into 32 hex characters, so any key gets a
     * fixed-length name. If MD5 is unavailable, the decimal String.hashCode is used instead.
     * getBytes uses the platform default charset.
     */
    public static String hashKey(String key) {
        String hashKey;
        try {
            final MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(key.getBytes());
            hashKey = toHex(digest.digest());
        } catch (NoSuchAlgorithmException e) {
            hashKey = String.valueOf(key.hashCode());
        }
        return hashKey;
    }

    /**
     * Each byte is masked with 0xFF so negative bytes print as two digits, e.g. -1 becomes ff.
     * Single digits are padded, e.g. 0x0A becomes 0a.
     */
    private static String toHex(byte[] digest) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < digest.length; i++) {
            String hex = Integer.toHexString(0xFF & digest[i]);
            if (hex.length() == 1) {
                builder.append('0');
            }
            builder.append(hex);
        }
        return builder.toString();
    }

    /**
     * Uses the external cache directory when external storage is mounted or not removable,
     * otherwise the internal cache directory, and appends the subfolder name.
     */
    private static File getDiskCacheDir(Context context, String uniqueName) {
        String cachePath = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
            if(context != null) {
                cachePath = context.getExternalCacheDir().getPath();
            }
        } else {
            if(context != null) {
                cachePath = context.getCacheDir().getPath();
            }
        }
        return new File(cachePath + File.separator + uniqueName);
    }

    /**
     * Falls back to 1 when the package lookup fails.
     */
    private static int getAppVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return 1;
    }
}
