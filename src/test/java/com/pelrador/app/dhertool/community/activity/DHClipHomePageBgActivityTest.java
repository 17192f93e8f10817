/*
 * Tests the crop screen with a real image file, and NATIVE graphics mode gives real pixel values
 * to check. picture() writes a solid blue source, and crop() launches the screen with that path
 * and a shape, presses OK, and decodes the file named in the "bitmaPath" result extra. The circle
 * test checks pixel alpha and colour, the rect test checks the aspect ratio, and cancel checks
 * only the result code.
 */
package com.pelrador.app.dhertool.community.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import com.pelrador.app.dhertool.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The crop screen: a circle for avatars, a 3:2 rect for covers; it answers the saved file. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DHClipHomePageBgActivityTest {

    /**
     * A 600x400 solid blue JPEG written to the cache dir; every call overwrites the same file
     * name.
     */
    private static String picture() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip-source.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getAbsolutePath();
    }

    private static Bitmap crop(String type) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DHClipHomePageBgActivity.class)
                .putExtra("path", picture()).putExtra("circleType", type);
        DHClipHomePageBgActivity activity = Robolectric.buildActivity(DHClipHomePageBgActivity.class, intent)
                .setup().get();
        activity.findViewById(R.id.clip_bt_ok).performClick();
        // OK must finish the screen at once and return a path to a file that exists and decodes.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        String path = shadowOf(activity).getResultIntent().getStringExtra("bitmaPath");
        assertNotNull(path);
        assertTrue(new File(path).isFile());
        Bitmap out = BitmapFactory.decodeFile(path);
        assertNotNull(out);
        return out;
    }

    @Test
    public void circleGivesASquareAvatarWithClearCorners() throws Exception {
        Bitmap out = crop("circle");
        assertEquals(out.getWidth(), out.getHeight());
        // A clear top-left pixel shows the corners outside the circle are transparent.
        assertEquals(0, Color.alpha(out.getPixel(0, 0)));
        int centre = out.getPixel(out.getWidth() / 2, out.getHeight() / 2);
        assertEquals(255, Color.alpha(centre));
        // The colour checks leave a margin for JPEG rounding, so an opaque centre that is nearly
        // pure blue passes.
        assertTrue(Color.blue(centre) > 240 && Color.red(centre) < 16 && Color.green(centre) < 16);
    }

    @Test
    public void rectGivesAThreeByTwoCover() throws Exception {
        Bitmap out = crop("rect");
        // A 3:2 width to height means 3×height equals 2×width; for 600x400 both are 1200, and the
        // delta of 3 allows for pixel rounding.
        assertEquals(3 * out.getHeight(), 2 * out.getWidth(), 3);
    }

    @Test
    public void cancelAnswersNothing() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DHClipHomePageBgActivity.class)
                .putExtra("path", picture()).putExtra("circleType", "circle");
        DHClipHomePageBgActivity activity = Robolectric.buildActivity(DHClipHomePageBgActivity.class, intent)
                .setup().get();
        activity.findViewById(R.id.clip_bt_cancel).performClick();
        // Only the result code is checked; whether the screen finishes on cancel is not asserted.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
