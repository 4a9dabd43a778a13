package com.ixteza.helper;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

/**
 * Counts down once a second from the given number of seconds, showing the remaining seconds
 * in a TextView, then calls {@link OnCountdownFinish#onCountdownFinish()}.
 */
public class CountdownTimer {

    private Activity mActivity;
    private TextView mTextView;
    private int mSeconds;
    private int mRemainingSeconds;
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private OnCountdownFinish mOnCountdownFinish;

    private Runnable mTick = new Runnable() {
        @Override
        public void run() {
            mRemainingSeconds--;
            mTextView.setText(String.valueOf(mRemainingSeconds));
            if (mRemainingSeconds > 0) {
                mHandler.postDelayed(this, 1000);
            } else if (mOnCountdownFinish != null) {
                mOnCountdownFinish.onCountdownFinish();
            }
        }
    };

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
    public void start() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                stop();
                mRemainingSeconds = mSeconds;
                mTextView.setText(String.valueOf(mRemainingSeconds));
                mHandler.postDelayed(mTick, 1000);
            }
        });
    }

    /**
     * Stop the countdown without calling the finish listener.
     */
    public void stop() {
        mHandler.removeCallbacks(mTick);
    }
}
