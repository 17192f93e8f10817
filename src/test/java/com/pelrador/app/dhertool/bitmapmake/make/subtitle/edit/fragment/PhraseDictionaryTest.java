/*
 * Tests the phrase panel of the new caption editor against the stub server. The editor helper
 * prepares a diary item from one staged photo, commits it, hides it and starts the editor
 * directly, so each test gets a fresh editor. The first test taps the first loaded phrase and
 * compares the three default fields with that phrase. The second test points DanmoApi at a changed
 * address and checks the failure texts.
 */
package com.pelrador.app.dhertool.bitmapmake.make.subtitle.edit.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.api.DanmoApi;
import com.pelrador.app.dhertool.bitmapmake.MakeTestSupport;
import com.pelrador.app.dhertool.bitmapmake.make.subtitle.DHMakeNewSubtitleActivity;
import com.pelrador.app.dhertool.bitmapmake.make.subtitle.dictionaryconsult.bean.DHDictionaryconsultBean;
import com.pelrador.app.dhertool.common.mode.DHMode;
import com.pelrador.app.dhertool.manager.DHMakeItemManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The phrase panel lists the word references of the server and a tapped phrase
 * fills the caption fields; when the list cannot be loaded the panel says so.
 */
@RunWith(RobolectricTestRunner.class)
public class PhraseDictionaryTest {

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    /**
     * The reset and the staging run again on every call, so state from an earlier test does not
     * carry over into this editor.
     */
    private static DHMakeNewSubtitleActivity editor() throws Exception {
        MakeTestSupport.reset(DHMode.getDiaryMode());
        MakeTestSupport.stagePhotos(1);
        DHMakeItemManager manager = DHMakeItemManager.getInstance(RuntimeEnvironment.getApplication());
        manager.commitPendingItems();
        manager.getSelectedItem().setVisible(false);
        return Robolectric.buildActivity(DHMakeNewSubtitleActivity.class).setup().get();
    }

    @Test
    public void aTappedPhraseFillsTheCaption() throws Exception {
        DHMakeNewSubtitleActivity editor = editor();
        final ListView list = (ListView) editor.findViewById(R.id.make_subtitle_dictionaryconsult_listview);
        // Waits for more than one entry before reading position 0, so the list is loaded and not
        // still empty.
        assertTrue(MakeTestSupport.waitFor(() -> list.getAdapter().getCount() > 1));
        DHDictionaryconsultBean phrase = (DHDictionaryconsultBean) list.getAdapter().getItem(0);

        // Tapping position 0 copies getTitile into the title field, and getDesc1 and getDesc2 into
        // the two content fields.
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals(phrase.getTitile(), ((EditText) editor.findViewById(R.id.dh_make_subtitle_defautl_title_edit)).getText().toString());
        assertEquals(phrase.getDesc1(), ((EditText) editor.findViewById(R.id.dh_make_subtitle_defautl_content0_edit)).getText().toString());
        assertEquals(phrase.getDesc2(), ((EditText) editor.findViewById(R.id.dh_make_subtitle_defautl_content1_edit)).getText().toString());
    }

    @Test
    public void aFailedLoadSaysSo() throws Exception {
        // the start-up warm-up pins the server's address first; then the backend becomes unreachable
        assertTrue(MakeTestSupport.waitFor(() -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> java.util.Arrays.toString(t.getStackTrace()).contains("ApiWarmupTask"))));
        // DanmoApi.baseUrl is static, so the original is kept here and put back in finally;
        // otherwise later tests in the same process would keep the changed address.
        String base = DanmoApi.baseUrl;
        // The changed address holds only inside the try; finally restores it even when an assert
        // fails.
        DanmoApi.setBaseUrl(base + ":9");
        try {
            DHMakeNewSubtitleActivity editor = editor();
            final TextView empty = (TextView) editor.findViewById(R.id.make_subtitle_dictionaryconsult_listview_txt);
            // The empty-list text only becomes visible once the load has failed, so the wait ends
            // on the failure rather than on a timing guess.
            assertTrue(MakeTestSupport.waitFor(() -> empty.getVisibility() == View.VISIBLE));
            assertEquals(editor.getString(R.string.dh_make_request_dictionaryconsult_failure), empty.getText().toString());
            // The second label turns into the retry prompt after a failed load.
            assertEquals(editor.getString(R.string.dh_make_again_request_dictionaryconsult),
                    ((TextView) editor.findViewById(R.id.make_subtitle_dictionaryconsult_change_txt)).getText().toString());
        } finally {
            DanmoApi.setBaseUrl(base);
        }
    }
}
