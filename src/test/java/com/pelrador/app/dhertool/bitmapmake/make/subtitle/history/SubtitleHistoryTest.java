/*
 * Drives the caption history screen against a real xUtils database. Rows for two modes are saved
 * first. One activity pages through them, scrolls, and returns a picked row. A second activity
 * deletes one row and then every diary row. The DbUtils handle made here stays in use across both
 * activities, so each database assertion reads what the screen wrote. Every delete goes through
 * confirm.
 */
package com.pelrador.app.dhertool.bitmapmake.make.subtitle.history;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.AbsListView;
import android.widget.ListView;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.bitmapmake.MakeTestSupport;
import com.pelrador.app.dhertool.bitmapmake.make.subtitle.history.bean.DHSubtitleHistoryItem;
import com.pelrador.app.dhertool.common.mode.DHMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The caption history lists the saved captions of the mode, newest first, 20 at a
 * time with a footer that takes no taps; it hands a tapped caption back, deletes one on a long
 * press and deletes them all.
 */
@RunWith(RobolectricTestRunner.class)
public class SubtitleHistoryTest {

    /**
     * Saves count rows for the mode, titled and lined by index, so the last row saved is title
     * count-1. For 25 rows that is title 24, which the test expects to be listed first.
     */
    private static void save(DbUtils db, String mode, int count) throws Exception {
        for (int i = 0; i < count; i++) {
            DHSubtitleHistoryItem row = new DHSubtitleHistoryItem();
            row.setMode(mode);
            row.setTitle("title " + i);
            row.setContent0("line " + i);
            row.setContent1("");
            row.setData(System.currentTimeMillis());
            db.save(row);
        }
    }

    /**
     * Presses the positive button of the newest dialog, then idles 100 ms so the deletion's
     * follow-up runs before the next assertion reads the adapter or the database.
     */
    private static void confirm() {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        MakeTestSupport.idle(100);
    }

    @Test
    public void pagesReusesAndDeletes() throws Exception {
        // With the screen in diary mode, only the diary rows are listed. The two movie rows are
        // there to show they survive the delete-all.
        MakeTestSupport.reset(DHMode.getDiaryMode());
        DbUtils db = DbUtils.create(RuntimeEnvironment.getApplication());
        save(db, "movie", 2);
        save(db, "diary", 25);
        DHSubtitleHistoryActivity activity = Robolectric.buildActivity(DHSubtitleHistoryActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.make_subtitle_history_listview);
        // There are 25 diary rows and the first page holds 20. The list counts 21 because the
        // footer is one more row, at position 20, and it is not enabled.
        assertEquals(20, activity.adapter.getCount());
        assertEquals(21, list.getCount());
        assertEquals("title 24", activity.adapter.getHistoryItem(0).getTitle());
        assertFalse(list.getAdapter().isEnabled(20));

        // Selecting the last loaded row and reporting an idle scroll loads the next page: 20 + 5
        // remaining = 25. The list count also drops to 25, so the footer is gone once nothing is
        // left to load.
        list.setSelection(19);
        MakeTestSupport.idle(100);
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals(25, activity.adapter.getCount());
        assertEquals(25, list.getCount());

        // Position 1 is the second-newest row, title 23. Picking it finishes the screen with
        // result code 2001 and puts the title and first line into extras.
        list.performItemClick(null, 1, 1);
        assertTrue(activity.isFinishing());
        assertEquals(2001, shadowOf(activity).getResultCode());
        Intent picked = shadowOf(activity).getResultIntent();
        assertEquals("title 23", picked.getStringExtra("titleSub"));
        assertEquals("line 23", picked.getStringExtra("content0Sub"));

        // A fresh activity starts again from the first page of 20. After position 0 is deleted,
        // the adapter holds 19 rows while the database still has 24 diary rows.
        activity = Robolectric.buildActivity(DHSubtitleHistoryActivity.class).setup().get();
        list = (ListView) activity.findViewById(R.id.make_subtitle_history_listview);
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        confirm();
        assertEquals(19, activity.adapter.getCount());
        assertEquals(24, db.findAll(Selector.from(DHSubtitleHistoryItem.class).where("mode", "=", "diary")).size());

        // Delete-all removes only the diary rows and finishes the screen. findAll may answer null
        // when no rows match, hence the null-or-empty check.
        activity.findViewById(R.id.make_subtitle_history_delete_all_btn).performClick();
        confirm();
        assertTrue(activity.isFinishing());
        List<DHSubtitleHistoryItem> diary = db.findAll(Selector.from(DHSubtitleHistoryItem.class).where("mode", "=", "diary"));
        assertTrue(diary == null || diary.isEmpty());
        assertEquals(2, db.findAll(Selector.from(DHSubtitleHistoryItem.class).where("mode", "=", "movie")).size());
    }
}
