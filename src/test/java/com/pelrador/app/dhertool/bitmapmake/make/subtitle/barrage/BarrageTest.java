/*
 * Tests the barrage editor against the suggestion list served by the stub server. The first test
 * opens the make activity on a movie item, then builds DHAddBarrageActivity on its own. It reads
 * the editor's suggestAdapter, tagAdapter and colorBar fields directly, then checks the tags saved
 * on the manager's selected item and drawn into the cached page. The second test commits the item
 * by hand and uses the random button as a toggle whose label flips between filling and clearing.
 */
package com.pelrador.app.dhertool.bitmapmake.make.subtitle.barrage;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.bitmapmake.DHBitmapMakeActivity;
import com.pelrador.app.dhertool.bitmapmake.MakeTestSupport;
import com.pelrador.app.dhertool.bitmapmake.make.subtitle.barrage.Bean.DHBarrageItem;
import com.pelrador.app.dhertool.bitmapmake.manager.ItemViewCache;
import com.pelrador.app.dhertool.bitmapmake.view.barrage.DHBarrageShowView;
import com.pelrador.app.dhertool.common.mode.DHMode;
import com.pelrador.app.dhertool.manager.DHMakeItemManager;
import com.pelrador.app.dhertool.manager.model.DHMakeItem;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The barrage editor offers the server's chat suggestions; two picked ones become
 * tags, one is recoloured, and on finish the movie page shows them; the random button fills tags
 * and then clears them all.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BarrageTest {

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    /**
     * Collects the text of every TextView inside each DHBarrageShowView that is a direct child of
     * the page; other children are skipped. The show view holds rows, and each row holds the tag
     * TextViews. The casts assume exactly that nesting. A page with no show view gives an empty
     * list.
     */
    private static List<String> shown(View page) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < ((ViewGroup) page).getChildCount(); i++) {
            View child = ((ViewGroup) page).getChildAt(i);
            if (child instanceof DHBarrageShowView) {
                for (int r = 0; r < ((ViewGroup) child).getChildCount(); r++) {
                    ViewGroup row = (ViewGroup) ((ViewGroup) child).getChildAt(r);
                    for (int t = 0; t < row.getChildCount(); t++) {
                        texts.add(((TextView) row.getChildAt(t)).getText().toString());
                    }
                }
            }
        }
        return texts;
    }

    @Test
    public void twoSuggestionsBecomeTagsOnTheMoviePage() throws Exception {
        DHMakeItemManager manager = MakeTestSupport.reset(DHMode.getMovieMode());
        MakeTestSupport.stagePhotos(1);
        Robolectric.buildActivity(DHBitmapMakeActivity.class).setup();
        MakeTestSupport.idle(2000);
        DHMakeItem item = manager.getSelectedItem();

        final DHAddBarrageActivity editor = Robolectric.buildActivity(DHAddBarrageActivity.class).setup().get();
        final GridView suggestions = (GridView) editor.findViewById(R.id.barrage_tag_gridview);
        // Waits until more than two suggestions have loaded, so positions 0 and 1 exist before
        // their descriptions are read.
        assertTrue(MakeTestSupport.waitFor(() -> editor.suggestAdapter.getCount() > 2));
        String first = editor.suggestAdapter.getConsultItem(0).getDesc();
        String second = editor.suggestAdapter.getConsultItem(1).getDesc();
        // performItemClick with a null view picks by position; positions 0 and 1 add the first two
        // suggestions as tags, in that order.
        suggestions.performItemClick(null, 0, 0);
        suggestions.performItemClick(null, 1, 1);
        assertEquals(2, editor.tagAdapter.getCount());

        ViewGroup cloud = (ViewGroup) editor.findViewById(R.id.dh_subtitle_barrage_tag_edit_view);
        // Tapping the first tag in the cloud opens the colour bar for that tag.
        cloud.getChildAt(0).performClick();
        assertEquals(View.VISIBLE, editor.colorBar.getVisibility());
        RecyclerView colors = (RecyclerView) editor.findViewById(R.id.barrage_color_selector_recyclerView);
        // The idle lets the colour RecyclerView lay out its children before getChildAt reads them.
        MakeTestSupport.idle(100);
        // The colour cell at position 1 sets tag 0's colour to the resource id
        // R.color.dh_tag_txt_red.
        colors.getChildAt(1).performClick();
        assertEquals(R.color.dh_tag_txt_red, editor.tagAdapter.getTagItem(0).getColor());

        editor.findViewById(R.id.dh_subtitle_barrage_tag_edit_finish_btn).performClick();
        assertTrue(editor.isFinishing());
        ArrayList<DHBarrageItem> tags = item.getBarrageItems();
        assertEquals(2, tags.size());
        // Tags keep the order in which they were picked, so tag 0 carries the first suggestion's
        // description.
        assertEquals(first, tags.get(0).getDesc());

        // Selecting the item again redraws its page with the saved tags.
        manager.selectItem(item);
        MakeTestSupport.idle(500);
        List<String> onPage = shown(ItemViewCache.getInstance().getView(0));
        // The drawn texts are the assert message, so a failure shows what the page actually
        // contained.
        assertTrue(onPage.toString(), onPage.contains(first) && onPage.contains(second));
    }

    @Test
    public void randomFillsAndThenClearsTheTags() throws Exception {
        DHMakeItemManager manager = MakeTestSupport.reset(DHMode.getMovieMode());
        MakeTestSupport.stagePhotos(1);
        manager.commitPendingItems();
        final DHAddBarrageActivity editor = Robolectric.buildActivity(DHAddBarrageActivity.class).setup().get();
        // More than 12 suggestions must load first, since one random fill can take up to 12 of
        // them.
        assertTrue(MakeTestSupport.waitFor(() -> editor.suggestAdapter.getCount() > 12));

        editor.findViewById(R.id.barrage_tag_random_change_btn).performClick();
        int count = editor.tagAdapter.getCount();
        // The first press fills between 6 and 12 tags and relabels the button to clear all. The
        // second press empties the tags and restores the random label.
        assertTrue(count >= 6 && count <= 12);
        assertEquals(editor.getString(R.string.dh_barrage_tag_empty_all), editor.randomChangeText.getText().toString());

        editor.findViewById(R.id.barrage_tag_random_change_btn).performClick();
        assertEquals(0, editor.tagAdapter.getCount());
        assertEquals(editor.getString(R.string.dh_barrage_tag_random_change), editor.randomChangeText.getText().toString());
    }
}
