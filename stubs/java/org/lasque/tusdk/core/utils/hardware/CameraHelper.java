// Stand-in for the TuSDK camera SDK's CameraHelper: showAlertIfNotSupportCamera tells whether
// the camera can't be used. The stand-in camera (impl.components.camera.TuCameraFragment)
// is always there.
package org.lasque.tusdk.core.utils.hardware;

import android.app.Activity;

public final class CameraHelper {
    private CameraHelper() {
    }

    public static boolean showAlertIfNotSupportCamera(Activity activity) {
        // Shows no alert; TuSDK's helper shows one and returns true on a device without a usable
        // camera.
        return false;
    }
}
