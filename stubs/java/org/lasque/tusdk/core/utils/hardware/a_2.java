// Stand-in for the TuSDK camera SDK's camera hardware helper (obfuscated name a_2): d tells
// whether the camera can't be used. The stand-in camera (impl.components.camera.TuCameraFragment)
// is always there.
package org.lasque.tusdk.core.utils.hardware;

import android.app.Activity;

public final class a_2 {
    private a_2() {
    }

    public static boolean d(Activity activity) {
        return false;
    }
}
