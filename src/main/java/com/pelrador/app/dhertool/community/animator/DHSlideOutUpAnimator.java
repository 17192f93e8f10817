/*
 * Fades the target from opaque to invisible while moving it up by half of its parent's height. The
 * target must already have a ViewGroup parent, because that parent's height sets how far it moves.
 */
package com.pelrador.app.dhertool.community.animator;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;

/**
 * Slide out the effect
 */

public class DHSlideOutUpAnimator extends DHBaseViewAnimator {
    @Override
    public void prepare(View target) {
        ViewGroup parent = (ViewGroup) target.getParent();
        getAnimatorAgent().playTogether(
                ObjectAnimator.ofFloat(target, "alpha", 1, 0)
        );
        // The height is halved in integer math before it becomes a float. For example, a parent
        // 801 pixels high gives an end value of -400.
        getAnimatorAgent().playTogether(
                ObjectAnimator.ofFloat(target, "translationY", 0, -parent.getHeight()/2)
                        //Translate up by half of the parent's height
        );
    }
}
