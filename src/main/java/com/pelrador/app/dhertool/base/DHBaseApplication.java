/*
 * Application entry point. onCreate stores the main thread's id, Thread object, Handler and Looper
 * in statics for the static getters, then installs the crash handler, applies the language, loads
 * the saved session, starts the API host lookup on a background thread, gets the item manager,
 * sets up analytics and push, and records an app-start event. Until onCreate runs, getMainTid
 * returns -1 and the other static getters return null. The per-instance lists and the typeface are
 * built lazily on their first request.
 */
package com.pelrador.app.dhertool.base;

import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.support.multidex.MultiDex;

import com.pelrador.app.dhertool.community.setting.DHLanguageHelper;
import com.pelrador.app.dhertool.account.UserAccount;
import com.pelrador.app.dhertool.behavior.BehaviorTracker;
import com.pelrador.app.dhertool.manager.DHMakeItemManager;

import java.util.ArrayList;

public class DHBaseApplication extends Application {

    private static DHBaseApplication instance;
    /**
     * -1 means onCreate has not run yet; a real thread id replaces it there.
     */
    private static int mainTid = -1;
    private static Thread mainThread;
    private static Handler mainHandler;
    private static Looper mainLooper;
    private static DHMakeItemManager itemManager;
    private Typeface typeface;

    private ArrayList<String> blankItems;
    private ArrayList<String> blankEntries;
    private ArrayList<String> videoPaths;

    @Override
    public void onCreate() {
        super.onCreate();
        mainTid = android.os.Process.myTid();
        mainThread = Thread.currentThread();
        // A Handler made with no arguments binds to the current thread's looper, which is the main
        // looper in onCreate.
        mainHandler = new Handler();
        mainLooper = getMainLooper();
        instance = this;
        // Installed before the remaining setup steps, so an exception thrown by them is still
        // logged.
        CrashHandler.getInstance().init(getApplicationContext());
        DHLanguageHelper.apply(this);
        UserAccount.getInstance(getApplicationContext()).loadSession();
        // onCreate does not wait for the lookup; the base URL may change after later steps have
        // already started.
        warmUpServer();
        itemManager = DHMakeItemManager.getInstance(getApplicationContext());

        //Umeng initiation
        com.umeng.analytics.MobclickAgent.openActivityDurationTrack(false);
        com.umeng.analytics.MobclickAgent.updateOnlineConfig(this);

        //yunba
        io.yunba.android.manager.YunBaManager.start(getApplicationContext());
        // The topic array is empty; the subscription result goes to AppMqttCallback, which ignores
        // it.
        io.yunba.android.manager.YunBaManager.subscribe(getApplicationContext(), new String[]{}, new AppMqttCallback(this));


        // Recorded last, after the steps above have run.
        BehaviorTracker.getInstance().track("APPStart");
    }

    public static DHBaseApplication getInstance() {
        return instance;
    }

    public static int getMainTid() {
        return mainTid;
    }

    public static Thread getMainThread() {
        return mainThread;
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }

    public static Looper getLooper() {
        return mainLooper;
    }

    public static DHMakeItemManager getItemManager() {
        return itemManager;
    }

    /**
     * Each call starts a separate lookup thread, so repeated calls can run at the same time.
     */
    public static void warmUpServer() {
        new Thread(new ApiWarmupTask()).start();
    }

    public Typeface getTypeface() {
        // The font asset is loaded on the first call and the cached Typeface is returned after
        // that.
        if (typeface == null) {
            typeface = Typeface.createFromAsset(getAssets(), "fonts/PingFang.ttf");
        }
        return typeface;
    }

    public ArrayList<String> getBlankItems() {
        // The caller gets the field itself, so changes to the list last; if a caller empties it,
        // the next call builds a new list of seven empty strings.
        if (blankItems == null || blankItems.size() <= 0) {
            blankItems = new ArrayList<>();
            blankItems.add("");
            blankItems.add("");
            blankItems.add("");
            blankItems.add("");
            blankItems.add("");
            blankItems.add("");
            blankItems.add("");
            return blankItems;
        } else {
            return blankItems;
        }
    }

    public ArrayList<String> getBlankEntries() {
        // Same rule as getBlankItems, but the new list holds eight empty strings.
        if (blankEntries == null || blankEntries.size() <= 0) {
            blankEntries = new ArrayList<>();
            blankEntries.add("");
            blankEntries.add("");
            blankEntries.add("");
            blankEntries.add("");
            blankEntries.add("");
            blankEntries.add("");
            blankEntries.add("");
            blankEntries.add("");
            return blankEntries;
        } else {
            return blankEntries;
        }
    }

    public ArrayList<String> getVideoPaths() {
        // Holds six asset-relative video paths, rebuilt whenever the list is null or has been
        // emptied.
        if (videoPaths == null || videoPaths.size() <= 0) {
            videoPaths = new ArrayList<>();
            videoPaths.add("mp4/magazine_0.mp4");
            videoPaths.add("mp4/magazine_1.mp4");
            videoPaths.add("mp4/magazine_2.mp4");
            videoPaths.add("mp4/magazine_3.mp4");
            videoPaths.add("mp4/magazine_4.mp4");
            videoPaths.add("mp4/magazine_5.mp4");
            return videoPaths;
        } else {
            return videoPaths;
        }
    }

    @Override
    protected void attachBaseContext(final Context base) {
        super.attachBaseContext(base);
        // Installed here, before onCreate, so classes from secondary dex files can be loaded
        // during application setup.
        MultiDex.install(this);
    }
}
