/*
 * Exercises the profile editor and its sub-screens against an account that setUp registers and
 * signs in. A sub-screen is first recorded as an intent the editor started, then built from that
 * intent with launch. Its result is passed back to the editor with receiveResult, which copies the
 * platform's activity-result path. Each test checks both what the server stores for the profile
 * and what the editor row shows afterwards.
 */
package com.pelrador.app.dhertool.community.activity;

import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.account.UserAccount;
import com.pelrador.app.dhertool.community.CommunityTestSupport;
import com.pelrador.app.dhertool.community.CommunityTestSupport.ServerUser;
import com.pelrador.app.dhertool.community.area.DHCityActivity;
import com.pelrador.app.dhertool.community.area.DHDistrictActivity;
import com.pelrador.app.dhertool.community.area.DHProvinceActivity;
import com.pelrador.app.dhertool.community.area.DHRegionActivity;
import com.pelrador.app.dhertool.community.view.DHWhiteItemVIew;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static com.pelrador.app.dhertool.community.CommunityTestSupport.launch;
import static com.pelrador.app.dhertool.community.CommunityTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The profile editor loads the profile from the server and saves the signature,
 * the area (through the area pickers) and the birthday.
 */
@RunWith(RobolectricTestRunner.class)
public class EditProfileTest {

    private Application app;
    /**
     * Registered and signed in before each test; its nickname is what openEditor waits for.
     */
    private ServerUser user;

    @Before
    public void setUp() throws Exception {
        CommunityTestSupport.setUp();
        app = RuntimeEnvironment.getApplication();
        user = CommunityTestSupport.registerOnServer("13600000001", "secret1", "bob");
        // The editor loads the profile of the signed-in user, so registration alone is not enough.
        CommunityTestSupport.signIn(user);
    }

    /**
     * Returns the right-hand text of a DHWhiteItemVIew row, which is where the editor shows each
     * profile value.
     */
    private static String right(Activity activity, int id) {
        return ((DHWhiteItemVIew) activity.findViewById(id)).getRightText();
    }

    /**
     * Waits for the nickname row to show the registered nickname, which shows that the profile has
     * arrived before a test clicks anything.
     */
    private DHEdiPersonalInforActivity openEditor() {
        DHEdiPersonalInforActivity editor = Robolectric.buildActivity(DHEdiPersonalInforActivity.class).setup().get();
        assertTrue(waitFor(() -> "bob".equals(right(editor, R.id.person_wv_nickname)), 10000));
        return editor;
    }

    @Test
    public void signatureIsSavedOnTheServer() throws Exception {
        DHEdiPersonalInforActivity editor = openEditor();
        editor.findViewById(R.id.person_wv_signature).performClick();
        // getNextStartedActivity only returns the intent; the signature screen runs only once
        // launch builds it.
        Intent request = shadowOf(editor).getNextStartedActivity();
        assertEquals(DHEdiSignInfoActivity.class.getName(), request.getComponent().getClassName());
        DHEdiSignInfoActivity sign = launch(request);
        ((EditText) sign.findViewById(R.id.et_update)).setText("hello there");
        sign.findViewById(R.id.update_bt_finish).performClick();
        // The screen finishes with RESULT_OK only after saving, so waiting for isFinishing also
        // waits for the server call.
        assertTrue(waitFor(sign::isFinishing, 10000));
        assertEquals(Activity.RESULT_OK, shadowOf(sign).getResultCode());
        assertEquals("hello there", CommunityTestSupport.profileOnServer(user).getString("sign"));

        // The result goes back under the original request intent so the editor can match it and
        // update the signature row.
        shadowOf(editor).receiveResult(request, Activity.RESULT_OK, shadowOf(sign).getResultIntent());
        assertEquals("hello there", right(editor, R.id.person_wv_signature));
    }

    @Test
    public void backOnTheNicknameEditorKeepsTheUserLoggedIn() {
        // Built directly, without the editor or any intent.
        DHEdiNickInfoActivity nick = Robolectric.buildActivity(DHEdiNickInfoActivity.class).setup().get();
        // Back must only finish the screen: the user stays logged in and getNextStartedActivity
        // confirms that no other screen was started.
        nick.onBackPressed();
        assertTrue(nick.isFinishing());
        assertTrue(UserAccount.getInstance(app).isLoggedIn());
        assertNull(shadowOf(nick).getNextStartedActivity());
    }

    @Test
    public void areaIsPickedLevelByLevelAndSaved() throws Exception {
        DHEdiPersonalInforActivity editor = openEditor();
        editor.findViewById(R.id.person_wv_area).performClick();
        Intent areaRequest = shadowOf(editor).getNextStartedActivity();
        assertEquals(DHDistrictActivity.class.getName(), areaRequest.getComponent().getClassName());

        // Each level is launched from the intent the previous one started: the country list, then
        // province, city and region, and the region screen finishes with the result.
        Activity country = launch(areaRequest);
        ListView countries = (ListView) country.findViewById(R.id.district_lv_select);
        assertEquals("China", countries.getAdapter().getItem(0));
        // With a null view the position picks the row, and here the id argument matches it. Index
        // 0 is chosen for country and region, and index 1 for province and city.
        countries.performItemClick(null, 0, 0);
        Intent next = shadowOf(country).getNextStartedActivity();
        assertEquals(DHProvinceActivity.class.getName(), next.getComponent().getClassName());

        Activity province = launch(next);
        ListView provinces = (ListView) province.findViewById(R.id.district_lv);
        assertEquals("Guangdong", provinces.getAdapter().getItem(1));
        provinces.performItemClick(null, 1, 1);
        next = shadowOf(province).getNextStartedActivity();
        assertEquals(DHCityActivity.class.getName(), next.getComponent().getClassName());

        Activity city = launch(next);
        ListView cities = (ListView) city.findViewById(R.id.district_lv);
        assertEquals("Shenzhen", cities.getAdapter().getItem(1));
        cities.performItemClick(null, 1, 1);
        next = shadowOf(city).getNextStartedActivity();
        assertEquals(DHRegionActivity.class.getName(), next.getComponent().getClassName());

        Activity region = launch(next);
        ListView regions = (ListView) region.findViewById(R.id.district_lv);
        regions.performItemClick(null, 0, 0);
        assertTrue(waitFor(region::isFinishing, 10000));
        assertEquals(Activity.RESULT_OK, shadowOf(region).getResultCode());

        // The server and UserAccount store the four chosen names joined by dashes, while the
        // editor row shows the same names joined by spaces.
        String path = "China-Guangdong-Shenzhen-Nanshan";
        assertEquals(path, CommunityTestSupport.profileOnServer(user).getString("area"));
        assertEquals(path, UserAccount.getInstance(app).getArea());
        shadowOf(editor).receiveResult(areaRequest, Activity.RESULT_OK, shadowOf(region).getResultIntent());
        assertEquals("China Guangdong Shenzhen Nanshan", right(editor, R.id.person_wv_area));
    }

    @Test
    public void birthdayIsPickedAndSaved() throws Exception {
        DHEdiPersonalInforActivity editor = openEditor();
        editor.findViewById(R.id.person_wv_birthday).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so month 6 is July; 1995, 6, 3 is therefore shown and
        // saved as 1995-07-03.
        dialog.updateDate(1995, 6, 3);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(waitFor(() -> "1995-07-03".equals(right(editor, R.id.person_wv_birthday)), 10000));
        assertEquals("1995-07-03", CommunityTestSupport.profileOnServer(user).getString("birthday"));
    }
}
