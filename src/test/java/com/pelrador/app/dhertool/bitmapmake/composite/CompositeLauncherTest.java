/*
 * Drives CompositeLauncher with small one-colour PNG photos written to the app's files folder and
 * checks its results through a ResultCallback. The callback records a success result in outcome[0]
 * and an error in outcome[1]. await both idles the main looper and sleeps, so that work on another
 * thread and work posted back to the main thread can both progress. Native graphics mode makes
 * bitmaps really encode, decode and give pixel colours.
 */
package com.pelrador.app.dhertool.bitmapmake.composite;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelrador.app.dhertool.R;

import com.pelrador.app.dhertool.base.ResultCallback;
import com.pelrador.app.dhertool.util.AppHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CompositeLauncherTest {

    /**
     * Slot 0 takes the finish result and slot 1 the error message; both stay null until the
     * callback fires, which is what await polls.
     */
    private final Object[] outcome = new Object[2];

    private final ResultCallback callback = new ResultCallback() {
        @Override
        public void finish(Object result) {
            outcome[0] = result;
        }

        @Override
        public void error(Object message) {
            outcome[1] = message;
        }
    };

    /**
     * Writes a 20x10 PNG filled with one colour and returns its path; solid colours let a test
     * find where each photo landed by sampling one pixel.
     */
    private static String photo(String name, int color) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    private void await() throws InterruptedException {
        // Runs at most 100 rounds of 50 ms looper time plus 50 ms sleep, about 10 seconds, and
        // stops as soon as either slot is set. On timeout it returns quietly and the asserts that
        // follow fail.
        for (int i = 0; i < 100 && outcome[0] == null && outcome[1] == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    @Test
    public void twoPhotosAreStackedIntoOneJpegInTheirOwnColours() throws Exception {
        AppHelper.createDirectories(RuntimeEnvironment.getApplication()); // done by the home screen at start
        CompositeLauncher.composePhotoStrip(Arrays.asList(photo("a.png", 0xFFCC6633), photo("b.png", Color.BLACK)),
                RuntimeEnvironment.getApplication(), 0, callback);
        await();

        String path = (String) outcome[0];
        assertTrue(path.endsWith("/shot/dh_composite.jpg"));
        Bitmap strip = BitmapFactory.decodeFile(path);
        assertEquals(20, strip.getWidth());
        // Two photos 10 pixels high stacked give about 20 rows; the check allows one row less,
        // while the width must match the inputs exactly.
        assertTrue(strip.getHeight() >= 19);
        int top = strip.getPixel(10, 2);
        // The top photo's colour 0xCC6633 must survive JPEG encoding within 12 per channel, and a
        // pixel three rows from the bottom must be near black, from the second photo.
        assertTrue(Math.abs(Color.red(top) - 0xCC) < 12 && Math.abs(Color.green(top) - 0x66) < 12 && Math.abs(Color.blue(top) - 0x33) < 12);
        assertTrue(Color.red(strip.getPixel(10, strip.getHeight() - 3)) < 30);
    }

    @Test
    public void aShareImageNamesTheUserInItsHeaderAndTheSharerInItsFooter() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        CompositeLauncher.composeShareImage(photo("a.png", Color.WHITE), photo("head.png", Color.RED), "Anna",
                "2026-12-18", photo("sharer.png", Color.BLUE), "Ben", activity, callback);

        // The header and footer are taken as the last two children added to the decor view, so
        // composeShareImage must have attached them before it returns.
        View header = decor.getChildAt(decor.getChildCount() - 2);
        View footer = decor.getChildAt(decor.getChildCount() - 1);
        assertEquals("Anna", ((TextView) header.findViewById(R.id.dh_share_head_textView)).getText().toString());
        assertEquals("Ben", ((TextView) footer.findViewById(R.id.dh_share_head_textView)).getText().toString());
        // Lets the composition reach its callback before the test ends.
        await();
    }

    @Test
    public void aMissingPhotoReportsAnError() throws Exception {
        // The second path does not exist, so composing must report through error instead of
        // finish.
        CompositeLauncher.composePhotoStrip(Arrays.asList(photo("a.png", Color.WHITE), "/nowhere/b.png"),
                RuntimeEnvironment.getApplication(), 0, callback);
        await();

        assertEquals("composite error", outcome[1]);
    }
}
