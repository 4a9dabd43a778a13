package com.ixteza.animation;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * The animations {@link AnimationView} can play.
 */
public enum Techniques {

    /**
     * Shake the view horizontally (e.g. wrong code entered).
     */
    Shake {
        @Override
        Animator getAnimator(View target) {
            float d = target.getResources().getDisplayMetrics().density;
            return ObjectAnimator.ofFloat(target, "translationX",
                    0, 25 * d, -25 * d, 25 * d, -25 * d, 15 * d, -15 * d, 6 * d, -6 * d, 0);
        }
    };

    abstract Animator getAnimator(View target);
}
