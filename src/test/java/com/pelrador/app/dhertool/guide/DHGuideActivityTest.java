/*
 * Tests of the first-run guide. It shows five pages, with one indicator dot for each page. The
 * button on the last page reads as the start label. Its effect depends on the stored
 * "IS_OPEN_MAIN_PAGER" flag: when the flag is false, the click sets it and opens the community
 * home, and when the flag is already true, the click only finishes the guide.
 */
package com.pelrador.app.dhertool.guide;

import android.support.v4.view.ViewPager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.community.activity.DHCommunityNewsIndexActivity;
import com.pelrador.app.dhertool.util.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DHGuideActivityTest {

    @Test
    public void fivePagesThenTheButtonStoresTheFlagAndOpensHome() {
        // The flag is set to false so the guide behaves as on a first run.
        PreferenceUtils.putBoolean(org.robolectric.RuntimeEnvironment.getApplication(), "IS_OPEN_MAIN_PAGER", false);
        DHGuideActivity guide = Robolectric.buildActivity(DHGuideActivity.class).setup().get();
        ViewPager pager = guide.findViewById(R.id.vp_guide);
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals(5, ((LinearLayout) guide.findViewById(R.id.ll_guide_point_group)).getChildCount());
        // The pager jumps straight to the last index, 4 of 0–4, with no animation, so the button
        // takes its start label at once.
        pager.setCurrentItem(4, false);
        Button start = guide.findViewById(R.id.gui_skip_bt);
        assertEquals(guide.getString(R.string.DH_gui_start), start.getText().toString());

        start.performClick();

        // The flag is now stored, so a later launch skips the guide.
        assertTrue(PreferenceUtils.getBoolean(guide, "IS_OPEN_MAIN_PAGER", false));
        assertEquals(DHCommunityNewsIndexActivity.class.getName(),
                shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }

    @Test
    public void openedAgainAfterReadingItOnlyCloses() {
        // With the flag already true, the same button must not open the home a second time.
        PreferenceUtils.putBoolean(org.robolectric.RuntimeEnvironment.getApplication(), "IS_OPEN_MAIN_PAGER", true);
        DHGuideActivity guide = Robolectric.buildActivity(DHGuideActivity.class).setup().get();
        guide.findViewById(R.id.gui_skip_bt).performClick();
        assertTrue(guide.isFinishing());
        // This asserts that no activity was started at all.
        assertFalse(shadowOf(guide).getNextStartedActivity() != null);
    }
}
