/*
 * Drives the one-screen caption editor, DHMakeSubtitleActivity, started with a plain intent on a
 * staged diary item. The stored language is simplified Chinese and the stub server is running. The
 * test toggles the layout buttons, fills the two lines of the double layout and waits for both
 * translation fields. It then finishes and checks that the item holds all four lines and has
 * become visible. The default Locale is restored after each test, because the stored language sets
 * the locale as screens start.
 */
package com.pelrador.app.dhertool.bitmapmake.make.subtitle;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.bitmapmake.MakeTestSupport;
import com.pelrador.app.dhertool.common.mode.DHMode;
import com.pelrador.app.dhertool.community.setting.DHLanguageHelper;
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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The one-screen caption editor, opened on a diary picture, takes the two
 * captions of the double layout, translates them through the translation service and hands all
 * four lines back to the picture.
 */
@RunWith(RobolectricTestRunner.class)
public class OneScreenCaptionEditorTest {

    /**
     * Captured when the test instance is built, before any screen in the test changes the default
     * locale.
     */
    private final Locale before = Locale.getDefault();

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    @After
    public void locale() {
        Locale.setDefault(before);
    }

    /**
     * Reads a view's text as a String; inside the wait condition it is re-read each time the
     * condition is checked.
     */
    private static String text(DHMakeSubtitleActivity editor, int id) {
        return ((TextView) editor.findViewById(id)).getText().toString();
    }

    @Test
    public void translatesTheCaptionsAndHandsThemBack() throws Exception {
        DHLanguageHelper.store(RuntimeEnvironment.getApplication(), DHLanguageHelper.SIMPLIFIED_CHINESE);
        DHMakeItemManager manager = MakeTestSupport.reset(DHMode.getDiaryMode());
        MakeTestSupport.stagePhotos(1);
        manager.commitPendingItems();
        DHMakeItem item = manager.getSelectedItem();
        final DHMakeSubtitleActivity editor = Robolectric.buildActivity(DHMakeSubtitleActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DHMakeSubtitleActivity.class)).setup().get();
        // The double layout already shows for a diary item before any layout button is pressed.
        assertEquals(View.VISIBLE, editor.findViewById(R.id.make_subtitle_double_edit_layout).getVisibility());
        // the plain layout hides the translate row together with the fields it translates
        editor.findViewById(R.id.dh_make_subtitle_selector_defautl_btn).performClick();
        assertFalse(editor.findViewById(R.id.dh_make_subtitle_translate_btn).isShown());
        editor.findViewById(R.id.dh_make_subtitle_selector_double_btn).performClick();
        assertTrue(editor.findViewById(R.id.dh_make_subtitle_translate_btn).isShown());

        ((EditText) editor.findViewById(R.id.dh_make_subtitle_double_content0_edit)).setText("早上");
        ((EditText) editor.findViewById(R.id.dh_make_subtitle_double_content1_edit)).setText("晚上");
        editor.findViewById(R.id.dh_make_subtitle_translate_btn).performClick();
        // Both translation fields must be filled; waiting on only one could finish the editor
        // before the other reply arrives.
        assertTrue(MakeTestSupport.waitFor(() -> text(editor, R.id.dh_make_subtitle_double_content2_edit).length() > 0
                && text(editor, R.id.dh_make_subtitle_double_content3_edit).length() > 0));
        assertEquals("morning", text(editor, R.id.dh_make_subtitle_double_content2_edit));

        editor.findViewById(R.id.make_subtitle_finish_btn).performClick();
        assertTrue(editor.isFinishing());
        // The four lines land in the item's filter fields: the two typed lines in name and data,
        // and their translations in extra and type.
        assertEquals("早上", item.getFilterName());
        assertEquals("晚上", item.getFilterData());
        assertEquals("morning", item.getFilterExtra());
        assertEquals("evening", item.getFilterType());
        // Finishing also turns the item visible.
        assertTrue(item.isVisible());
    }
}
