// Stand-in for the TuSDK camera SDK's camera component option, TuCameraOption (obfuscated name d,
// kept so: which real setter each obfuscated switch stands for is not known). The switches the app
// sets (d, a, b, g, i, f, l, m) and the output setting k are about a real camera's controls and
// have no effect on the stand-in camera; M (fragment) makes the camera fragment.
package org.lasque.tusdk.impl.components.camera;

public class d {
    public void d(boolean on) {
    }

    public void a(boolean on) {
    }

    public void b(boolean on) {
    }

    public void g(boolean on) {
    }

    public void i(boolean on) {
    }

    public void f(boolean on) {
    }

    public void k(int value) {
    }

    public void l(boolean on) {
    }

    public void m(boolean on) {
    }

    public TuCameraFragment M() {
        return new TuCameraFragment();
    }
}
