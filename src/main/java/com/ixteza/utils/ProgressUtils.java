/*
 * Keeps one shared set of progress views in static fields and switches between a full-screen
 * progress overlay, a load-more indicator and the main content. An init overload must run before
 * setProgressbar or setLoadMore; otherwise the resulting null-view exceptions are caught and
 * logged. Each init replaces the shared mainView and activity, so the latest screen to initialise
 * owns them. clearProgressData resets only the flags and keeps the view references.
 */
package com.ixteza.utils;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.ixteza.R;

public class ProgressUtils {
    private static View mainView;
    /**
     * These flags let each setter know whether the other indicator's views were looked up.
     */
    private static boolean isProgressInit, isLoadMoreInit, isReloadInit;
    private static ProgressBar pbLoadMore, progressBar;
    private static LinearLayout llLoadMore, llProgressBarMain;
    private static Activity mActivity;

    /**
     * The overlay views are looked up in the activity; view is the content that gets hidden while
     * loading.
     */
    public static void initProgressbar(Activity mActivity, View view) {
        ProgressUtils.mActivity = mActivity;
        isProgressInit = true;
        llProgressBarMain = mActivity.findViewById(R.id.ll_progressbar_main);
        progressBar = mActivity.findViewById(R.id.pb_main);
        mainView = view;
        setProgressBarColor(mActivity, progressBar);
    }

    /**
     * The overlay views are looked up inside view, such as an inflated layout, and the content to
     * toggle is passed separately.
     */
    public static void initProgressbar(Activity mActivity, View view, View mainView) {
        ProgressUtils.mActivity = mActivity;
        isProgressInit = true;
        llProgressBarMain = view.findViewById(R.id.ll_progressbar_main);
        progressBar=view.findViewById(R.id.pb_main);
        ProgressUtils.mainView = mainView;
        setProgressBarColor(mActivity, progressBar);
    }

    public static void setProgressbar(boolean isVisible) {
        try {
            // Showing the overlay hides the content, and hiding it restores the content; the
            // load-more row is hidden in both cases once it has been initialised.
            mainView.setVisibility(isVisible ? View.GONE : View.VISIBLE);
            llProgressBarMain.setVisibility(isVisible ? View.VISIBLE : View.GONE);
            if (isLoadMoreInit) {
                llLoadMore.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void initLoadMore(Activity mActivity, View view) {
        llLoadMore = mActivity.findViewById(R.id.ll_load_more);
        pbLoadMore = mActivity.findViewById(R.id.pb_load_more);
        mainView = view;
        ProgressUtils.mActivity = mActivity;
        isLoadMoreInit = true;
        setProgressBarColor(mActivity, pbLoadMore);
    }

    public static void initLoadMore(Activity mActivity, View view, View mainView) {
        llLoadMore = view.findViewById(R.id.ll_load_more);
        pbLoadMore = view.findViewById(R.id.pb_load_more);
        ProgressUtils.mainView = mainView;
        ProgressUtils.mActivity = mActivity;
        isLoadMoreInit = true;
        setProgressBarColor(mActivity, pbLoadMore);
    }

    /**
     * Showing load-more hides the overlay if one exists. Hiding load-more leaves both the overlay
     * and the content unchanged.
     */
    public static void setLoadMore(boolean isVisible) {
        try {
            llLoadMore.setVisibility(isVisible ? View.VISIBLE : View.GONE);
            if (isVisible) {
                if (isProgressInit) {
                    llProgressBarMain.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setProgressBarColor(Activity mActivity, ProgressBar mProgressBar) {
        try {
            // The accent colour comes from preferences, with colorAccent as the default; a stored
            // -1 is replaced with colorSmokeBlack.
            int selectedColor = StoreSharedPreference.getInt("pref_color_accent_string", mActivity.getResources().getColor(R.color.colorAccent));
            if (selectedColor == -1) {
                selectedColor = mActivity.getResources().getColor(R.color.colorSmokeBlack);
            }
            // SRC_IN paints the spinner in that single colour and keeps its shape.
            mProgressBar.getIndeterminateDrawable().setColorFilter(selectedColor, PorterDuff.Mode.SRC_IN);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void clearProgressData() {
        isProgressInit = false;
        isLoadMoreInit = false;
        isReloadInit = false;
    }
}
