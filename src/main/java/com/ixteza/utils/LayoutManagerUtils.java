/*
 * Attaches a wrap-content linear or grid layout manager to a RecyclerView and returns it. Each
 * method also marks the view as fixed size and turns off overscroll effects. Nested scrolling is
 * off, except in the grid overload that lets the caller choose it.
 */
package com.ixteza.utils;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixteza.R;
import com.ixteza.helper.WrapContentGridLayoutManager;
import com.ixteza.helper.WrapContentLinearLayoutManager;

public class LayoutManagerUtils {
    public static LinearLayoutManager setHorizontalLayoutManager(Activity mActivity, RecyclerView rvModule) {
        LinearLayoutManager mLinearLayoutManager = new WrapContentLinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvModule.setLayoutManager(mLinearLayoutManager);
        // Fixed size tells RecyclerView that adapter changes cannot alter its own size, so it
        // skips re-measuring itself when items change.
        rvModule.setHasFixedSize(true);
        // With nested scrolling off, this list does not pass its scroll events up to an enclosing
        // nested-scrolling parent.
        rvModule.setNestedScrollingEnabled(false);
        rvModule.setOverScrollMode(View.OVER_SCROLL_NEVER);
        return mLinearLayoutManager;
    }

    public static GridLayoutManager setGridLayoutManager(Activity mActivity, RecyclerView rvModule, boolean mNestedScrollEnable) {
        // The column count comes from an integer resource, so it can differ by device
        // configuration.
        int numColumns = mActivity.getResources().getInteger(R.integer.grid_column);
        GridLayoutManager mGridLayoutManager = new WrapContentGridLayoutManager(mActivity, numColumns);
        mGridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        rvModule.setLayoutManager(mGridLayoutManager);
        rvModule.setHasFixedSize(true);
        rvModule.setNestedScrollingEnabled(mNestedScrollEnable);
        rvModule.setOverScrollMode(View.OVER_SCROLL_NEVER);
        return mGridLayoutManager;
    }

    public static GridLayoutManager setGridLayoutManager(Activity mActivity, RecyclerView rvModule, int numColumnsPass) {
        int numColumns = mActivity.getResources().getInteger(R.integer.grid_column);
        // Keeps the larger of the resource count and the requested count. With a resource value of
        // 2, a request of 3 gives 3 columns, and a request of 1 gives 2.
        numColumnsPass = numColumns >= numColumnsPass ? numColumns : numColumnsPass;
        GridLayoutManager mGridLayoutManager = new WrapContentGridLayoutManager(mActivity, numColumnsPass);
        mGridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        rvModule.setLayoutManager(mGridLayoutManager);
        rvModule.setHasFixedSize(true);
        rvModule.setNestedScrollingEnabled(false);
        rvModule.setOverScrollMode(View.OVER_SCROLL_NEVER);
        return mGridLayoutManager;
    }

    public static LinearLayoutManager setLinerLayoutManager(Activity mActivity, RecyclerView rvModule) {
        LinearLayoutManager mLinearLayoutManager = new WrapContentLinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvModule.setLayoutManager(mLinearLayoutManager);
        rvModule.setHasFixedSize(true);
        rvModule.setNestedScrollingEnabled(false);
        rvModule.setOverScrollMode(View.OVER_SCROLL_NEVER);
        return mLinearLayoutManager;
    }
}
