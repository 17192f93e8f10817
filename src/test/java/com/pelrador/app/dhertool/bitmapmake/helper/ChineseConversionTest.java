/*
 * Checks that a movie page's caption follows the script of the mode's font. One staged photo, the
 * make activity and the shared item manager work together here. The test changes the caption, and
 * later the font, on the manager's item and mode. Each time it calls selectItem again so the page
 * redraws, then reads the cached page view. The same item and the same TextView serve both
 * asserts, so the changed second result can only come from the font settings.
 */
package com.pelrador.app.dhertool.bitmapmake.helper;

import android.widget.TextView;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.bitmapmake.DHBitmapMakeActivity;
import com.pelrador.app.dhertool.bitmapmake.MakeTestSupport;
import com.pelrador.app.dhertool.bitmapmake.manager.ItemViewCache;
import com.pelrador.app.dhertool.common.mode.DHMode;
import com.pelrador.app.dhertool.manager.DHMakeItemManager;
import com.pelrador.app.dhertool.manager.model.DHMakeItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;

/**
 * A page follows the script of the chosen font: a traditional-Chinese font shows a
 * simplified caption in traditional characters, the default font leaves it as written.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChineseConversionTest {

    @Test
    public void aMoviePageFollowsTheFontScript() throws Exception {
        DHMakeItemManager manager = MakeTestSupport.reset(DHMode.getMovieMode());
        MakeTestSupport.stagePhotos(1);
        Robolectric.buildActivity(DHBitmapMakeActivity.class).setup();
        MakeTestSupport.idle(2000);
        DHMakeItem item = manager.getSelectedItem();
        item.setCaption("今天天气");
        // The caption view is taken once from page 0 of ItemViewCache, before either reselect;
        // both asserts read this one view instance.
        TextView caption = (TextView) ItemViewCache.getInstance().getView(0).findViewById(R.id.movie_subtitle_input_txt);

        manager.selectItem(item);
        MakeTestSupport.idle(500);
        assertEquals("今天天气", caption.getText().toString());

        // what the font list sets for a traditional-Chinese font
        manager.getMode().setFontName("Ming");
        // Name and type are set together, as the font list sets them. A plain selectItem then
        // re-renders the page without a new activity; only the last character of the caption is
        // expected to change.
        manager.getMode().setFontType(3);
        manager.selectItem(item);
        MakeTestSupport.idle(500);
        assertEquals("今天天氣", caption.getText().toString());
    }
}
