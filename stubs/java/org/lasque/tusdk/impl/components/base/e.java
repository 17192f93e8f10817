// Stand-in for the TuSDK camera SDK's component helper (obfuscated name e), which presents a
// component's fragment over an activity. The TuSDK camera does not run here: presenting only logs.
package org.lasque.tusdk.impl.components.base;

import android.app.Activity;

import org.lasque.tusdk.impl.activity.TuFragment;

public class e {
    private final Activity activity;

    public e(Activity activity) {
        this.activity = activity;
    }

    /** presentModalNavigationActivity */
    public void a(TuFragment fragment, boolean animated) {
        System.out.println("[tusdk stand-in] camera not available; nothing shown over "
                + activity.getClass().getSimpleName());
    }
}
