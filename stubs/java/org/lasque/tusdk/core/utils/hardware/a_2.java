// Stand-in for the TuSDK camera SDK's hardware helper (obfuscated name a_2). The TuSDK camera does
// not run here, so d ("camera unsupported") is always true and the gallery opens no TuSDK camera.
package org.lasque.tusdk.core.utils.hardware;

import android.app.Activity;

public final class a_2 {
    private a_2() {
    }

    /** Whether the device cannot run the TuSDK camera: always true here. */
    public static boolean d(Activity activity) {
        return true;
    }
}
