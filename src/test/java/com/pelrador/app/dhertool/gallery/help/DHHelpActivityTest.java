/*
 * Robolectric tests of the help screen. Each test saves a mode and has the make-item manager read
 * it before the activity is built, so the list the screen shows follows that mode. Singletons are
 * dropped before each test so the manager works on this test's Application.
 */
package com.pelrador.app.dhertool.gallery.help;

import com.pelrador.app.dhertool.misc.MiscTestSupport;
import android.widget.ListView;
import android.widget.TextView;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.common.mode.DHMode;
import com.pelrador.app.dhertool.manager.DHMakeItemManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DHHelpActivityTest {

    @Before
    public void fresh() {
        MiscTestSupport.freshSingletons();
    }

    /**
     * Order matters here: the mode is saved, then loaded into the manager by initMode, and only
     * then is the screen built, because the screen reads the mode while it is being created.
     */
    private static DHHelpActivity open(DHMode mode) {
        DHMode.save(mode, RuntimeEnvironment.getApplication());
        DHMakeItemManager.getInstance(RuntimeEnvironment.getApplication()).initMode();
        return Robolectric.buildActivity(DHHelpActivity.class).setup().get();
    }

    @Test
    public void magazineHelpListsItsSixVideosWithHintsAndTheFooter() {
        DHHelpActivity help = open(DHMode.getMagazineMode());
        ListView list = help.findViewById(R.id.help_listview);
        assertEquals(help.getString(R.string.DH_mode_magazine), ((TextView) help.findViewById(R.id.help_mode_txt)).getText().toString());
        // The magazine mode has six video rows plus one footer row, so the adapter counts 6 + 1 =
        // 7.
        assertEquals(6 + 1, list.getAdapter().getCount());
        TextView firstHint = list.getAdapter().getView(0, null, list).findViewById(R.id.help_listview_item_txt);
        assertEquals(help.getString(R.string.dh_help_magazine_hint_0), firstHint.getText().toString());

        // The cancel button closes the screen.
        help.findViewById(R.id.help_cancel_btn).performClick();
        assertTrue(help.isFinishing());
    }

    @Test
    public void movieHelpWithoutVideoNamesStillShowsItsSevenHints() {
        DHHelpActivity help = open(DHMode.getMovieMode());
        ListView list = help.findViewById(R.id.help_listview);
        // The movie mode has seven hint rows and the footer, so 7 + 1 = 8 rows. Index 6 is
        // therefore the last hint, and the footer sits at index 7.
        assertEquals(7 + 1, list.getAdapter().getCount());
        TextView lastHint = list.getAdapter().getView(6, null, list).findViewById(R.id.help_listview_item_txt);
        assertEquals(help.getString(R.string.dh_help_movie_hint_6), lastHint.getText().toString());
    }
}
