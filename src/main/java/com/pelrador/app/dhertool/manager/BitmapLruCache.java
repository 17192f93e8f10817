/*
 * An LruCache whose entry sizes are counted in whole kilobytes, matching the KB limit that
 * BitmapCache passes in.
 */
package com.pelrador.app.dhertool.manager;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

final class BitmapLruCache extends LruCache<String, Bitmap> {

    BitmapLruCache(int maxSizeKB) {
        super(maxSizeKB);
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        return bitmapSizeOf(key, value);
    }

    // Entry size in kilobytes
    protected int bitmapSizeOf(String key, Bitmap bitmap) {
        // A 500 x 500 ARGB_8888 bitmap has 2000 row bytes, so 2000 * 500 / 1024 = 976 KB. Bitmaps
        // under 1 KB count as zero.
        return bitmap.getRowBytes() * bitmap.getHeight() / 1024;
    }


    @Override
    protected void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
        onEntryRemoved(evicted, key, oldValue, newValue);
    }

    /**
     * Empty hook, so removed or evicted bitmaps are not recycled here.
     */
    protected void onEntryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
    }
}
