/*
 * Runs the whole diary make screen with three staged photos. The pager opens on the last page; a
 * tap on the band container moves one page up, and the cancel button moves back down. The scale
 * toggle asks for confirmation with more than one photo loaded, while the frame toggle applies at
 * once. Tapping a page's caption area starts the caption editor. Back, once confirmed, empties the
 * manager and finishes the activity.
 */
package com.pelrador.app.dhertool.bitmapmake.make.vertical;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.bitmapmake.DHBitmapMakeActivity;
import com.pelrador.app.dhertool.bitmapmake.MakeTestSupport;
import com.pelrador.app.dhertool.bitmapmake.make.subtitle.DHMakeNewSubtitleActivity;
import com.pelrador.app.dhertool.bitmapmake.manager.ItemViewCache;
import com.pelrador.app.dhertool.common.mode.DHMode;
import com.pelrador.app.dhertool.manager.DHMakeItemManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The make screen shows one page per photo, moves through them with the dark
 * bands, changes the diary scale (confirmed, as there are three photos) and frame, opens the
 * caption editor from a page, and Back rejects the work.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MakeScreenTest {

    @Test
    public void diaryPagesFollowTheBandsAndTheToggles() throws Exception {
        DHMakeItemManager manager = MakeTestSupport.reset(DHMode.getDiaryMode());
        MakeTestSupport.stagePhotos(3);
        DHBitmapMakeActivity activity = Robolectric.buildActivity(DHBitmapMakeActivity.class).setup().get();
        MakeTestSupport.idle(2000);

        DHVerticalView view = (DHVerticalView) activity.findViewById(R.id.viewpager);
        assertEquals(3, manager.getItemCount());
        // Selection starts on the last item, index 2, so the pager is scrolled down two page
        // heights.
        assertEquals(2, manager.getSelectedIndex());
        assertEquals(3, ItemViewCache.getInstance().getViews().size());
        int pageHeight = view.viewPager.getHeight();
        assertTrue(pageHeight > 0);
        assertEquals(2 * pageHeight, view.viewPager.getScrollY());

        // A tap on the container selects the previous item, giving index 1 and one page height of
        // scroll. The cancel button then returns to index 2.
        view.containerLayout.performClick();
        MakeTestSupport.idle(1000);
        assertEquals(1, manager.getSelectedIndex());
        assertEquals(pageHeight, view.viewPager.getScrollY());
        view.cancelButton.performClick();
        MakeTestSupport.idle(1000);
        assertEquals(2, manager.getSelectedIndex());

        // Child 0 is the scale toggle. With three photos it opens a dialog, and the 4:5 scale is
        // applied through its positive button.
        view.containerLayout.getChildAt(0).performClick();
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        MakeTestSupport.idle(100);
        assertEquals(R.drawable.dm_adjust_scale_4_5, manager.getMode().getScaleRes());
        // Child 1 is the frame toggle. Two taps step it twice and end on the round frame, with no
        // dialog in between.
        view.containerLayout.getChildAt(1).performClick();
        view.containerLayout.getChildAt(1).performClick();
        assertEquals(R.drawable.dm_adjust_frame_round, manager.getMode().getFrameRes());
        MakeTestSupport.idle(1000);

        DHVerticalViewPagerDiaryItemView page = (DHVerticalViewPagerDiaryItemView) ItemViewCache.getInstance().getView(2);
        ((android.view.View) page.findViewById(R.id.make_diary_subtitle_layout).getParent()).performClick();
        // The tap goes to the parent of the caption layout, and the activity it starts must be
        // DHMakeNewSubtitleActivity.
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertNotNull(editor);
        assertEquals(DHMakeNewSubtitleActivity.class.getName(), editor.getComponent().getClassName());

        // Back shows a dialog first. Confirming removes every item from the manager and finishes
        // the screen.
        activity.onBackPressed();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        MakeTestSupport.idle(100);
        assertEquals(0, manager.getItemCount());
        assertTrue(activity.isFinishing());
    }
}
