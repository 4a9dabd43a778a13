package com.ixteza.helper;

/**
 * Called by {@link CountdownTimer} when the countdown reaches zero.
 */
public interface OnCountdownFinish {
    void onCountdownFinish();
}
