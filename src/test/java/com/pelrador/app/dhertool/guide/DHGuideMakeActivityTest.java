/*
 * Tests of the make guides. The "OpenNumber" extra picks the content: 1001 gives the four-page
 * make guide and 2001 gives the one-page add-picture guide. Each guide stores its own preference
 * flag once it is finished. The last test goes through the make screen itself. It first clears
 * both flags, then checks that guide 1001 is started on the first visit and guide 2001 on a later
 * visit built after more photos are staged. No other guide follows either close.
 */
package com.pelrador.app.dhertool.guide;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.bitmapmake.DHBitmapMakeActivity;
import com.pelrador.app.dhertool.bitmapmake.MakeTestSupport;
import com.pelrador.app.dhertool.common.mode.DHMode;
import com.pelrador.app.dhertool.util.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DHGuideMakeActivityTest {

    @Test
    public void theMakeGuideStepsThroughFourPagesAndRemembersItWasRead() {
        DHGuideMakeActivity guide = Robolectric.buildActivity(DHGuideMakeActivity.class,
                new Intent().putExtra("OpenNumber", 1001)).setup().get();
        ViewPager pager = guide.findViewById(R.id.vp_make_guide);
        TextView confirm = guide.findViewById(R.id.make_guide_confirm_txt);
        assertEquals(4, pager.getAdapter().getCount());
        // The confirm label carries a page counter, which starts at "(1/4)".
        assertEquals(guide.getString(R.string.dh_make_guide_confirm) + "(1/4)", confirm.getText().toString());
        // Back is ignored while the guide is open, so the only way out is through the buttons.
        guide.onBackPressed();
        assertFalse(guide.isFinishing());
        for (int page = 1; page < 4; page++) {
            confirm.performClick();
            assertEquals(page, pager.getCurrentItem());
        }
        confirm.performClick();
        assertTrue(guide.isFinishing());
        assertTrue(PreferenceUtils.getBoolean(guide, "IF_FIRST_INTO_MAKE", false));
    }

    @Test
    public void theAddPictureGuideHasOnePageAndItsCloseButtonStoresItsOwnFlag() {
        DHGuideMakeActivity guide = Robolectric.buildActivity(DHGuideMakeActivity.class,
                new Intent().putExtra("OpenNumber", 2001)).setup().get();
        // Guide 2001 has a single page, whose text is the make-guide string 5.
        assertEquals(1, ((ViewPager) guide.findViewById(R.id.vp_make_guide)).getAdapter().getCount());
        assertEquals(guide.getString(R.string.dh_make_guide_5), ((TextView) guide.findViewById(R.id.make_guide_text1)).getText().toString());
        guide.findViewById(R.id.make_guide_close_bt).performClick();
        assertTrue(guide.isFinishing());
        assertTrue(PreferenceUtils.getBoolean(guide, "IF_FIRST_INTO_ADD_TWO_BITMAP", false));
    }

    /** A make guide started by the make screen, then closed as a user closes it. */
    private static void closeGuide(ActivityController<DHBitmapMakeActivity> make, int openNumber) {
        Intent started = shadowOf(make.get()).getNextStartedActivity();
        assertEquals(DHGuideMakeActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(openNumber, started.getIntExtra("OpenNumber", 0));
        // The make screen is paused while the guide covers it and resumed after the guide closes,
        // because its reaction to the closed guide is expected on resume.
        make.pause();
        // The guide is built from the very intent the make screen started, so it gets the same
        // OpenNumber.
        Robolectric.buildActivity(DHGuideMakeActivity.class, started).setup().get().findViewById(R.id.make_guide_close_bt).performClick();
        make.resume();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theMakeScreenShowsTheMakeGuideFirstAndTheAddGuideWithTwoPicturesEachOnce() throws Exception {
        MakeTestSupport.reset(DHMode.getDiaryMode());
        // Both flags are cleared, so both guides are due.
        PreferenceUtils.putBoolean(RuntimeEnvironment.getApplication(), "IF_FIRST_INTO_MAKE", false);
        PreferenceUtils.putBoolean(RuntimeEnvironment.getApplication(), "IF_FIRST_INTO_ADD_TWO_BITMAP", false);
        // One photo is staged before the first visit, and the make screen starts guide 1001.
        MakeTestSupport.stagePhotos(1);
        ActivityController<DHBitmapMakeActivity> make = Robolectric.buildActivity(DHBitmapMakeActivity.class).setup();
        closeGuide(make, 1001);
        // Closing the make guide starts nothing else, so the add guide does not appear in that
        // same visit.
        assertNull(shadowOf(make.get()).getNextStartedActivity());

        make.pause().stop().destroy();
        // Photos are staged again before the make screen is rebuilt, and this time guide 2001 is
        // expected.
        MakeTestSupport.stagePhotos(1);
        make = Robolectric.buildActivity(DHBitmapMakeActivity.class).setup();
        closeGuide(make, 2001);
        // After the add guide closes nothing is started, so neither guide is shown twice.
        assertNull(shadowOf(make.get()).getNextStartedActivity());
    }
}
