/*
 * Checks the layout and saved state of the vertical pager in movie mode with three photos. Pages
 * are stacked one page height apart, and the scroll offset follows the manager's selection.
 * Removing an item rebuilds the children. The position from onSaveInstanceState survives a Parcel
 * round trip.
 */
package com.pelrador.app.dhertool.bitmapmake.make.vertical;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.bitmapmake.DHBitmapMakeActivity;
import com.pelrador.app.dhertool.bitmapmake.MakeTestSupport;
import com.pelrador.app.dhertool.common.mode.DHMode;
import com.pelrador.app.dhertool.manager.DHMakeItemManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;

/**
 * The vertical pager stacks one page per item, scrolls to the selected one,
 * rebuilds its pages when an item is removed, and keeps its position in the saved state.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VerticalPagerTest {

    @Test
    public void stacksMovesReloadsAndRestores() throws Exception {
        DHMakeItemManager manager = MakeTestSupport.reset(DHMode.getMovieMode());
        MakeTestSupport.stagePhotos(3);
        DHBitmapMakeActivity activity = Robolectric.buildActivity(DHBitmapMakeActivity.class).setup().get();
        MakeTestSupport.idle(2000);
        DHVerticalViewPager pager = ((DHVerticalView) activity.findViewById(R.id.viewpager)).viewPager;
        int height = pager.getHeight();
        assertEquals(3, pager.getChildCount());
        for (int i = 0; i < 3; i++) {
            // Child i sits at i*height; with a height of 800, for example, the third page's top is
            // 1600.
            assertEquals(i * height, pager.getChildAt(i).getTop());
            assertEquals(height, pager.getChildAt(i).getHeight());
        }

        assertEquals(2 * height, pager.getScrollY());
        // Selecting the first item scrolls back to offset 0.
        manager.selectFirst();
        MakeTestSupport.idle(500);
        assertEquals(0, pager.getScrollY());

        // Removing the third item leaves two children once the pager has rebuilt.
        manager.removeItem(manager.getItems().get(2));
        MakeTestSupport.idle(500);
        assertEquals(2, pager.getChildCount());

        // From the first item, selectNext moves to index 1, which the saved state must then
        // report.
        manager.selectNext();
        MakeTestSupport.idle(500);
        Parcelable saved = pager.onSaveInstanceState();
        // The state is written to a parcel and rewound to position 0 before CREATOR reads it back,
        // as happens on a restore.
        Parcel parcel = Parcel.obtain();
        saved.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        DHVerticalViewPager.SavedState restored = DHVerticalViewPager.SavedState.CREATOR.createFromParcel(parcel);
        assertEquals(1, restored.position);
        parcel.recycle();
    }
}
