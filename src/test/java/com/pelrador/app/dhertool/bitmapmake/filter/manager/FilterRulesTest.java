/*
 * Robolectric tests of the filter building blocks, run with native graphics so the GPU filters
 * produce real pixels. The tests apply shipped colour-lookup filters, a hand-built inverting
 * lookup table, preset and curve filters, and the sharpen adjuster to small solid bitmaps.
 * `filtered` applies a filter synchronously; `BitmapFilterHelper` delivers its results through
 * callbacks, which the test waits for by pumping the main looper.
 */
package com.pelrador.app.dhertool.bitmapmake.filter.manager;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.base.ResultCallback;
import com.pelrador.app.dhertool.bitmapmake.filter.manager.model.DH2NewFilterItem;
import com.pelrador.app.dhertool.bitmapmake.filter.manager.model.DHFilterItem;
import com.pelrador.app.dhertool.bitmapmake.filter.manager.model.DHImageProcessItem;
import com.pelrador.app.dhertool.common.gpuimage.FilterGroup;
import com.pelrador.app.dhertool.common.gpuimage.GPUImage;
import com.pelrador.app.dhertool.common.gpuimage.LutFilter;
import com.pelrador.app.dhertool.common.gpuimage.PresetFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FilterRulesTest {

    /**
     * An 8x8 bitmap of one colour, so any pixel stands for the whole picture.
     */
    private static Bitmap solid(int color) {
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    /**
     * Builds a new `GPUImage` for each call, so one filter's state cannot carry over into the
     * next.
     */
    private static Bitmap filtered(com.pelrador.app.dhertool.common.gpuimage.GPUFilterBase filter, Bitmap source) {
        GPUImage image = new GPUImage(RuntimeEnvironment.getApplication());
        image.setFilter(filter);
        return image.getBitmapWithFilterApplied(source);
    }

    /** 8x8 tiles of 64x64: blue picks the tile, red and green the cell; every colour inverted. */
    private static Bitmap invertingTable() {
        Bitmap table = Bitmap.createBitmap(512, 512, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 512; y++) {
            for (int x = 0; x < 512; x++) {
                int blue = (y / 64) * 8 + x / 64;
                table.setPixel(x, y, Color.rgb(255 - (x % 64) * 255 / 63, 255 - (y % 64) * 255 / 63, 255 - blue * 255 / 63));
            }
        }
        return table;
    }

    @Test
    public void eachShippedTableGivesItsOwnPictureAndATableMapsEachColourThroughItsTiles() {
        Bitmap photo = solid(Color.rgb(200, 100, 50));
        // The first soft and first film tables must each change the photo, and must do so
        // differently from each other.
        int soft = filtered(new DH2NewFilterItem(DH2NewFilterItem.DHFilterType_Soft.SOFT_01, RuntimeEnvironment.getApplication()).getFilterGroup(), photo).getPixel(3, 3);
        int film = filtered(new DH2NewFilterItem(DH2NewFilterItem.DHFilterType_Film.FILM_01, RuntimeEnvironment.getApplication()).getFilterGroup(), photo).getPixel(3, 3);
        assertNotEquals(photo.getPixel(3, 3), soft);
        assertNotEquals(photo.getPixel(3, 3), film);
        assertNotEquals(soft, film);

        LutFilter inverting = new LutFilter();
        inverting.setBitmap(invertingTable());
        // Inverting (200, 100, 50) gives (55, 155, 205); the tolerance of 2 absorbs the table's 64
        // quantised levels and interpolation.
        int pixel = filtered(new FilterGroup(Collections.singletonList(inverting)), photo).getPixel(3, 3);
        assertEquals(55, Color.red(pixel), 2);
        assertEquals(155, Color.green(pixel), 2);
        assertEquals(205, Color.blue(pixel), 2);
    }

    @Test
    public void thePresetsFilterABitmapOffScreenAndTheOriginalLeavesItAsItIs() throws Exception {
        Bitmap photo = solid(Color.rgb(200, 100, 50));
        Bitmap[] results = new Bitmap[2];
        // Both requests run asynchronously, each writing into its own slot; the loop below waits
        // until both slots are filled.
        BitmapFilterHelper.getFilterBitmap(photo, new DHFilterItem(DHFilterItem.DHMovieMakeImageFilterItemType.LAO_DIAN_YING),
                RuntimeEnvironment.getApplication(), callback(results, 0));
        BitmapFilterHelper.getFilterBitmap(photo, BitmapFilterHelper.createOriginalFilterItem(),
                RuntimeEnvironment.getApplication(), callback(results, 1));
        for (int i = 0; i < 100 && (results[0] == null || results[1] == null); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }

        int old = results[0].getPixel(4, 4);
        assertTrue(Math.abs(Color.red(old) - Color.blue(old)) < 20); // saturation 0: grey-brown
        // The original filter item must return the photo's pixel unchanged.
        assertEquals(photo.getPixel(4, 4), results[1].getPixel(4, 4));

        // each curve file holds its own tone curve
        int[] curved = new int[2];
        // Each raw curve file is loaded into its own `PresetFilter`; each curve must change the
        // pixel, and the two curves must give different results.
        int[] curves = {R.raw.hao_lai_wu, R.raw.ru_meng_ru_zui};
        for (int i = 0; i < 2; i++) {
            PresetFilter preset = new PresetFilter();
            preset.loadFromStream(RuntimeEnvironment.getApplication().getResources().openRawResource(curves[i]));
            curved[i] = filtered(preset, photo).getPixel(4, 4);
            assertNotEquals(photo.getPixel(4, 4), curved[i]);
        }
        assertNotEquals(curved[0], curved[1]);
    }

    @Test
    public void theSharpenToolsSliderDrivesItsFilter() {
        DHImageProcessItem sharpen = new DHImageProcessItem(DHImageProcessItem.DHMakeImageProcessType.SHARPEN);
        // `FilterAdjuster` is an inner class, so it needs an outer `ImageProcessFactory` instance;
        // `hasAdjuster` must report that the sharpen filter has a slider.
        ImageProcessFactory.FilterAdjuster adjuster = new ImageProcessFactory().new FilterAdjuster(sharpen.filter);
        assertTrue(adjuster.hasAdjuster());

        // The left half is 100 and the right half is 150, so x = 3 lies on the edge where
        // sharpening can change the pixel.
        Bitmap edge = solid(Color.rgb(100, 100, 100));
        for (int y = 0; y < 8; y++) {
            for (int x = 4; x < 8; x++) {
                edge.setPixel(x, y, Color.rgb(150, 150, 150));
            }
        }
        int before = filtered(sharpen.filter, edge).getPixel(3, 3);
        // Setting the slider to 100 must change the pixel next to the edge compared with the
        // filter's starting setting.
        adjuster.applyAdjustment(100);
        assertNotEquals(before, filtered(sharpen.filter, edge).getPixel(3, 3));
    }

    /**
     * Stores the finished result in its slot and ignores errors, so a failed request leaves the
     * slot null; the wait loop then runs its full length, and `getPixel` throws afterwards.
     */
    private static ResultCallback callback(Bitmap[] results, int index) {
        return new ResultCallback() {
            @Override
            public void finish(Object o) {
                results[index] = (Bitmap) o;
            }

            @Override
            public void error(Object o) {
            }
        };
    }
}
