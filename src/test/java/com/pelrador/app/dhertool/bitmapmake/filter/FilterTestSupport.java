/*
 * Static helpers shared by the filter screen tests. `pickPhoto` must come before `open`, because
 * the screen works on the manager's selected item. The other helpers advance Robolectric's paused
 * main looper to let delayed work run, and read the displayed bitmap.
 */
package com.pelrador.app.dhertool.bitmapmake.filter;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.manager.DHMakeItemManager;
import com.pelrador.app.dhertool.manager.model.DHMakeItem;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * A photo picked the way the gallery picks it (an item whose cache key is the file path), the
 * filter screen opened on it, and a few screen helpers.
 */
final class FilterTestSupport {

    private FilterTestSupport() {
    }

    /** A fresh item manager holding one selected 40x30 photo of one colour. */
    static DHMakeItem pickPhoto(int color) throws Exception {
        // The manager is a static singleton. Setting its `instance` field to null by reflection
        // makes `getInstance` build a new one, so items from earlier tests are gone.
        Field instance = DHMakeItemManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // Every call writes to the same `photo.png`, replacing the previous photo.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "photo.png");
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        photo.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        DHMakeItem item = new DHMakeItem();
        item.setCacheKey(file.getPath());
        DHMakeItemManager manager = DHMakeItemManager.getInstance(RuntimeEnvironment.getApplication());
        manager.addPendingItem(item);
        // Committing the pending item makes it the selected item that the filter screen opens on.
        manager.commitPendingItems();
        return item;
    }

    /** Opens the filter screen and waits until its saved filters and rotation are applied. */
    static DHFilterActivity open() {
        ActivityController<DHFilterActivity> controller = Robolectric.buildActivity(DHFilterActivity.class).setup();
        // The window focus event is delivered before idling; 2100 ms is looper time, not wall
        // time.
        controller.windowFocusChanged(true);
        idle(2100);
        return controller.get();
    }

    /**
     * Advances the paused main looper's clock and runs every task that falls due within that time.
     */
    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Runs up to 100 rounds, each of 50 ms looper idle plus 50 ms real sleep so background threads
     * can progress. It returns the condition's final value, so it is false after about 5 s of real
     * time if the condition never held.
     */
    static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            idle(50);
            Thread.sleep(50);
        }
        return condition.getAsBoolean();
    }

    /**
     * Scrolls first so the holder exists, idles 100 ms for layout, clicks the row, then idles 500
     * ms for the resulting updates; a position with no bound holder throws.
     */
    static void tap(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idle(100);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle(500);
    }

    /**
     * Assumes the image view holds a `BitmapDrawable`; any other drawable throws
     * `ClassCastException`.
     */
    static Bitmap shown(DHFilterActivity activity) {
        ImageView image = activity.findViewById(R.id.make_bitmap_process_image);
        return ((BitmapDrawable) image.getDrawable()).getBitmap();
    }

    /**
     * Reads the centre pixel, for example (20, 15) on a 40x30 bitmap, and takes bits 16 to 23 of
     * the ARGB int, which hold its red channel.
     */
    static int red(Bitmap bitmap) {
        return (bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2) >> 16) & 0xff;
    }
}
