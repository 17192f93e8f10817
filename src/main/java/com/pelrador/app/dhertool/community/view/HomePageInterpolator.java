/*
 * Ease-out curve 1 + (x-1)^5: input 0 gives 0, 0.5 gives 0.96875, 1 gives 1.
 */
package com.pelrador.app.dhertool.community.view;

import android.view.animation.Interpolator;

final class HomePageInterpolator implements Interpolator {
    @Override
    public float getInterpolation(float input) {
        float f = input - 1.0F;
        return 1.0F + f * (f * f * f * f);
    }
}
