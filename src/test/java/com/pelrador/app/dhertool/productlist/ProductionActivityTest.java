/*
 * Tests of the works list. The screen lists image files in MAKE_DIR, matching both lower- and
 * upper-case extensions and leaving out other files, and loads thumbnails asynchronously. Its
 * share button opens the mode picker and finishes the screen. A missing folder gives an empty grid
 * rather than a failure.
 */
package com.pelrador.app.dhertool.productlist;

import android.graphics.Bitmap;
import android.widget.GridView;
import android.widget.ImageView;

import com.pelrador.app.dhertool.AppConstants;
import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.index.DHIndexActivity;
import com.pelrador.app.dhertool.misc.MiscTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProductionActivityTest {

    private static void clear(File dir) {
        // listFiles returns null when the folder is missing, which this guard allows for.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theGridShowsTheSavedPicturesAndItsButtonOpensTheModePicker() throws Exception {
        File works = new File(AppConstants.MAKE_DIR);
        works.mkdirs();
        clear(works);
        try (FileOutputStream out = new FileOutputStream(new File(works, "one.jpg"))) {
            // A real JPEG is written so that the thumbnail can be decoded.
            Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // An empty .PNG file is still listed, because files are chosen by name, while the .txt
        // file is not.
        new File(works, "two.PNG").createNewFile();
        new File(works, "notes.txt").createNewFile();
        ProductionActivity screen = Robolectric.buildActivity(ProductionActivity.class).setup().get();
        GridView grid = screen.findViewById(R.id.id_gridView);
        assertEquals(2, grid.getAdapter().getCount());
        // Listing order is not fixed, so the test picks the cell that holds one.jpg, the only file
        // that decodes.
        ImageView cell = grid.getChildAt("one.jpg".equals(grid.getAdapter().getItem(0)) ? 0 : 1).findViewById(R.id.gallery_pic_item_img);
        assertTrue(MiscTestSupport.waitFor(() -> cell.getDrawable() != null));

        screen.findViewById(R.id.share_bt).performClick();
        assertEquals(DHIndexActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aMissingWorksFolderGivesAnEmptyGrid() {
        File works = new File(AppConstants.MAKE_DIR);
        // The folder is emptied first because File.delete fails on a folder that is not empty.
        clear(works);
        works.delete();
        ProductionActivity screen = Robolectric.buildActivity(ProductionActivity.class).setup().get();
        assertEquals(0, ((GridView) screen.findViewById(R.id.id_gridView)).getAdapter().getCount());
    }
}
