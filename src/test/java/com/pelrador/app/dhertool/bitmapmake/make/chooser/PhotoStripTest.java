/*
 * Drives the horizontal strip of the diary make screen through one scenario whose steps depend on
 * each other. It starts with three staged photos, then selects, taps the middle cell with raw
 * touches, drags one photo onto another by long press, and deletes one. It ends by pressing the
 * buttons that start other screens or swap the fragment. Items are read back from the shared
 * manager and compared by identity, so the order checks see the same objects, not equal ones.
 * Touch positions come from the laid-out children of the RecyclerView, so every step runs after an
 * idle.
 */
package com.pelrador.app.dhertool.bitmapmake.make.chooser;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.bitmapmake.DHBitmapMakeActivity;
import com.pelrador.app.dhertool.bitmapmake.DHPreViewActivity;
import com.pelrador.app.dhertool.bitmapmake.MakeTestSupport;
import com.pelrador.app.dhertool.bitmapmake.make.text.DHTextFragment;
import com.pelrador.app.dhertool.common.mode.DHMode;
import com.pelrador.app.dhertool.gallery.DHGalleryNewActivity;
import com.pelrador.app.dhertool.manager.DHMakeItemManager;
import com.pelrador.app.dhertool.manager.model.DHMakeItem;
import com.umeng.analytics.MobclickAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The photo strip under the pages selects a photo, reorders two by long press and
 * drag, deletes one, reports a tap on the middle photo, and opens the gallery, the text panel and
 * the preview.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoStripTest {

    /**
     * Builds a single-pointer event at (x, y), using the given down time and the current time as
     * event time, and hands it to the strip. The event is recycled afterwards. Giving DOWN, MOVE
     * and UP the same downTime makes them parts of one gesture.
     */
    private static void touch(RecyclerView strip, int action, float x, float y, long downTime) {
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        strip.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * Horizontal midpoint of a laid-out cell in strip coordinates; for example, left 0 and right
     * 200 give 100.
     */
    private static float centerX(View cell) {
        return (cell.getLeft() + cell.getRight()) / 2f;
    }

    @Test
    public void selectsReordersDeletesAndOpensTheOtherScreens() throws Exception {
        DHMakeItemManager manager = MakeTestSupport.reset(DHMode.getDiaryMode());
        MakeTestSupport.stagePhotos(3);
        DHBitmapMakeActivity activity = Robolectric.buildActivity(DHBitmapMakeActivity.class).setup().get();
        MakeTestSupport.idle(2000);
        RecyclerView strip = (RecyclerView) activity.findViewById(R.id.recyclerView);
        // Four children are expected: the three staged photos plus the trailing add cell. After
        // one delete, the add button is found at index 2, which places the add cell after the
        // photos.
        assertEquals(4, strip.getChildCount());
        DHMakeItem first = manager.getItems().get(0);
        DHMakeItem second = manager.getItems().get(1);

        strip.getChildAt(0).findViewById(R.id.horizantal_item).performClick();
        MakeTestSupport.idle(1000);
        assertEquals(0, manager.getSelectedIndex());

        // the cell nearest the middle of the strip reports an adjust tap instead of a plain click
        View middle = strip.getChildAt(1);
        // The vertical centre is taken from the middle cell once and reused for every touch below,
        // since all the cells sit in the same row.
        float y = (middle.getTop() + middle.getBottom()) / 2f;
        long down = SystemClock.uptimeMillis();
        touch(strip, MotionEvent.ACTION_DOWN, centerX(middle), y, down);
        // DOWN and UP at the same point with no idle between them form a tap rather than a long
        // press. The tap selects index 1 and records the adjust event in MobclickAgent.EVENTS.
        touch(strip, MotionEvent.ACTION_UP, centerX(middle), y, down);
        MakeTestSupport.idle(1000);
        assertEquals(1, manager.getSelectedIndex());
        assertTrue(MobclickAgent.EVENTS.toString().contains("DH_click_adjust"));

        // long press the first photo and drop it on the second
        down = SystemClock.uptimeMillis();
        touch(strip, MotionEvent.ACTION_DOWN, centerX(strip.getChildAt(0)), y, down);
        // The 800 ms idle between DOWN and MOVE lets the press become a long press before the
        // finger moves, which starts the drag.
        MakeTestSupport.idle(800);
        touch(strip, MotionEvent.ACTION_MOVE, centerX(strip.getChildAt(1)), y, down);
        touch(strip, MotionEvent.ACTION_UP, centerX(strip.getChildAt(1)), y, down);
        MakeTestSupport.idle(1000);
        // assertSame proves that the two item objects themselves swapped places in the manager's
        // list.
        assertSame(second, manager.getItems().get(0));
        assertSame(first, manager.getItems().get(1));

        // After the swap, cell 2 is still the third photo; deleting it leaves two items and three
        // cells, the two photos plus the add cell.
        strip.getChildAt(2).findViewById(R.id.btn_item_del).performClick();
        MakeTestSupport.idle(1000);
        assertEquals(2, manager.getItemCount());
        assertEquals(3, strip.getChildCount());

        strip.getChildAt(2).findViewById(R.id.btn_add_bitmap).performClick();
        // getNextStartedActivity takes the next intent started by the activity, so each check sees
        // the intent from its own click.
        Intent gallery = shadowOf(activity).getNextStartedActivity();
        assertEquals(DHGalleryNewActivity.class.getName(), gallery.getComponent().getClassName());

        activity.findViewById(R.id.preview_btn).performClick();
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(DHPreViewActivity.class.getName(), preview.getComponent().getClassName());

        // The text button swaps the fragment in the model container instead of starting an
        // activity. The container is therefore checked after an idle, and the make activity must
        // still be running.
        activity.findViewById(R.id.select_text_btn).performClick();
        MakeTestSupport.idle(100);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.model_fragment) instanceof DHTextFragment);
        assertFalse(activity.isFinishing());
    }
}
