/*
 * Maps animation progress t to 1 + (t-1)^5, which moves fast at first and settles at 1; for
 * example, t=0.5 gives 0.96875.
 */
package com.pelrador.app.dhertool.bitmapmake.make.vertical;

import android.view.animation.Interpolator;

/**
 * Quintic ease-out: (t - 1)^5 + 1.
 */
final class EaseOutQuintInterpolator implements Interpolator {
    EaseOutQuintInterpolator() {
    }

    @Override
    public float getInterpolation(float t) {
        return 1.0F + (t -= 1.0F) * (t * t * t * t);
    }
}
