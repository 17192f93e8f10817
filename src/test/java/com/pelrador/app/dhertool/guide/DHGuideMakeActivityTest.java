package com.pelrador.app.dhertool.guide;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.util.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DHGuideMakeActivityTest {

    @Test
    public void theMakeGuideStepsThroughFourPagesAndRemembersItWasRead() {
        DHGuideMakeActivity guide = Robolectric.buildActivity(DHGuideMakeActivity.class,
                new Intent().putExtra("OpenNumber", 1001)).setup().get();
        ViewPager pager = guide.findViewById(R.id.vp_make_guide);
        TextView confirm = guide.findViewById(R.id.make_guide_confirm_txt);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(guide.getString(R.string.dh_make_guide_confirm) + "(1/4)", confirm.getText().toString());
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
        assertEquals(1, ((ViewPager) guide.findViewById(R.id.vp_make_guide)).getAdapter().getCount());
        assertEquals(guide.getString(R.string.dh_make_guide_5), ((TextView) guide.findViewById(R.id.make_guide_text1)).getText().toString());
        guide.findViewById(R.id.make_guide_close_bt).performClick();
        assertTrue(guide.isFinishing());
        assertTrue(PreferenceUtils.getBoolean(guide, "IF_FIRST_INTO_ADD_TWO_BITMAP", false));
    }
}
