/*
 * Base for view animations that share one AnimatorSet per instance; the caller runs prepare on a
 * target, then starts the set from getAnimatorAgent.
 */
package com.pelrador.app.dhertool.community.animator;

import android.animation.AnimatorSet;
import android.view.View;

/**
 * A view animation: subclasses add their animators to the shared AnimatorSet in prepare.
 */
public abstract class DHBaseViewAnimator {

    /**
     * Created once with the instance, so every prepare call adds to the same set.
     */
    private final AnimatorSet mAnimatorSet = new AnimatorSet();

    public abstract void prepare(View target);

    public AnimatorSet getAnimatorAgent() {
        return mAnimatorSet;
    }
}
