/*
 * Checks that a UserAccount's session survives a trip through the preferences and that logout
 * removes it. Each test fills an account with signedIn and saves it, then reads it back through a
 * second UserAccount on the same application context. That way only what saveSession actually
 * stored can reach the restored object.
 */
package com.pelrador.app.dhertool.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.pelrador.app.dhertool.base.DHBaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The session UserAccount keeps in the preferences: what saveSession writes, loadSession reads
 * back into a fresh account (all but the password), and logout clears.
 */
@RunWith(RobolectricTestRunner.class)
public class UserAccountSessionTest {

    /**
     * Builds an account in memory with every field the tests compare; nothing is written until
     * saveSession is called on it.
     */
    private UserAccount signedIn(Context context) {
        UserAccount account = new UserAccount(context);
        account.setUin(1024);
        account.setGuid("guid-1024");
        account.setSid("sid-1024");
        account.setMobile("13800000000");
        account.setAreaId("+86");
        account.setPassword("e14fcd72fc01736928c70c08a0328de5");
        account.setNickname("Nick");
        account.setSex("1");
        account.setArea("Beijing");
        account.setBirthday("1990-01-01");
        account.setSign("hello");
        account.setAvatarUrl("http://img.cdn.example/dh_head_1.jpg");
        return account;
    }

    @Test
    public void loadSessionRestoresWhatSaveSessionWrote() {
        Context context = RuntimeEnvironment.getApplication();
        // Guards the precondition that Robolectric runs the app's DHBaseApplication, since every
        // later assert reads preferences through this context.
        assertTrue(context instanceof DHBaseApplication);

        signedIn(context).saveSession();

        UserAccount restored = new UserAccount(context);
        // A fresh account starts logged out, so the logged-in state seen after loadSession can
        // only come from the stored session.
        assertFalse(restored.isLoggedIn());
        restored.loadSession();

        assertTrue(restored.isLoggedIn());
        assertEquals(1024, restored.getUin());
        assertEquals("guid-1024", restored.getGuid());
        assertEquals("sid-1024", restored.getSid());
        assertEquals("13800000000", restored.getMobile());
        assertEquals("+86", restored.getAreaId());
        assertEquals("", restored.getPassword()); // the password is not kept on the device
        assertEquals("Nick", restored.getNickname());
        assertEquals("1", restored.getSex());
        assertEquals("Beijing", restored.getArea());
        assertEquals("1990-01-01", restored.getBirthday());
        assertEquals("hello", restored.getSign());
        assertEquals("http://img.cdn.example/dh_head_1.jpg", restored.getAvatarUrl());
    }

    @Test
    public void logoutClearsTheSavedSession() {
        Context context = RuntimeEnvironment.getApplication();
        UserAccount account = signedIn(context);
        account.saveSession();

        account.logout();
        assertFalse(account.isLoggedIn());

        UserAccount restored = new UserAccount(context);
        // Loading after logout must find nothing, so the restored account falls back to its empty
        // defaults.
        restored.loadSession();
        assertFalse(restored.isLoggedIn());
        // The defaults are -1 for the uin and empty strings for the text fields.
        assertEquals(-1, restored.getUin());
        assertEquals("", restored.getMobile());
        assertEquals("", restored.getNickname());
    }
}
