/*
 * Robolectric tests of the filter screen with native graphics, built on `FilterTestSupport`. Each
 * test first picks a one-colour photo so the manager has a selected item, then opens the screen.
 * Tapping groups, filters and adjust tools changes the displayed bitmap, and pixel values are read
 * through `shown` and `red`. The tests check that cancel restores the last committed state, that
 * complete writes the result onto the item, and that reopening the screen shows the same picture.
 */
package com.pelrador.app.dhertool.bitmapmake.filter;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.bitmapmake.filter.manager.model.DHFilterGroupItem;
import com.pelrador.app.dhertool.common.seekbar.TwoWaysSeekBar;
import com.pelrador.app.dhertool.manager.model.DHMakeItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static com.pelrador.app.dhertool.bitmapmake.filter.FilterTestSupport.idle;
import static com.pelrador.app.dhertool.bitmapmake.filter.FilterTestSupport.open;
import static com.pelrador.app.dhertool.bitmapmake.filter.FilterTestSupport.pickPhoto;
import static com.pelrador.app.dhertool.bitmapmake.filter.FilterTestSupport.red;
import static com.pelrador.app.dhertool.bitmapmake.filter.FilterTestSupport.shown;
import static com.pelrador.app.dhertool.bitmapmake.filter.FilterTestSupport.tap;
import static com.pelrador.app.dhertool.bitmapmake.filter.FilterTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DHFilterActivityTest {

    /**
     * Simulates a drag: press at the bar's centre, move to the given fraction of its width, then
     * release there, all with the same timestamp and y = 5. For example, 0.75 on a 200 px bar ends
     * at x = 150. It then idles 100 ms of looper time so the image can repaint.
     */
    private static void drag(TwoWaysSeekBar bar, float fraction) {
        long now = SystemClock.uptimeMillis();
        float x = bar.getWidth() * fraction;
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, 5, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x, 5, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 5, 0));
        idle(100);
    }

    @Test
    public void pickingAFilterStoresItOnTheItemAndRepaints() throws Exception {
        DHMakeItem item = pickPhoto(Color.rgb(200, 100, 50));
        DHFilterActivity activity = open();
        RecyclerView groups = activity.findViewById(R.id.make_bitmap_process_filter_recyclerview);
        // The group list must hold 8 groups; tapping group 0 opens its list of 14 filters.
        assertEquals(8, groups.getAdapter().getItemCount());

        tap(groups, 0);
        RecyclerView filters = activity.findViewById(R.id.make_bitmap_process_filter_child_recyclerview);
        assertEquals(14, filters.getAdapter().getItemCount());
        Bitmap before = shown(activity);
        // Picking the filter at position 3 must record both the filter and its group on the item
        // and put a new bitmap object on screen.
        tap(filters, 3);
        assertEquals(activity.getString(R.string.dh_filter_soft_03), item.getFilterGroup().getNewFilterItem().displayName);
        assertEquals(DHFilterGroupItem.DHMakeBitmapProcessFilterGroupType.SOFT, item.getFilterGroup().getFilterGroupItem().groupType);
        assertNotSame(before, shown(activity));

        // Position 0 leaves the item with no filter group at all.
        tap(filters, 0);
        assertNull(item.getFilterGroup().getFilterGroupItem());
        // Cancel removes the child filter list from the view hierarchy, so looking it up returns
        // null.
        activity.findViewById(R.id.make_process_filter_child_fragment_cencal_btn).performClick();
        idle(500);
        assertNull(activity.findViewById(R.id.make_bitmap_process_filter_child_recyclerview));
    }

    @Test
    public void adjustToolsChangeTheImageCancelRestoresCompleteKeeps() throws Exception {
        pickPhoto(Color.rgb(100, 100, 100));
        DHFilterActivity activity = open();
        View complete = activity.findViewById(R.id.make_process_complete_btn);
        activity.findViewById(R.id.make_process_fragment_adjust_btn).performClick();
        idle(500);
        RecyclerView tools = activity.findViewById(R.id.make_bitmap_process_adjust_recyclerview);
        assertEquals(11, tools.getAdapter().getItemCount());

        // While a tool is open, the screen's main complete button is hidden; it comes back only
        // after the tool's own complete.
        tap(tools, 1); // brightness
        assertEquals(View.GONE, complete.getVisibility());
        drag((TwoWaysSeekBar) activity.findViewById(R.id.make_process_adjust_seekbar), 0.75f);
        int brighter = red(shown(activity));
        // On a grey of 100, dragging brightness to three quarters must raise the centre's red
        // above 130.
        assertTrue(brighter > 130);
        activity.findViewById(R.id.make_process_adjust_complete_btn).performClick();
        idle(500);
        assertEquals(View.VISIBLE, complete.getVisibility());

        tools = activity.findViewById(R.id.make_bitmap_process_adjust_recyclerview);
        tap(tools, 2); // contrast
        drag((TwoWaysSeekBar) activity.findViewById(R.id.make_process_adjust_seekbar), 0.1f);
        assertTrue(red(shown(activity)) != brighter);
        // Cancelling the contrast change must restore exactly the committed brightness value, not
        // the original grey.
        activity.findViewById(R.id.make_process_adjust_cancel_btn).performClick();
        idle(500);
        assertEquals(brighter, red(shown(activity)));

        tools = activity.findViewById(R.id.make_bitmap_process_adjust_recyclerview);
        // Rotating turns the 40x30 photo into 30x40.
        tap(tools, 0); // rotate
        assertEquals(30, shown(activity).getWidth());
        assertEquals(40, shown(activity).getHeight());
    }

    @Test
    public void completeCapturesTheFilteredImageIntoTheItemAndReopeningKeepsIt() throws Exception {
        DHMakeItem item = pickPhoto(Color.rgb(100, 100, 100));
        DHFilterActivity activity = open();
        activity.findViewById(R.id.make_process_fragment_adjust_btn).performClick();
        idle(500);
        RecyclerView tools = activity.findViewById(R.id.make_bitmap_process_adjust_recyclerview);
        tap(tools, 1);
        drag((TwoWaysSeekBar) activity.findViewById(R.id.make_process_adjust_seekbar), 0.75f);
        activity.findViewById(R.id.make_process_adjust_complete_btn).performClick();
        idle(500);
        // The rotation is applied after the brightness was committed, so the saved result carries
        // both.
        tap((RecyclerView) activity.findViewById(R.id.make_bitmap_process_adjust_recyclerview), 0);

        // Complete writes the processed bitmap into the item and finishes the screen; the test
        // polls until it is finishing.
        activity.findViewById(R.id.make_process_complete_btn).performClick();
        assertTrue(waitFor(activity::isFinishing));
        Bitmap result = item.getBitmap();
        assertEquals(30, result.getWidth());
        assertTrue(red(result) > 130);

        // A fresh screen must reapply the saved changes to give the same width and centre colour.
        DHFilterActivity again = open();
        assertEquals(30, shown(again).getWidth());
        assertEquals(red(result), red(shown(again)));
    }
}
