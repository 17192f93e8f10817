/*
 * Scales the target up to 1.2 times its size and back down, on both axes at once, through the base
 * class's animator agent.
 */
package com.pelrador.app.dhertool.community.animator;

import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Pulse effect
 */

public class DHPulseAnimator extends DHBaseViewAnimator {
    @Override
    public void prepare(View target) {
        getAnimatorAgent().playTogether(
                ObjectAnimator.ofFloat(target, "scaleY", 1, 1.2f, 1),
                ObjectAnimator.ofFloat(target, "scaleX", 1, 1.2f, 1)
        );
    }
}
