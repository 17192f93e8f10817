/*
 * Checks that the memory cache holds eight thumbnails. Nine 500×500 bitmaps are put in with
 * "thumb:" keys. The first one is evicted and the ninth is kept.
 */
package com.pelrador.app.dhertool.manager;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BitmapCacheTest {

    @Test
    public void theMemoryCacheKeepsEightThumbnailsAndDropsTheOldest() {
        BitmapCache.init(RuntimeEnvironment.getApplication());
        for (int i = 0; i < 9; i++) {
            // Each ARGB_8888 bitmap takes 500 × 500 × 4 = 1,000,000 bytes.
            BitmapCache.cacheInMemory("thumb:/missing/" + i + ".png", Bitmap.createBitmap(500, 500, Bitmap.Config.ARGB_8888));
        }
        // The oldest is gone from memory and its file doesn't exist, so nothing comes back.
        assertNull(BitmapCache.get("thumb:/missing/0.png"));
        assertNotNull(BitmapCache.get("thumb:/missing/8.png"));
    }
}
