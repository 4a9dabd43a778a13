/*
 * Holds one animation technique and a duration; playOn builds an Animator from the technique for
 * the given view, applies the duration and starts it. duration returns the same object, so calls
 * chain.
 */
package com.ixteza.animation;

import android.animation.Animator;
import android.view.View;

/**
 * Plays a {@link Techniques} animation on a view:
 * AnimationView.with(Techniques.Shake).duration(300).playOn(view).
 */
public class AnimationView {

    /**
     * Milliseconds, used when duration is never called.
     */
    private static final long DEFAULT_DURATION = 1000;

    private final Techniques mTechnique;
    private long mDuration = DEFAULT_DURATION;

    private AnimationView(Techniques technique) {
        mTechnique = technique;
    }

    public static AnimationView with(Techniques technique) {
        return new AnimationView(technique);
    }

    public AnimationView duration(long duration) {
        mDuration = duration;
        return this;
    }

    public void playOn(View target) {
        try {
            if (target == null) {
                return;
            }
            // Shake builds a new ObjectAnimator on each call, so playing twice on one view runs
            // two separate animations; a null view is skipped and errors are only logged.
            Animator animator = mTechnique.getAnimator(target);
            animator.setDuration(mDuration);
            animator.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
