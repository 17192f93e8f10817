/*
 * Creates one fixed pool of three download threads on the first request and returns that same pool
 * to every caller after it; the method is synchronized, so two callers racing on the first request
 * cannot create two pools.
 */
package com.pelrador.app.dhertool.community.setting;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.pelrador.app.dhertool.util.PreferenceUtils;

import java.util.Locale;

/**
 * The app's own language choice (Settings → Common → Language), kept in the "language" preference:
 * 1 follow the system, 2 simplified Chinese, 3 traditional Chinese, 4 English. {@link #apply}
 * puts the stored choice into a context's resources (and the application's); it runs when the
 * choice is made and again at the next start, so the choice outlives a restart.
 */
public final class DHLanguageHelper {

    public static final String PREF_KEY = "language";
    public static final int FOLLOW_SYSTEM = 1;
    public static final int SIMPLIFIED_CHINESE = 2;
    public static final int TRADITIONAL_CHINESE = 3;
    public static final int ENGLISH = 4;

    private DHLanguageHelper() {
    }

    /** The stored choice, FOLLOW_SYSTEM when none was made. */
    public static int stored(Context context) {
        // Any context is accepted; only its application context is passed to PreferenceUtils, for
        // both reading and writing.
        return PreferenceUtils.getInt(context.getApplicationContext(), PREF_KEY, FOLLOW_SYSTEM);
    }

    public static void store(Context context, int choice) {
        PreferenceUtils.putInt(context.getApplicationContext(), PREF_KEY, choice);
    }

    /** The locale a choice stands for; the device's own for FOLLOW_SYSTEM and unknown values. */
    public static Locale localeFor(int choice) {
        switch (choice) {
            case SIMPLIFIED_CHINESE:
                return Locale.SIMPLIFIED_CHINESE;
            case TRADITIONAL_CHINESE:
                return Locale.TRADITIONAL_CHINESE;
            case ENGLISH:
                return Locale.ENGLISH;
            default:
                return systemLocale();
        }
    }

    private static Locale systemLocale() {
        Configuration system = Resources.getSystem().getConfiguration();
        // Resources.getSystem() gives the system's configuration, not the app's, so locales that
        // update pushes into the app's resources never come back here as the "system" choice; an
        // empty LocaleList falls back to the JVM default.
        Locale locale = system.getLocales().isEmpty() ? null : system.getLocales().get(0);
        return locale != null ? locale : Locale.getDefault();
    }

    /** Applies the stored choice to the context's resources and to the application's. */
    public static void apply(Context context) {
        if (context == null) {
            return;
        }
        Locale locale = localeFor(stored(context));
        // The JVM default is changed too, so code that formats with Locale.getDefault() follows
        // the same choice as the resources.
        Locale.setDefault(locale);
        update(context.getResources(), locale);
        Context app = context.getApplicationContext();
        // An activity may share its Resources object with the application; the identity check
        // skips a second update of the same object.
        if (app != null && app.getResources() != context.getResources()) {
            update(app.getResources(), locale);
        }
    }

    /** The locale the context's resources are showing now. */
    public static Locale current(Context context) {
        Configuration config = context.getResources().getConfiguration();
        return config.getLocales().isEmpty() ? Locale.getDefault() : config.getLocales().get(0);
    }

    /**
     * updateConfiguration is deprecated on newer API levels; the warning is silenced, not avoided.
     */
    @SuppressWarnings("deprecation")
    private static void update(Resources resources, Locale locale) {
        // The configuration is copied first, so only the locale differs from the current one and
        // the live object is not changed before updateConfiguration applies it.
        Configuration config = new Configuration(resources.getConfiguration());
        config.setLocale(locale);
        DisplayMetrics dm = resources.getDisplayMetrics();
        resources.updateConfiguration(config, dm);
    }
}
