/*
 * Robolectric tests that drive the older diary and movie caption editors against the stub server.
 * Each test first calls `picture` to build one committed, selected item with a decoded bitmap. It
 * then opens the editor, types captions, clicks translate and polls until the asynchronous
 * translation appears. Finally it clicks complete and reads the captions back off the same item
 * object. `picture` changes the JVM default locale, and `locale()` restores it after every test so
 * later test classes are unaffected.
 */
package com.pelrador.app.dhertool.bitmapmake;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.common.mode.DHMode;
import com.pelrador.app.dhertool.manager.DHMakeItemManager;
import com.pelrador.app.dhertool.manager.model.DHMakeItem;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The older diary/magazine and movie caption editors, each opened on a
 * picture, take two captions, translate one through the translation service, show them on their
 * preview and hand them back to the picture.
 */
@RunWith(RobolectricTestRunner.class)
public class OldCaptionEditorsTest {

    private final Locale before = Locale.getDefault();

    @BeforeClass
    public static void server() {
        // Started once for the class, before any editor is built, so the translate buttons reach
        // the stub server rather than a real service.
        StubServer.start();
    }

    @After
    public void locale() {
        Locale.setDefault(before);
    }

    /**
     * The order matters: the locale is set first, then the manager is reset for the mode, one
     * photo is staged and committed so it becomes the selected item. Finally the photo file is
     * decoded onto the item. Callers must hold on to the returned item, because the editors write
     * their results into it.
     */
    static DHMakeItem picture(DHMode mode) throws Exception {
        // these screens are no base activities: the app's language, applied by the screens before, stands
        Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
        DHMakeItemManager manager = MakeTestSupport.reset(mode);
        MakeTestSupport.stagePhotos(1);
        manager.commitPendingItems();
        DHMakeItem item = manager.getSelectedItem();
        // The cache key is used directly as a file path here; the item gets a real bitmap decoded
        // from the staged photo.
        item.setBitmap(BitmapFactory.decodeFile(item.getCacheKey()));
        return item;
    }

    /**
     * Throws `ClassCastException` if the id names a view that is not a `TextView`, and a
     * `NullPointerException` if no view under `root` has that id.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void theDiaryEditorTranslatesAndHandsBackTheDoubleRows() throws Exception {
        DHMakeItem item = picture(DHMode.getDiaryMode());
        final DHMakeDiaryAndMagazineSubTitleActivity editor = Robolectric.buildActivity(DHMakeDiaryAndMagazineSubTitleActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DHMakeDiaryAndMagazineSubTitleActivity.class)).setup().get();
        // In diary mode the layout with the two caption rows must be visible before the test types
        // into it.
        assertEquals(View.VISIBLE, editor.findViewById(R.id.diary_title_subtitle_ed_one_layout).getVisibility());

        ((EditText) editor.findViewById(R.id.diary_title_subtitle_ed0)).setText("早上");
        ((EditText) editor.findViewById(R.id.diary_title_subtitle_ed1)).setText("晚上");
        editor.findViewById(R.id.diary_translate_language).performClick();
        final View root = editor.getWindow().getDecorView();
        // The translation arrives asynchronously, so the test polls until the translation box is
        // non-empty; `assertTrue` fails if the polling gives up.
        assertTrue(MakeTestSupport.waitFor(() -> text(root, R.id.diary_title_subtitle_ed2).length() > 0));
        assertEquals("morning", text(root, R.id.diary_title_subtitle_ed2));
        // the translation stands above its caption until the box says otherwise
        assertEquals("morning", text(root, R.id.make_diary_subtitle_content_txt0));
        assertEquals("早上", text(root, R.id.make_diary_subtitle_content_txt1));

        // Complete must finish the editor and write the first caption to `filterName`, the second
        // to `filterData` and the translation to `filterExtra`, and make the item visible.
        editor.findViewById(R.id.diary_subtitle_make_complete).performClick();
        assertTrue(editor.isFinishing());
        assertTrue(item.isVisible());
        assertEquals("早上", item.getFilterName());
        assertEquals("晚上", item.getFilterData());
        assertEquals("morning", item.getFilterExtra());
    }

    @Test
    public void theMovieEditorTranslatesAndHandsBackCaptionAndTranslation() throws Exception {
        DHMakeItem item = picture(DHMode.getMovieMode());
        final DHMakeMovieSubTitleActivity editor = Robolectric.buildActivity(DHMakeMovieSubTitleActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DHMakeMovieSubTitleActivity.class)).setup().get();
        // The translation box contains its own `input_subtitle_ed`, the same id as the caption
        // box, so every lookup is scoped to the right parent view.
        final View translation = editor.findViewById(R.id.translate_subtitle);
        assertEquals(View.VISIBLE, translation.getVisibility());

        ((EditText) editor.findViewById(R.id.input_subtitle).findViewById(R.id.input_subtitle_ed)).setText("今天天气");
        editor.findViewById(R.id.translate_language).performClick();
        assertTrue(MakeTestSupport.waitFor(() -> text(translation, R.id.input_subtitle_ed).length() > 0));
        assertEquals("today weather", text(translation, R.id.input_subtitle_ed));
        assertEquals("今天天气", text(editor.getWindow().getDecorView(), R.id.movie_subtitle_input_txt));
        assertEquals("today weather", text(editor.getWindow().getDecorView(), R.id.movie_subtitle_translate_txt));

        // In movie mode, complete stores the caption in `caption` and the translation in `tag`,
        // unlike the diary editor's filter fields.
        editor.findViewById(R.id.subtitle_make_complete).performClick();
        assertTrue(editor.isFinishing());
        assertEquals("今天天气", item.getCaption());
        assertEquals("today weather", item.getTag());
    }
}
