/*
 * Helpers shared by the make-screen tests. reset rebuilds the item manager singleton. stagePhotos
 * writes real JPEG files and queues an item for each. idle and waitFor advance the main looper so
 * that posted and delayed work runs.
 */
package com.pelrador.app.dhertool.bitmapmake;

import android.graphics.Bitmap;
import android.os.Looper;

import com.pelrador.app.dhertool.bitmapmake.manager.ItemViewCache;
import com.pelrador.app.dhertool.common.mode.DHMode;
import com.pelrador.app.dhertool.manager.DHMakeItemManager;
import com.pelrador.app.dhertool.manager.model.DHMakeItem;
import com.pelrador.app.dhertool.util.PreferenceUtils;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared set-up of the make-screen tests: a fresh item manager for this test's application in the
 * given mode (for a user who has seen the make guides), and photos staged the way the gallery stages them (an item whose cache key is the
 * file path).
 */
public final class MakeTestSupport {

    private MakeTestSupport() {
    }

    public static DHMakeItemManager reset(DHMode mode) throws Exception {
        // Clears the private static instance by reflection, so the getInstance call below builds a
        // manager for this test's application instead of reusing an old one.
        Field instance = DHMakeItemManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // The view cache is cleared too, so no views cached for old items survive.
        ItemViewCache.getInstance().clear();
        // The mode is saved before getInstance, so the new manager is created after the mode is in
        // place.
        DHMode.save(mode, RuntimeEnvironment.getApplication());
        PreferenceUtils.putBoolean(RuntimeEnvironment.getApplication(), "IF_FIRST_INTO_MAKE", true);
        PreferenceUtils.putBoolean(RuntimeEnvironment.getApplication(), "IF_FIRST_INTO_ADD_TWO_BITMAP", true);
        return DHMakeItemManager.getInstance(RuntimeEnvironment.getApplication());
    }

    public static void stagePhotos(int count) throws Exception {
        // Colours cycle by index, so photo 5 uses colors[1].
        int[] colors = {0xFFCC3333, 0xFF33CC33, 0xFF3333CC, 0xFFCCCC33};
        for (int i = 0; i < count; i++) {
            // Files are named photo0.jpg, photo1.jpg and so on in the cache directory; a later
            // call overwrites them.
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo" + i + ".jpg");
            Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(colors[i % colors.length]);
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            DHMakeItem item = new DHMakeItem();
            item.setCacheKey(file.getAbsolutePath());
            // Each file becomes a pending item in the current manager, so call reset first to get
            // a fresh queue.
            DHMakeItemManager.getInstance(RuntimeEnvironment.getApplication()).addPendingItem(item);
        }
    }

    /**
     * Runs the main looper, delayed messages included, for the given time.
     */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        // idleFor advances the clock by the given time, and idle then runs anything now due that
        // is still queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper until the condition holds or about 10 s have passed (background HTTP).
     */
    public static boolean waitFor(BooleanSupplier condition) {
        // Each round runs 50 ms of looper time and sleeps 50 ms of real time; the real sleep gives
        // background threads time to answer.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            idle(50);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        // The condition is checked once more after the loop, so a condition met in the last round
        // still returns true.
        return condition.getAsBoolean();
    }
}
