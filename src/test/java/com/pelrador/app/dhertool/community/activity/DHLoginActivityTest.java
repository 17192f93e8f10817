/*
 * Drives the login screen under Robolectric by filling the phone and password fields, clicking the
 * login button and checking the toasts, the activity finishing, the login broadcast and the shared
 * UserAccount state. The server answers asynchronously, so assertions poll with waitFor or
 * nextStarted under a timeout instead of checking at once. Tests that need an account register it
 * on the server before the activity is built. Other tests cover the area-code picker round trip
 * and the forgotten-password page.
 */
package com.pelrador.app.dhertool.community.activity;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.account.UserAccount;
import com.pelrador.app.dhertool.community.CommunityTestSupport;
import com.pelrador.app.dhertool.community.CommunityTestSupport.ServerUser;
import com.pelrador.app.dhertool.util.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.pelrador.app.dhertool.community.CommunityTestSupport.nextStarted;
import static com.pelrador.app.dhertool.community.CommunityTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Phone and password login against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class DHLoginActivityTest {

    /**
     * The Robolectric application, used here for string resources, preferences and the record of
     * broadcasts sent during the test.
     */
    private Application app;

    @Before
    public void setUp() {
        // Runs before the application is read and before any activity is built, so every test
        // starts from the state this call prepares.
        CommunityTestSupport.setUp();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Replaces whatever the fields hold, including a remembered number, so each call fully sets
     * the input for the next click.
     */
    private static void type(DHLoginActivity activity, String phone, String password) {
        ((EditText) activity.findViewById(R.id.login_edi_tele)).setText(phone);
        ((EditText) activity.findViewById(R.id.login_edi_psw)).setText(password);
    }

    /**
     * Scans every broadcast the application has sent so far in this test and stops at the first
     * one with the login action; it returns false when none matches or nothing was sent.
     */
    private boolean loginBroadcastSent() {
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if ("com.pelrador.app.dhertool.login".equals(intent.getAction())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void wrongPasswordShowsTheErrorAndTheRightOneLogsIn() throws Exception {
        // This account is registered with a nickname, while the complete-profile test registers
        // one with null, which leads to a different screen.
        ServerUser user = CommunityTestSupport.registerOnServer("13900000001", "secret1", "alice");
        // The number is stored before the activity is built because setup reads this preference to
        // fill the phone field.
        PreferenceUtils.putString(app, "saveMobile", user.mobile);
        DHLoginActivity activity = Robolectric.buildActivity(DHLoginActivity.class).setup().get();
        // The remembered number is filled in.
        assertEquals(user.mobile, ((EditText) activity.findViewById(R.id.login_edi_tele)).getText().toString());

        // A wrong password must show the error-code toast, keep the screen open and leave nobody
        // logged in.
        type(activity, user.mobile, "wrong-password");
        activity.findViewById(R.id.login_bt_login).performClick();
        String wrong = app.getString(R.string.dh_code_error_1024);
        assertTrue(waitFor(() -> wrong.equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertFalse(activity.isFinishing());
        assertFalse(UserAccount.getInstance(app).isLoggedIn());

        // The retry uses the same activity, so it also checks that a failed attempt leaves the
        // screen usable.
        type(activity, user.mobile, "secret1");
        activity.findViewById(R.id.login_bt_login).performClick();
        // Finishing is the sign of success; the broadcast and the account fields are checked only
        // after it.
        assertTrue(waitFor(activity::isFinishing, 10000));
        assertTrue(loginBroadcastSent());
        UserAccount account = UserAccount.getInstance(app);
        assertTrue(account.isLoggedIn());
        assertEquals(user.uin, account.getUin());
        assertEquals("alice", account.getNickname());
    }

    @Test
    public void emptyFieldsAreReportedWithoutARequest() {
        DHLoginActivity activity = Robolectric.buildActivity(DHLoginActivity.class).setup().get();
        // With both fields empty the phone check comes first, so its message is the one expected.
        type(activity, "", "");
        activity.findViewById(R.id.login_bt_login).performClick();
        String noPhone = app.getString(R.string.DH_login_no_input_tele);
        assertTrue(waitFor(() -> noPhone.equals(ShadowToast.getTextOfLatestToast()), 2000));
        // With a phone but no password the password message follows; short two-second waits are
        // enough because these checks happen before any request.
        type(activity, "13900000002", "");
        activity.findViewById(R.id.login_bt_login).performClick();
        String noPassword = app.getString(R.string.DH_login_no_input_psw);
        assertTrue(waitFor(() -> noPassword.equals(ShadowToast.getTextOfLatestToast()), 2000));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void anUnfinishedProfileOpensTheCompleteProfileScreen() throws Exception {
        // A null nickname leaves the profile unfinished, so login starts
        // DHCompletePersonalInforActivity instead of finishing.
        ServerUser user = CommunityTestSupport.registerOnServer("13900000003", "secret3", null);
        DHLoginActivity activity = Robolectric.buildActivity(DHLoginActivity.class).setup().get();
        type(activity, user.mobile, "secret3");
        activity.findViewById(R.id.login_bt_login).performClick();
        Intent next = nextStarted(activity, 10000);
        assertNotNull(next);
        assertEquals(DHCompletePersonalInforActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void weChatSignInJoinsThroughTheServer() {
        DHLoginActivity activity = Robolectric.buildActivity(DHLoginActivity.class).setup().get();
        // After a social sign-in the user is logged in even though the next screen asks for the
        // profile.
        activity.findViewById(R.id.login_rl_weixin).performClick();
        // A first social sign-in has no profile yet: the complete-profile screen follows.
        Intent next = nextStarted(activity, 15000);
        assertNotNull(next);
        assertEquals(DHCompletePersonalInforActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(UserAccount.getInstance(app).isLoggedIn());
    }

    @Test
    public void theAreaPickerAnswerIsShownAndSent() {
        DHLoginActivity activity = Robolectric.buildActivity(DHLoginActivity.class).setup().get();
        activity.findViewById(R.id.login_rl_areaID).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(DHAreaIDActivity.class.getName(), picker.getComponent().getClassName());
        // areaID holds a name and code joined by a dash, and areaID-data holds the code alone. The
        // label is expected to read Hong Kong+852, and getAreaID must return the areaID-data
        // value.
        Intent answer = new Intent().putExtra("areaID", "Hong Kong-852").putExtra("areaID-data", "+852");
        shadowOf(activity).receiveResult(picker, android.app.Activity.RESULT_OK, answer);
        assertEquals("Hong Kong+852", ((TextView) activity.findViewById(R.id.login_tv_areaID)).getText().toString());
        assertEquals("+852", activity.getAreaID());
    }

    @Test
    public void forgotPasswordOpensTheServersPage() {
        DHLoginActivity activity = Robolectric.buildActivity(DHLoginActivity.class).setup().get();
        // The page opens in the in-app DHWebViewActivity, and its address travels in the weburl
        // extra.
        activity.findViewById(R.id.login_bt_unrem_psw).performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(DHWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://api.app.example/service/forget", web.getStringExtra("weburl"));
    }
}
