/*
 * Robolectric tests of the phrase dictionary screen, run against the stub server. The test opens
 * the diary caption editor, clicks the dictionary entry and takes the intent the editor asked a
 * result for. It builds the dictionary screen from that intent and waits for `open` to confirm
 * that the groups and the first page's list have loaded. It then taps a phrase, hands the result
 * back to the editor by hand, and reopens the screen to check the recently-used group.
 */
package com.pelrador.app.dhertool.bitmapmake.dictionaryconsult;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.ListView;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.bitmapmake.DHMakeDiaryAndMagazineSubTitleActivity;
import com.pelrador.app.dhertool.bitmapmake.MakeTestSupport;
import com.pelrador.app.dhertool.bitmapmake.make.subtitle.dictionaryconsult.bean.DHDictionaryconsultBean;
import com.pelrador.app.dhertool.common.mode.DHMode;
import com.pelrador.app.dhertool.manager.DHMakeItemManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The phrase dictionary screen, opened from the diary caption editor, lists the
 * server's phrases by group; a tapped phrase fills the editor's caption and its translation and
 * heads the "recently used" group the next time.
 */
@RunWith(RobolectricTestRunner.class)
public class PhraseGroupsTest {

    @BeforeClass
    public static void server() {
        // Started once so the dictionary screen's group and phrase requests are answered by the
        // stub server.
        StubServer.start();
    }

    /**
     * The list of the pager's page at index, or null before the page is made.
     */
    private static ListView page(DHDictionaryConsultActivity screen, int index) {
        // The tag follows the pattern a `FragmentPagerAdapter` gives its pages, built from the
        // pager's id and the page index. The page is null before it is made, and its view is null
        // until it has been inflated.
        Fragment page = screen.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.make_dictionary_consult_vp + ":" + index);
        return page == null || page.getView() == null ? null : (ListView) page.getView().findViewById(R.id.dictionary_consult_fragment_lv);
    }

    /**
     * Polls until the group adapter has entries and the first page's list adapter holds at least
     * one phrase; the assert fails if that never happens.
     */
    private static DHDictionaryConsultActivity open(Intent intent) {
        final DHDictionaryConsultActivity screen = Robolectric.buildActivity(DHDictionaryConsultActivity.class, intent).setup().get();
        assertTrue(MakeTestSupport.waitFor(() -> screen.listAdapter.getCount() > 0 && page(screen, 0) != null
                && page(screen, 0).getAdapter() != null && page(screen, 0).getAdapter().getCount() > 0));
        return screen;
    }

    @Test
    public void aPickedPhraseComesBackAndIsRecentlyUsed() throws Exception {
        MakeTestSupport.reset(DHMode.getDiaryMode());
        MakeTestSupport.stagePhotos(1);
        // Committing the staged photo gives the editor a selected item to work on.
        DHMakeItemManager.getInstance(RuntimeEnvironment.getApplication()).commitPendingItems();
        Activity editor = Robolectric.buildActivity(DHMakeDiaryAndMagazineSubTitleActivity.class).setup().get();
        editor.findViewById(R.id.subtitle_dictionary_layout).performClick();
        // The editor must start the dictionary for a result; `asked` keeps the intent so the
        // result can be routed back by hand.
        ShadowActivity.IntentForResult asked = shadowOf(editor).getNextStartedActivityForResult();

        DHDictionaryConsultActivity screen = open(asked.intent);
        String group = screen.listAdapter.getItem(0).getName();
        ListView list = page(screen, 0);
        // Every entry on the first page must report the first group's name from `getTitile`.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            assertEquals(group, ((DHDictionaryconsultBean) list.getAdapter().getItem(i)).getTitile());
        }
        DHDictionaryconsultBean phrase = (DHDictionaryconsultBean) list.getAdapter().getItem(0);
        // Tapping the first row must finish the screen with result code 2001.
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertTrue(screen.isFinishing());
        assertEquals(2001, shadowOf(screen).getResultCode());

        // Robolectric does not deliver results between activities built separately, so the
        // screen's result code and intent are passed to the editor explicitly.
        shadowOf(editor).receiveResult(asked.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        // The phrase's `getTitile` fills the first caption box and its `getDesc1` fills the
        // translation box.
        assertEquals(phrase.getTitile(), ((EditText) editor.findViewById(R.id.diary_title_subtitle_ed0)).getText().toString());
        assertEquals(phrase.getDesc1(), ((EditText) editor.findViewById(R.id.diary_title_subtitle_ed2)).getText().toString());

        // A new screen instance opened with the same intent must now list the recently-used group
        // first, holding only the phrase just picked.
        DHDictionaryConsultActivity again = open(asked.intent);
        assertEquals(editor.getString(R.string.dh_make_dictionary_latest_employ), again.listAdapter.getItem(0).getName());
        assertEquals(1, page(again, 0).getAdapter().getCount());
        DHDictionaryconsultBean recent = (DHDictionaryconsultBean) page(again, 0).getAdapter().getItem(0);
        assertEquals(phrase.getTitile(), recent.getTitile());
        assertEquals(phrase.getDesc1(), recent.getDesc1());
    }
}
