/*
 * Covers the new caption editor in two tests, with the stub server started once for the class. The
 * first test begins on a diary page of the make activity and catches the intent that the page's
 * click starts. It builds the editor from that intent, so the edits flow back into the same
 * manager item, the cached page view and the history table. The second test builds the editor
 * directly and feeds KeyboardHeightListener a measured layout, then checks the phrase panel's
 * height.
 */
package com.pelrador.app.dhertool.bitmapmake.make.subtitle;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.bitmapmake.DHBitmapMakeActivity;
import com.pelrador.app.dhertool.bitmapmake.MakeTestSupport;
import com.pelrador.app.dhertool.bitmapmake.make.subtitle.history.bean.DHSubtitleHistoryItem;
import com.pelrador.app.dhertool.bitmapmake.manager.ItemViewCache;
import com.pelrador.app.dhertool.common.mode.DHMode;
import com.pelrador.app.dhertool.manager.DHMakeItemManager;
import com.pelrador.app.dhertool.manager.model.DHMakeItem;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The caption editor opened from a diary page edits the photo's caption, saves it
 * into the item and the history, and the page shows it; clearing with no field chosen does
 * nothing; the phrase panel takes the keyboard's height.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CaptionEditorTest {

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    @Test
    public void savesTheCaptionIntoThePageAndTheHistory() throws Exception {
        DHMakeItemManager manager = MakeTestSupport.reset(DHMode.getDiaryMode());
        MakeTestSupport.stagePhotos(1);
        DHBitmapMakeActivity make = Robolectric.buildActivity(DHBitmapMakeActivity.class).setup().get();
        MakeTestSupport.idle(2000);
        DHMakeItem item = manager.getSelectedItem();
        item.setVisible(false);
        View page = ItemViewCache.getInstance().getView(0);
        ((View) page.findViewById(R.id.make_diary_subtitle_layout).getParent()).performClick();
        Intent open = shadowOf(make).getNextStartedActivity();

        DHMakeNewSubtitleActivity editor = Robolectric.buildActivity(DHMakeNewSubtitleActivity.class, open).setup().get();
        MakeTestSupport.idle(500);
        // Clear is pressed before any text is typed or any field is chosen; the test goes on
        // afterwards, so this press must leave the editor open.
        editor.findViewById(R.id.make_subtitle_clear_edit_btn).performClick();
        ((EditText) editor.findViewById(R.id.dh_make_subtitle_defautl_title_edit)).setText("今天");
        ((EditText) editor.findViewById(R.id.dh_make_subtitle_defautl_content0_edit)).setText(" 天气 ");
        // The content is typed with spaces on both sides, and the tag is asserted without them, so
        // finishing trims it. The item is checked right after the click with no idle, so the save
        // happens inside the click itself.
        editor.findViewById(R.id.make_subtitle_finish_btn).performClick();
        assertTrue(editor.isFinishing());
        assertEquals("今天", item.getCaption());
        assertEquals("天气", item.getTag());

        // The page views are only compared after an idle, since they update later than the item.
        MakeTestSupport.idle(1000);
        assertEquals("今天", ((TextView) page.findViewById(R.id.make_diary_subtitle_title_txt)).getText().toString());
        assertEquals("天气", ((TextView) page.findViewById(R.id.make_diary_subtitle_content_txt)).getText().toString());
        // Reads every history row through DbUtils on the editor's context; a single save gives
        // exactly one row, with mode "diary" and the typed title.
        List<DHSubtitleHistoryItem> rows = DbUtils.create(editor).findAll(Selector.from(DHSubtitleHistoryItem.class));
        assertEquals(1, rows.size());
        assertEquals("diary", rows.get(0).getMode());
        assertEquals("今天", rows.get(0).getTitle());
    }

    @Test
    public void thePhrasePanelTakesTheKeyboardHeight() throws Exception {
        MakeTestSupport.reset(DHMode.getMovieMode());
        MakeTestSupport.stagePhotos(1);
        // Without the make activity, the staged photo is committed to the manager by hand before
        // the editor starts.
        DHMakeItemManager.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).commitPendingItems();
        final DHMakeNewSubtitleActivity editor = Robolectric.buildActivity(DHMakeNewSubtitleActivity.class).setup().get();
        final View root = editor.getWindow().getDecorView();
        // The anchor reports a visible frame 300 px shorter than the decor view, and it returns
        // the real decor view as its root, so the listener measures a 300 px gap at the bottom.
        View anchor = new View(editor) {
            @Override
            public void getWindowVisibleDisplayFrame(Rect outRect) {
                outRect.set(0, 0, root.getWidth(), root.getHeight() - 300);
            }

            @Override
            public View getRootView() {
                return root;
            }
        };
        // onGlobalLayout is called directly rather than waiting for a layout pass.
        new KeyboardHeightListener(editor, anchor).onGlobalLayout();
        View panel = editor.findViewById(R.id.make_subtitle_dictionaryconsult_fragment);
        // The expected height is the 300 px gap plus 44 dp. At density 1.0 that gives 344, and at
        // 2.0 it gives 388; the tolerance of 1 absorbs float rounding. The editor's keyboardHeight
        // field must hold the same value as the panel.
        assertEquals(300 + editor.getResources().getDisplayMetrics().density * 44, panel.getLayoutParams().height, 1);
        assertEquals(panel.getLayoutParams().height, editor.keyboardHeight);
    }
}
