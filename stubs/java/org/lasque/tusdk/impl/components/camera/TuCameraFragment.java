// Stand-in for the TuSDK camera SDK's TuCameraFragment. The TuSDK camera does not run here (the
// hardware check says unsupported), so this screen never shows and its methods do nothing.
package org.lasque.tusdk.impl.components.camera;

import org.lasque.tusdk.core.e;
import org.lasque.tusdk.impl.activity.TuFragment;

public class TuCameraFragment extends TuFragment {
    /** TuCameraFragmentDelegate: a = photo taken, b = photo taken (asynchronous), a(3) = error. */
    public interface a_2 {
        void a(TuCameraFragment fragment, e result);

        boolean b(TuCameraFragment fragment, e result);

        void a(TuFragment fragment, e result, Error error);
    }

    /** setDelegate */
    public void a(a_2 delegate) {
    }

    /** hides the progress hub */
    public void M() {
    }

    /** dismiss */
    public void r() {
    }
}
