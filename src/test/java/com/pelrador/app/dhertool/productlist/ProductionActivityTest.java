package com.pelrador.app.dhertool.productlist;

import android.widget.GridView;

import com.pelrador.app.dhertool.AppConstants;
import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.index.DHIndexActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProductionActivityTest {

    private static void clear(File dir) {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }

    @Test
    public void theGridListsTheSavedPicturesAndItsButtonOpensTheModePicker() throws Exception {
        File works = new File(AppConstants.SD_DOWNLOAD_DIR);
        works.mkdirs();
        clear(works);
        new File(works, "one.jpg").createNewFile();
        new File(works, "two.PNG").createNewFile();
        new File(works, "notes.txt").createNewFile();
        ProductionActivity screen = Robolectric.buildActivity(ProductionActivity.class).setup().get();
        assertEquals(2, ((GridView) screen.findViewById(R.id.id_gridView)).getAdapter().getCount());

        screen.findViewById(R.id.share_bt).performClick();
        assertEquals(DHIndexActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aMissingWorksFolderGivesAnEmptyGrid() {
        File works = new File(AppConstants.SD_DOWNLOAD_DIR);
        clear(works);
        works.delete();
        ProductionActivity screen = Robolectric.buildActivity(ProductionActivity.class).setup().get();
        assertEquals(0, ((GridView) screen.findViewById(R.id.id_gridView)).getAdapter().getCount());
    }
}
