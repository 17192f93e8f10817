/*
 * Tests of the mode picker. When it is created it starts the upload service. Clicking a mode
 * stores that mode both in preferences and in the make-item manager, then opens the gallery. With
 * the extra "type" set to 1, the diary mode goes straight to the make screen while the movie mode
 * still opens the gallery. The picker finishes itself about a second after the click.
 */
package com.pelrador.app.dhertool.index;

import android.content.Intent;
import android.os.Looper;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.bitmapmake.DHBitmapMakeActivity;
import com.pelrador.app.dhertool.common.mode.DHMode;
import com.pelrador.app.dhertool.gallery.DHGalleryNewActivity;
import com.pelrador.app.dhertool.manager.DHMakeItemManager;
import com.pelrador.app.dhertool.misc.MiscTestSupport;
import com.pelrador.app.dhertool.upload.DHUploadService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DHIndexActivityTest {

    @Before
    public void fresh() {
        MiscTestSupport.freshSingletons();
    }

    @Test
    public void pickingMagazineStoresTheModeAndOpensTheGallery() {
        DHIndexActivity picker = Robolectric.buildActivity(DHIndexActivity.class).setup().get();
        // The upload service is started as part of setup, before any click.
        assertEquals(DHUploadService.class.getName(),
                shadowOf(picker).getNextStartedService().getComponent().getClassName());

        picker.findViewById(R.id.magazine_moder).performClick();

        assertEquals(DHGalleryNewActivity.class.getName(),
                shadowOf(picker).getNextStartedActivity().getComponent().getClassName());
        // The stored mode and the manager's mode must agree, since later screens read one or the
        // other.
        assertEquals(DHMode.DHModeType.DHModeTypeMagazine, DHMode.create(picker).getModeType());
        assertEquals(DHMode.DHModeType.DHModeTypeMagazine, DHMakeItemManager.getInstance(picker).getMode().getModeType());
        // The picker is still open right after the click and finishes only once the looper has run
        // 1000 ms.
        assertFalse(picker.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(picker.isFinishing());
    }

    @Test
    public void typeOneSkipsTheGalleryForDiaryButNotForMovie() {
        // This is the same "type" value 1 that the net image preview sends when it opens the
        // picker.
        Intent withType = new Intent().putExtra("type", 1);
        DHIndexActivity picker = Robolectric.buildActivity(DHIndexActivity.class, withType).setup().get();
        picker.findViewById(R.id.diary_moder).performClick();
        assertEquals(DHBitmapMakeActivity.class.getName(),
                shadowOf(picker).getNextStartedActivity().getComponent().getClassName());

        // A new picker is built because the first one has already navigated away.
        picker = Robolectric.buildActivity(DHIndexActivity.class, withType).setup().get();
        picker.findViewById(R.id.movie_moder).performClick();
        assertEquals(DHGalleryNewActivity.class.getName(),
                shadowOf(picker).getNextStartedActivity().getComponent().getClassName());
        assertEquals(DHMode.DHModeType.DHModeTypeMovie, DHMode.create(picker).getModeType());
    }
}
