// Stand-in for the TuSDK camera SDK's camera option (obfuscated name d): the camera's settings
// and the fragment it builds (M). The TuSDK camera does not run here, so the settings change
// nothing.
package org.lasque.tusdk.impl.components.camera;

public class d {
    public void a(boolean value) {
    }

    public void b(boolean value) {
    }

    public void d(boolean value) {
    }

    public void f(boolean value) {
    }

    public void g(boolean value) {
    }

    public void i(boolean value) {
    }

    public void k(int value) {
    }

    public void l(boolean value) {
    }

    public void m(boolean value) {
    }

    /** fragment */
    public TuCameraFragment M() {
        return new TuCameraFragment();
    }
}
