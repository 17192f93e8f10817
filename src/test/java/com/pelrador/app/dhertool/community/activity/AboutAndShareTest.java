/*
 * Robolectric tests for the about screen and the share dialog it leads to. The about test reads
 * the installed version name, compares it with the version label, and then clicks the four rows
 * one after another, reading each started intent straight after its click. The share test clicks
 * the weixin button and checks the static UMSocialService.SHARED list, which outlives a single
 * activity, so it compares entry counts from before and after.
 */
package com.pelrador.app.dhertool.community.activity;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.community.CommunityTestSupport;
import com.pelrador.app.dhertool.guide.DHGuideActivity;
import com.umeng.socialize.controller.UMSocialService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.pelrador.app.dhertool.community.CommunityTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** About shows the version, recommends the app through a platform, shows the guide. */
@RunWith(RobolectricTestRunner.class)
public class AboutAndShareTest {

    private Application app;

    @Before
    public void setUp() {
        CommunityTestSupport.setUp();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void aboutShowsTheVersionAndOpensRecommendAndGuide() throws Exception {
        DHAboutDanmoActivity about = Robolectric.buildActivity(DHAboutDanmoActivity.class).setup().get();
        String version = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        // endsWith rather than equals, so the label may carry text before the version name.
        assertTrue(((TextView) about.findViewById(R.id.app_version)).getText().toString().endsWith(version));

        about.findViewById(R.id.community_about_danmo_recommend).performClick();
        assertEquals(DHShareDialogActivity.class.getName(),
                shadowOf(about).getNextStartedActivity().getComponent().getClassName());
        about.findViewById(R.id.community_about_danmo_welecome).performClick();
        assertEquals(DHGuideActivity.class.getName(),
                shadowOf(about).getNextStartedActivity().getComponent().getClassName());
        // Grade and feedback have no assertions, so these two clicks only prove that handling them
        // throws nothing.
        about.findViewById(R.id.community_about_danmo_grade).performClick();
        about.findViewById(R.id.community_about_danmo_feedback).performClick();
    }

    @Test
    public void recommendSharesTheAppToAPlatform() {
        // The baseline is taken before the dialog is built, so entries left by earlier tests in
        // the static list do not change the result.
        int before = UMSocialService.SHARED.size();
        DHShareDialogActivity share = Robolectric.buildActivity(DHShareDialogActivity.class).setup().get();
        share.findViewById(R.id.share_weixin).performClick();
        // waitFor polls for up to 10000 ms; the list is only read once the dialog is finishing.
        assertTrue(waitFor(share::isFinishing, 10000));
        assertEquals(before + 1, UMSocialService.SHARED.size());
        // The newest entry is last, so the one this click added is at size minus one.
        String entry = UMSocialService.SHARED.get(UMSocialService.SHARED.size() - 1);
        // Entries start with the platform name and a bar; lower-casing with Locale.ROOT makes the
        // prefix match whatever case the platform name has.
        assertTrue(entry, entry.toLowerCase(java.util.Locale.ROOT).startsWith("weixin|"));
        assertTrue(entry, entry.contains(app.getString(R.string.dh_community_recomm_content_after)));
    }
}
