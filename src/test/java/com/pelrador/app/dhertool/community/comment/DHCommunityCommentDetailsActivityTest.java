/*
 * Builds the comment details screen directly and checks two behaviours. refreshComplete keeps the
 * loading spinner up for half a second by posting to the main looper instead of blocking, then
 * hides it and shows the refresh button. Destroying the activity leaves none of its delete
 * broadcast receivers registered.
 */
package com.pelrador.app.dhertool.community.comment;

import android.os.Looper;
import android.view.View;

import com.pelrador.app.dhertool.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The comment details screen: its refresh spinner, and what closing it leaves behind. */
@RunWith(RobolectricTestRunner.class)
public class DHCommunityCommentDetailsActivityTest {

    @Test
    public void theSpinnerStaysHalfASecondAfterARefreshAndClosingReleasesTheDeleteReceiver() {
        ActivityController<DHCommunityCommentDetailsActivity> controller =
                Robolectric.buildActivity(DHCommunityCommentDetailsActivity.class).setup();
        DHCommunityCommentDetailsActivity page = controller.get();
        View spinner = page.findViewById(R.id.pb_loading);
        View refresh = page.findViewById(R.id.ib_title_bar_right);
        // Shown by hand as if a refresh were running.
        spinner.setVisibility(View.VISIBLE);

        page.refreshComplete();
        // the main thread is not held while the spinner stays
        assertEquals(View.VISIBLE, spinner.getVisibility());
        // Advancing the paused main looper by 500 ms runs the delayed step.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.INVISIBLE, spinner.getVisibility());
        assertEquals(View.VISIBLE, refresh.getVisibility());

        controller.pause().stop().destroy();
        // Every receiver still registered with the application is checked.
        for (ShadowApplication.Wrapper registered : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            assertFalse(registered.getBroadcastReceiver() instanceof DHCommunityCommentDetailsActivity.DeleteArticalBroad);
        }
    }
}
