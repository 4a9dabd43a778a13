package com.ixteza.helper;

import android.app.Activity;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Counts down once a second from the given number of seconds, showing the remaining seconds
 * in a TextView, then calls {@link OnCountdownFinish#onCountdownFinish()}.
 */
public class CountdownTimer {

    private Activity mActivity;
    private TextView mTextView;
    private int mSeconds;
    private int mRemainingSeconds;
    private Timer mTimer;
    private OnCountdownFinish mOnCountdownFinish;

    public CountdownTimer(Activity activity, int seconds, TextView textView) {
        mActivity = activity;
        mSeconds = seconds;
        mTextView = textView;
    }

    public void setOnCountdownFinish(OnCountdownFinish onCountdownFinish) {
        mOnCountdownFinish = onCountdownFinish;
    }

    /**
     * Start (or restart) the countdown from the initial number of seconds.
     */
    public synchronized void start() {
        try {
            stop();
            mRemainingSeconds = mSeconds;
            showRemaining(mRemainingSeconds);
            final Timer timer = new Timer(true);
            mTimer = timer;
            timer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    tick(timer);
                }
            }, 1000, 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stop the countdown without calling the finish listener.
     */
    public synchronized void stop() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    private synchronized void tick(Timer timer) {
        if (timer != mTimer) {
            // stopped or restarted meanwhile
            timer.cancel();
            return;
        }
        mRemainingSeconds--;
        showRemaining(mRemainingSeconds);
        if (mRemainingSeconds <= 0) {
            stop();
            try {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mOnCountdownFinish != null) {
                            mOnCountdownFinish.onCountdownFinish();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void showRemaining(final int seconds) {
        try {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mTextView != null) {
                        mTextView.setText(String.valueOf(Math.max(seconds, 0)));
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
