/*
 * Base activity for screens. onCreate applies the language setting and then calls the initView and
 * init hooks, in that order. Each resume records the concrete class name. When
 * AppHelper.isMainProcess() is false, onStop records a background event, sets a per-instance flag
 * and flushes the tracker; the next onPause of the same instance clears the flag and records a
 * return to the foreground.
 */
package com.pelrador.app.dhertool.base;

import android.app.Activity;
import android.os.Bundle;

import com.pelrador.app.dhertool.community.setting.DHLanguageHelper;
import com.pelrador.app.dhertool.behavior.BehaviorTracker;
import com.pelrador.app.dhertool.util.AppHelper;

public class DHBaseActivity extends Activity {

    /**
     * Set only by this instance's onStop, so a foreground return is reported by the same activity
     * that went to the background.
     */
    private boolean isBackstage;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the hooks, so subclass views are built after the language is applied.
        DHLanguageHelper.apply(this);
        initView();
        init();
    }

    protected void init() {

    }

    protected void initView() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        BehaviorTracker.getInstance().track(getClass().getSimpleName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Checked in onPause, not onStart as in DHBaseFragmentActivity, so the foreground event is
        // recorded when the activity next pauses.
        if (isBackstage) {
            isBackstage = false;
            BehaviorTracker.getInstance().track("APPEnterProscenium");
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (!AppHelper.isMainProcess()) {
            BehaviorTracker.getInstance().track("APPEnterBackground");
            isBackstage = true;
            BehaviorTracker.getInstance().flushAndUpload();
        }
    }
}
