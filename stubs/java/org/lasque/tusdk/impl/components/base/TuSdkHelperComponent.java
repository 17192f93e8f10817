// Stand-in for the TuSDK camera SDK's TuSdkHelperComponent, which presents a camera fragment over
// an activity. The stand-in camera has no screen: presenting it takes the picture.
package org.lasque.tusdk.impl.components.base;

import android.app.Activity;

import org.lasque.tusdk.impl.components.camera.TuCameraFragment;

public class TuSdkHelperComponent {
    private final Activity activity;

    public TuSdkHelperComponent(Activity activity) {
        this.activity = activity;
    }

    /**
     * Ignores animated and starts no activity; TuSDK opens one to host the fragment.
     */
    public void presentModalNavigationActivity(final TuCameraFragment fragment, boolean animated) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                fragment.capture();
            }
        });
    }
}
