/*
 * Walks one registration through the real screens in a single CommunityTestSupport.Task: login,
 * register with an area chosen in DHAreaIDActivity, SMS verification, then profile completion with
 * avatar, nickname and sex, ending on a login screen. Each next screen comes from the intent the
 * previous one started, so the steps must run in this order. The SMS code exists only after
 * registering, and the account is logged in only after verification. The outcome is checked on
 * screen and through profileOnServer, which reads the profile back by the account's guid and sid.
 * A second test shows the skip button reaching the profile page's missing-nickname check.
 */
package com.pelrador.app.dhertool.community.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.account.UserAccount;
import com.pelrador.app.dhertool.community.CommunityTestSupport;
import com.pelrador.app.dhertool.community.CommunityTestSupport.ServerUser;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.StubServer;

import static com.pelrador.app.dhertool.community.CommunityTestSupport.launch;
import static com.pelrador.app.dhertool.community.CommunityTestSupport.nextStarted;
import static com.pelrador.app.dhertool.community.CommunityTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Register a phone number, enter the SMS code the server issued, pick an avatar, a
 * nickname and a sex, finish; the server then holds the new profile.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RegisterFlowTest {

    private Application app;

    @Before
    public void setUp() {
        CommunityTestSupport.setUp();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Returns the class name the intent targets, for comparing which screen was started.
     */
    private static String name(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void registerVerifyAndCompleteTheProfile() throws Exception {
        String mobile = "13700000001";
        // 1. From the login screen: phone and password; the area picked is the one sent.
        CommunityTestSupport.Task task = new CommunityTestSupport.Task();
        DHLoginActivity login = task.start(new Intent(app, DHLoginActivity.class));
        login.findViewById(R.id.login_bt_regist).performClick();
        DHRegistActivity regist = task.start(shadowOf(login).getNextStartedActivity());
        regist.findViewById(R.id.regin_rl_areaid).performClick();
        Intent picker = shadowOf(regist).getNextStartedActivity();
        assertEquals(DHAreaIDActivity.class.getName(), name(picker));
        // The area picker's answer is handed back as its result. The register screen keeps the
        // "areaID-data" value, "+86", as the area it sends.
        shadowOf(regist).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra("areaID", "China-86").putExtra("areaID-data", "+86"));
        assertEquals("+86", regist.getAreaID());
        ((EditText) regist.findViewById(R.id.regist_edi_tele)).setText(mobile);
        ((EditText) regist.findViewById(R.id.regist_edi_psw)).setText("secret99");
        regist.findViewById(R.id.regist_bt_regist).performClick();
        // Registering waits up to ten seconds for the server before the verification screen is
        // started.
        Intent verify = nextStarted(regist, 10000);
        assertNotNull(verify);
        assertEquals(DHVerificationCodeActivity.class.getName(), name(verify));

        // 2. The SMS code, read from the server's log; an empty code is refused first.
        DHVerificationCodeActivity code = task.start(verify);
        // Pressing next with the code field empty must show the no-code toast and not move on.
        code.findViewById(R.id.verifi_bt_next).performClick();
        String noCode = app.getString(R.string.DH_login_no_input_sms_code);
        assertTrue(waitFor(() -> noCode.equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()), 2000));
        // The code is the one the server issued for this number, so the test enters exactly what a
        // user would receive.
        String sms = StubServer.lastSmsCode(mobile);
        assertNotNull(sms);
        ((EditText) code.findViewById(R.id.verifi_edi_code)).setText(sms);
        code.findViewById(R.id.verifi_bt_next).performClick();
        Intent complete = nextStarted(code, 10000);
        assertNotNull(complete);
        assertEquals(DHCompletePersonalInforActivity.class.getName(), name(complete));
        // A correct code already leaves the account logged in, before the profile is completed.
        assertTrue(UserAccount.getInstance(app).isLoggedIn());

        // 3. Complete the profile: a cropped avatar, a nickname, a sex.
        DHCompletePersonalInforActivity profile = task.start(complete);
        File avatar = new File(app.getCacheDir(), "avatar-test.png");
        // A solid 120 by 120 bitmap is written as PNG to the cache directory. Under the class's
        // native graphics mode, compress writes real encoded bytes for the avatar upload.
        Bitmap bitmap = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(200, 80, 40));
        try (FileOutputStream out = new FileOutputStream(avatar)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // What the crop screen answers (DHClipHomePageBgActivityTest covers the crop itself).
        profile.onActivityResult(DHCompletePersonalInforActivity.PHOTO_REQUEST_CUT, Activity.RESULT_OK,
                new Intent().putExtra("bitmaPath", avatar.getAbsolutePath()));

        profile.findViewById(R.id.person_wv_nickname).performClick();
        Intent nickRequest = shadowOf(profile).getNextStartedActivity();
        assertEquals(DHUpdateNickInfoActivity.class.getName(), name(nickRequest));
        // launch builds the nickname screen from the request intent. Its result is then handed to
        // the profile through receiveResult with that same request intent.
        DHUpdateNickInfoActivity nick = launch(nickRequest);
        ((EditText) nick.findViewById(R.id.et_update)).setText("newcomer");
        nick.findViewById(R.id.update_bt_finish).performClick();
        assertTrue(nick.isFinishing());
        // The nickname screen must finish with RESULT_OK for the profile to take the nickname.
        assertEquals(Activity.RESULT_OK, shadowOf(nick).getResultCode());
        shadowOf(profile).receiveResult(nickRequest, Activity.RESULT_OK, shadowOf(nick).getResultIntent());

        profile.findViewById(R.id.person_wv_sex).performClick();
        AlertDialog sexDialog = ShadowAlertDialog.getLatestAlertDialog();
        // The first option in the sex dialog is the one the server later reports as "male".
        sexDialog.getWindow().findViewById(R.id.tv_content1).performClick();

        profile.findViewById(R.id.person_bt_next).performClick();
        // Next uploads the profile, and the test allows up to fifteen seconds for the login screen
        // to be started.
        Intent done = nextStarted(profile, 15000);
        assertNotNull(done);
        assertEquals(DHLoginActivity.class.getName(), name(done));
        // isFinshRegist marks this login as the end of a registration. Starting it closes the
        // first login screen and leaves one activity in the task.
        assertTrue(done.getBooleanExtra("isFinshRegist", false));
        // the first login screen takes it and closes; no login screen stays behind
        task.start(done);
        assertEquals(1, task.activities.size());
        assertTrue(login.isFinishing());

        // The server holds the profile.
        UserAccount account = UserAccount.getInstance(app);
        // A ServerUser built from the account's guid and sid is enough for profileOnServer to read
        // the profile back.
        ServerUser user = new ServerUser();
        user.guid = account.getGuid();
        user.sid = account.getSid();
        JSONObject onServer = CommunityTestSupport.profileOnServer(user);
        assertEquals("newcomer", onServer.getString("nick"));
        assertEquals("male", onServer.getString("sex"));
        // A non-empty img shows the avatar was stored with the profile.
        assertFalse(onServer.getString("img").isEmpty());
    }

    /** Skip, shown on the profile page when the account may skip, reaches the page's handler. */
    @Test
    public void skipOnTheProfileAsksForTheMissingNickname() {
        // setSkip(1) makes the profile page show its skip button.
        UserAccount.getInstance(app).setSkip(1);
        DHCompletePersonalInforActivity profile = Robolectric.buildActivity(DHCompletePersonalInforActivity.class).setup().get();
        View skip = profile.findViewById(R.id.bt_skip);
        assertEquals(View.VISIBLE, skip.getVisibility());
        // Skipping with no nickname entered shows the no-nickname toast, so skip still asks for a
        // nickname.
        skip.performClick();
        String noNick = app.getString(R.string.DH_login_no_input_nick);
        assertTrue(waitFor(() -> noNick.equals(ShadowToast.getTextOfLatestToast()), 2000));
    }
}
