/*
 * Covers two vertical-page behaviours, each with one staged photo. In magazine mode, touch events
 * are sent straight to the MagazineDragView inside the first page to move the split between image
 * and text. The page stores the ratio, sizes the title layout, and writes the image width minus a
 * margin into the item. A drag past the bound leaves that width as it was and clamps only the
 * ratio, and the caption editor receives that ratio as an extra. In movie mode with one photo, the
 * screen toggle switches at once with no dialog and resizes the image height.
 */
package com.pelrador.app.dhertool.bitmapmake.make.vertical;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.bitmapmake.DHBitmapMakeActivity;
import com.pelrador.app.dhertool.bitmapmake.MakeTestSupport;
import com.pelrador.app.dhertool.bitmapmake.manager.ItemViewCache;
import com.pelrador.app.dhertool.bitmapmake.view.MagazineDragView;
import com.pelrador.app.dhertool.common.mode.DHMode;
import com.pelrador.app.dhertool.manager.DHMakeItemManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The magazine drag handle splits image and text within its bounds and stores the
 * image width in the item; a single movie photo switches its screen at once, without asking.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MagazineAndMovieTest {

    /**
     * Builds a one-shot event at x rawX and y 10 with metaState 0, and dispatches it to the
     * handle. The event is recycled afterwards because obtain takes it from a pool.
     */
    private static void drag(View handle, int action, float rawX) {
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, rawX, 10, 0);
        handle.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * Scans only the page's direct children for the drag view and answers null when none is there,
     * in which case the drags below fail.
     */
    private static MagazineDragView handle(View page) {
        for (int i = 0; i < ((android.view.ViewGroup) page).getChildCount(); i++) {
            View child = ((android.view.ViewGroup) page).getChildAt(i);
            if (child instanceof MagazineDragView) {
                return (MagazineDragView) child;
            }
        }
        return null;
    }

    @Test
    public void magazineHandleResizesTheSplitWithinItsBounds() throws Exception {
        DHMakeItemManager manager = MakeTestSupport.reset(DHMode.getMagazineMode());
        MakeTestSupport.stagePhotos(1);
        DHBitmapMakeActivity activity = Robolectric.buildActivity(DHBitmapMakeActivity.class).setup().get();
        MakeTestSupport.idle(2000);
        DHVerticalViewPagerMagazineItemView page = (DHVerticalViewPagerMagazineItemView) ItemViewCache.getInstance().getView(0);
        int width = page.screenWidth;
        // The margin scales 10 units of a 320-wide layout to the screen. At width 1080 it is
        // 1080*10/320 = 33 after integer division.
        int margin = width * 10 / 320;
        MagazineDragView handle = handle(page);

        // A press and release at 70% of the width. At width 1080 the item width becomes 756 - 33 =
        // 723, and the title layout takes the remaining 1080 - 756 = 324 px.
        drag(handle, MotionEvent.ACTION_DOWN, width * 0.7f);
        drag(handle, MotionEvent.ACTION_UP, width * 0.7f);
        assertEquals((int) (width * 0.7f) - margin, manager.getItems().get(0).getWidth());
        assertEquals(width - (int) (width * 0.7f), page.titleLayout.getLayoutParams().width);
        assertEquals(0.7f, page.ratio, 0.01f);

        // past the bound the last accepted split stays and only the ratio is clamped
        drag(handle, MotionEvent.ACTION_MOVE, width * 0.95f);
        drag(handle, MotionEvent.ACTION_UP, width * 0.95f);
        assertEquals((int) (width * 0.7f) - margin, manager.getItems().get(0).getWidth());
        // The clamped ratio is the width less 75/320 of it, divided by the width. At 1080 that is
        // (1080 - 253) / 1080, about 0.7657.
        assertEquals((width - width * 75 / 320) / (float) width, page.ratio, 0.001f);

        ((View) page.findViewById(R.id.make_magazine_subtitle_layout)).performClick();
        // Tapping the caption layout opens the editor, which gets the clamped ratio under
        // magazineImgWidthScale.
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(page.ratio, editor.getFloatExtra("magazineImgWidthScale", 0), 0.001f);
    }

    @Test
    public void singleMovieSwitchesItsScreenAtOnce() throws Exception {
        DHMakeItemManager manager = MakeTestSupport.reset(DHMode.getMovieMode());
        MakeTestSupport.stagePhotos(1);
        DHBitmapMakeActivity activity = Robolectric.buildActivity(DHBitmapMakeActivity.class).setup().get();
        MakeTestSupport.idle(2000);
        DHVerticalView view = (DHVerticalView) activity.findViewById(R.id.viewpager);
        DHVerticalViewPagerMovieItemView page = (DHVerticalViewPagerMovieItemView) ItemViewCache.getInstance().getView(0);
        int screen = page.getWidth();

        // Child 0 is the screen toggle. With a single photo, no confirm dialog appears and the
        // mode switches straight to the wide screen.
        view.containerLayout.getChildAt(0).performClick();
        MakeTestSupport.idle(500);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(R.drawable.dm_adjust_screen_wide, manager.getMode().getScreen());
        // The image height follows the wide aspect of the page width, rounded to the nearest
        // pixel. At width 1080: 452.25 + 0.5 = 452.75, truncated to 452.
        assertEquals((int) (screen * 0.41875f + 0.5f), page.imageView.getLayoutParams().height);
    }
}
