/*
 * Splash screen tests run against a stub server that is started once for the class. While it is
 * being created, the splash copies its database asset and asks the server whether an update is
 * needed. About two seconds later it opens the guide on a first run, or the community home once
 * the main-pager flag is set. When the server flags an update, a dialog appears instead, and its
 * positive button opens the download link.
 */
package com.pelrador.app.dhertool.guide;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.pelrador.app.dhertool.AppConstants;
import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.community.activity.DHCommunityNewsIndexActivity;
import com.pelrador.app.dhertool.misc.MiscTestSupport;
import com.pelrador.app.dhertool.util.PreferenceUtils;

import org.junit.BeforeClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.time.Duration;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DHWelecomeActivityTest {

    @Before
    public void fresh() {
        MiscTestSupport.freshSingletons();
    }

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    @Test
    public void firstRunInstallsAssetsAndOpensTheGuideAfterTwoSeconds() {
        // The server reports no update, so no dialog replaces the timed navigation.
        StubServer.setUpdate(false, null);
        DHWelecomeActivity splash = Robolectric.buildActivity(DHWelecomeActivity.class).setup().get();
        // The database file exists as soon as setup returns, so the copy runs during creation.
        assertTrue(new File(AppConstants.DB_DIR, "district.db").exists());
        // After 1900 ms the two-second delay has not yet passed, so nothing has started. Another
        // 200 ms brings the total to 2100 ms and the navigation runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(DHGuideActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void laterRunsGoStraightHome() {
        // The test uses the activity's own key constant, so it matches whatever name the splash
        // reads.
        PreferenceUtils.putBoolean(RuntimeEnvironment.getApplication(), DHWelecomeActivity.mainPagerKey, true);
        DHWelecomeActivity splash = Robolectric.buildActivity(DHWelecomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertEquals(DHCommunityNewsIndexActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theServersUpdateFlagShowsTheForcedUpdateDialog() {
        StubServer.setUpdate(true, "http://download.example/dhertool.apk");
        try {
            DHWelecomeActivity splash = Robolectric.buildActivity(DHWelecomeActivity.class).setup().get();
            // The update answer comes from a real network thread, so the test polls until the
            // dialog shows up.
            assertTrue(MiscTestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(splash.getString(R.string.DH_update_title), shadowOf(dialog).getTitle().toString());
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // The looper is idled so that work posted by the button click runs.
            shadowOf(Looper.getMainLooper()).idle();
            Intent view = shadowOf(splash).getNextStartedActivity();
            assertNotNull(view);
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals("http://download.example/dhertool.apk", view.getDataString());
        } finally {
            // The update flag is reset even when an assertion fails, so later tests in this class
            // see no update.
            StubServer.setUpdate(false, null);
        }
    }
}
