/*
 * Exercises the font list and the position picker of the make screen in diary mode, with one
 * staged photo. A Song font file is placed in the text folder and its download flag is set, so the
 * list treats Song as present. The Ming font is absent and is fetched from the stub server, which
 * is started once for the class. The test checks three things: picking Song sets font type 2 and
 * turns the traditional caption into simplified characters; Ming downloads to 100% with its radio
 * button shown; and the fourth position child sets text position 2 with right gravity.
 */
package com.pelrador.app.dhertool.bitmapmake.make.text.fontlist;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.pelrador.app.dhertool.AppConstants;
import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.bitmapmake.DHBitmapMakeActivity;
import com.pelrador.app.dhertool.bitmapmake.MakeTestSupport;
import com.pelrador.app.dhertool.bitmapmake.make.text.view.DHTextPositionLayout;
import com.pelrador.app.dhertool.bitmapmake.manager.ItemViewCache;
import com.pelrador.app.dhertool.bitmapmake.view.DHHorizontalListView;
import com.pelrador.app.dhertool.common.mode.DHMode;
import com.pelrador.app.dhertool.manager.DHMakeItemManager;
import com.pelrador.app.dhertool.util.PreferenceUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The text panel picks a downloaded font (the diary caption turns simplified for
 * the Song font), downloads one that is missing from download.example with its progress, and sets
 * the diary text to the right.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextPanelTest {

    /**
     * Row positions of Song and Ming in the horizontal font list, used for both performItemClick
     * and getChildAt.
     */
    private static final int SONG = 3;
    private static final int MING = 1;

    /**
     * Runs once for the class; the Ming download needs the server up before the test taps that
     * row.
     */
    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    @Test
    public void picksDownloadsAndPlacesTheText() throws Exception {
        DHMakeItemManager manager = MakeTestSupport.reset(DHMode.getDiaryMode());
        MakeTestSupport.stagePhotos(1);
        // the Song font is on the device already, at the size the list expects
        File song = new File(AppConstants.TEXT_DIR, "Song_SC.TTF");
        song.getParentFile().mkdirs();
        // A system font is copied in and its length forced to the size the list checks, so the
        // file passes as a finished download with no network involved.
        Files.copy(new File("/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf").toPath(), song.toPath());
        try (RandomAccessFile file = new RandomAccessFile(song, "rw")) {
            file.setLength(3145340L);
        }
        // Marks Song as downloaded in preferences as well as on disk.
        PreferenceUtils.putBoolean(RuntimeEnvironment.getApplication(), "IS_DOWNLOAD_SONG", true);
        DHBitmapMakeActivity activity = Robolectric.buildActivity(DHBitmapMakeActivity.class).setup().get();
        MakeTestSupport.idle(2000);
        manager.getItems().get(0).setVisible(false);
        // The first item gets a traditional-character caption so that the Song pick has text to
        // convert to simplified.
        manager.getItems().get(0).setCaption("奮鬥");

        activity.findViewById(R.id.select_text_btn).performClick();
        MakeTestSupport.idle(500);
        DHHorizontalListView fonts = (DHHorizontalListView) activity.findViewById(R.id.make_chooser_text_horizontallistview);
        TextFontAdapter adapter = (TextFontAdapter) fonts.getListAdapter();

        // Picking Song stores font type 2, not its list position 3, and the cached page view's
        // title then reads in simplified characters.
        fonts.performItemClick(null, SONG, SONG);
        MakeTestSupport.idle(1500);
        assertEquals(2, manager.getMode().getFontType());
        TextView title = (TextView) ItemViewCache.getInstance().getView(0).findViewById(R.id.make_diary_subtitle_title_txt);
        assertEquals("奋斗", title.getText().toString());

        // Ming is not yet downloaded when tapped, so the tap starts a download. The test waits
        // until the item reports downloaded and no longer downloading.
        fonts.performItemClick(null, MING, MING);
        assertFalse(adapter.items.get(MING).isDownloaded());
        assertTrue(MakeTestSupport.waitFor(() -> adapter.items.get(MING).isDownloaded()));
        assertFalse(adapter.items.get(MING).isDownloading());
        // A finished Ming download sets the IS_DOWNLOAD_KAI preference key and leaves a non-empty
        // Ming_TC.otf in the text folder.
        assertTrue(PreferenceUtils.getBoolean(RuntimeEnvironment.getApplication(), "IS_DOWNLOAD_KAI", false));
        assertTrue(new File(AppConstants.TEXT_DIR, "Ming_TC.otf").length() > 0);
        // The finished row shows its radio button and a 100% label.
        View row = fonts.getChildAt(MING);
        assertEquals(View.VISIBLE, row.findViewById(R.id.make_adjust_item_radiobutton).getVisibility());
        assertEquals("100%", ((TextView) row.findViewById(R.id.make_adjust_text_download_txt)).getText().toString());

        // The position button shows the position layout. Its child 3 maps to text position 2,
        // which right-aligns the diary title.
        activity.findViewById(R.id.make_horizantal_text_position_btn).performClick();
        DHTextPositionLayout positions = (DHTextPositionLayout) activity.findViewById(R.id.make_chooser_text_position_horizontallistview);
        assertEquals(View.VISIBLE, positions.getVisibility());
        positions.getChildAt(3).performClick();
        MakeTestSupport.idle(1500);
        assertEquals(2, manager.getMode().getTextPosition());
        assertEquals(Gravity.RIGHT, title.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
    }
}
