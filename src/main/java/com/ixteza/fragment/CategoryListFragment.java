/*
 * Shows the store's categories in a two-column grid with pull-to-refresh. On view creation it uses
 * the static in-memory list if it has entries, then the JSON cached under "pref_category", and
 * otherwise requests the categories over the socket through SocketAsyncInterfaceUtils.
 * onSuccessListener receives the reply, caches the first page and rebuilds the grid through
 * setCategoryData. The static list and scroll position outlive the fragment instance, so returning
 * to the screen restores both. onRefresh clears both caches and requests again, and the socket is
 * disconnected when the view or fragment is destroyed.
 */
package com.ixteza.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixteza.R;
import com.ixteza.adapter.CategoryListAdapter;
import com.ixteza.dto.CategoryDTO;
import com.ixteza.dto.CategoryDataPassDTO;
import com.ixteza.helper.Constants;
import com.ixteza.utils.LayoutManagerUtils;
import com.ixteza.utils.ProgressUtils;
import com.ixteza.utils.SocketAsyncInterfaceUtils;
import com.ixteza.utils.StoreSharedPreference;
import com.ixteza.utils.ToolbarViewUtils;
import com.ixteza.utils.Utils;
import com.ixteza.views.TextView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONObject;

public class CategoryListFragment extends Fragment implements Constants, SocketAsyncInterfaceUtils.SuccessListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Static, so it is shared by every instance and survives recreation; each Gson parse replaces
     * it rather than appending to it.
     */
    public static List<CategoryDTO> categoryList = new ArrayList<>();
    private static int categoryPageNo = 1;
    /**
     * Updated by the scroll listener and restored in setCategoryData, so the grid reopens at the
     * last fully visible item.
     */
    private static int firstVisiblePosition = 0;
    private CategoryDTO categoryData;
    private FrameLayout.LayoutParams params;
    /**
     * startNum 0 marks the first page, and only that page's response is written to the preference
     * cache.
     */
    private int startNum = 0;
    private int limit = 20;
    private View view;
    private boolean pendingRecyclerAnimation;
    private RecyclerView recyclerView;
    private LinearLayout llNoDataFound;
    private CategoryListAdapter mAdapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView tvNoDataFound;
    private String NoDataString = "";
    /**
     * Holds the flag from the last response; it starts false, so an empty first result shows the
     * no-data layout.
     */
    private boolean isLazyLoad;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            view = inflater.inflate(R.layout.fragment_category_list, container, false);
            setIDs(view);
            ProgressUtils.initProgressbar(getActivity(), view, recyclerView);
            swipeRefreshLayout.setOnRefreshListener(this);
            Utils.setSwipeRefreshAttribute(swipeRefreshLayout, getActivity());
            NoDataString = getString(R.string.message_no) + " " + getString(R.string.label_menu_categories) + " " + getString(R.string.message_found);
            // True only on a fresh creation, so that onResume skips rebuilding a grid that
            // onCreateView has just built.
            pendingRecyclerAnimation = savedInstanceState == null;
            params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.TOP;
            final int topAndBottomMargin = (int) getResources().getDimension(R.dimen.dmn_dp_130);
            params.setMargins(0, topAndBottomMargin, 0, 0);
            String responseString = StoreSharedPreference.getString("pref_category", "");
            // display first time or previous data if categories are available otherwise call web service
            if (categoryList != null && categoryList.size() > 0) {
                setCategoryData(categoryList);
            } else if (!responseString.equals("")) {
                // Gson builds an ArrayList for the Collection type token, so the cached JSON array
                // becomes a mutable list.
                categoryList = new Gson().fromJson(responseString, new TypeToken<Collection<CategoryDTO>>() {
                }.getType());
                setCategoryData(categoryList);
            } else {
                if (categoryList != null) {
                    categoryList.clear();
                }
                callSocketAsyncUtils(isLazyLoad);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    private void setIDs(View rootVew) {
        recyclerView = (RecyclerView) rootVew.findViewById(R.id.recycler_view_category);
        llNoDataFound = (LinearLayout) rootVew.findViewById(R.id.ll_no_data_found_main);
        swipeRefreshLayout = (SwipeRefreshLayout) rootVew.findViewById(R.id.swipe_refresh_layout_category);
        tvNoDataFound = (TextView) rootVew.findViewById(R.id.tv_no_data_found_button_text);
        ((LinearLayout) getActivity().findViewById(R.id.ll_filter_bottom_layout)).setVisibility(View.GONE);
    }

    private void callSocketAsyncUtils(final boolean isLazyLoadParam) {
        try {
            // The DTO is serialised through Gson into a JSONObject, giving the request body for
            // the socket call.
            CategoryDataPassDTO categoryDataPassDTO = new CategoryDataPassDTO("categories", "", startNum, categoryPageNo, limit, "desc", "parent", true, categoryListData);
            JSONObject jsonObjectData = new JSONObject(new Gson().toJson(categoryDataPassDTO));
            // Registers this fragment as the callback; onSuccessListener handles the reply under
            // the event name "category:store:getAll".
            SocketAsyncInterfaceUtils.init(getActivity(), this, "category:store", ":getAll", false, isLazyLoadParam, "", jsonObjectData, null);
            SocketAsyncInterfaceUtils.setProgressbar(recyclerView, view, false);
            SocketAsyncInterfaceUtils.setNoDataFoundView(recyclerView, view, "category");
            SocketAsyncInterfaceUtils.GetSocketAsyncUtils getData = new SocketAsyncInterfaceUtils.GetSocketAsyncUtils();
            getData.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccessListener(final boolean responseStatus, final String responseString, final String responseEventName, final String responseEventAction, final boolean isLazyLoad, final boolean isInternetError) {
        try {
            this.isLazyLoad = isLazyLoad;
            // The callback can arrive off the UI thread, so all view changes are posted to the UI
            // thread.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    switch (responseEventName) {
                        case "category:store:getAll":
                            // Lazy loads never show the full-screen progress bar, so only non-lazy
                            // replies hide it.
                            if (!isLazyLoad) {
                                ProgressUtils.setProgressbar(false);
                            }
                            if (responseStatus) {
                                // Only the first page is cached, so the cache always holds the
                                // start of the list that onCreateView restores.
                                if (startNum == 0) {
                                    StoreSharedPreference.putString("pref_category", responseString);
                                }
                                categoryList = new Gson().fromJson(responseString, new TypeToken<Collection<CategoryDTO>>() {
                                }.getType());
                                // An empty successful reply leaves the current grid untouched, and
                                // a failed reply skips parsing altogether.
                                if (categoryList.size() > 0) {
                                    if (isLazyLoad) {
                                        mAdapter.notifyDataSetChanged();
                                    } else {
                                        setCategoryData(categoryList);
                                    }
                                }
                            }
                            // The swipe spinner is stopped whether or not the request succeeded.
                            if (swipeRefreshLayout.isRefreshing()) {
                                swipeRefreshLayout.setRefreshing(false);
                            }
                            break;
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Utils.NoDataFoundLayout(getActivity(), view, R.drawable.ic_nodata_thumb_down, NoDataString, "", "", recyclerView, 0);
        }
    }

    /**
     * Builds a new adapter and grid on each call; with an empty list it shows the no-data layout
     * instead, but only for non-lazy loads.
     */
    private void setCategoryData(List<CategoryDTO> categoryList) {
        try {
            if(swipeRefreshLayout.isRefreshing()){
                swipeRefreshLayout.setRefreshing(false);
            }
            if (categoryList.size() > 0) {
                llNoDataFound.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                mAdapter = new CategoryListAdapter(getActivity(), categoryList, "category_fragment_adapter", null);
                // Two columns per row.
                final GridLayoutManager layoutManager = LayoutManagerUtils.setGridLayoutManager(getActivity(), recyclerView, 2);
                recyclerView.setAdapter(mAdapter);
                if(firstVisiblePosition > 0){
                    layoutManager.scrollToPosition(firstVisiblePosition);
                }
                // The first child is null before layout; otherwise pull-to-refresh stays enabled
                // only while item 0 is fully visible and sits at the very top.
                if (recyclerView.getChildAt(0) != null) {
                    swipeRefreshLayout.setEnabled(layoutManager.findFirstCompletelyVisibleItemPosition() == 0 && recyclerView.getChildAt(0).getTop() == 0);
                }
                recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        // findFirstCompletelyVisibleItemPosition returns -1 when no item is fully
                        // visible, which disables refresh here and is not restored later, because
                        // the restore requires a value above 0.
                        firstVisiblePosition = layoutManager.findFirstCompletelyVisibleItemPosition();
                        if (firstVisiblePosition == 0) {
                            swipeRefreshLayout.setEnabled(true);
                        } else {
                            swipeRefreshLayout.setEnabled(false);
                        }
                        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                            // After the user starts dragging, item animations are locked so
                            // scrolled-in items do not replay them.
                            mAdapter.setAnimationsLocked(true);
                        }
                    }

                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        // Refresh is disabled during any motion; the next state change turns it
                        // back on only if item 0 is fully visible.
                        swipeRefreshLayout.setEnabled(false);
                    }
                });
            } else if(!isLazyLoad) {
                recyclerView.setVisibility(View.GONE);
                Utils.NoDataFoundLayout(getActivity(), view, R.drawable.ic_nodata_thumb_down, NoDataString, "", "", recyclerView, 0);
                tvNoDataFound.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The no-data button leaves the screen by finishing the host activity with
                        // the back transition.
                        getActivity().finish();
                        Utils.setActivityBackAnimation(getActivity());
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRefresh() {
        try {
            // Paging is reset and both caches are emptied, so a later onCreateView cannot show
            // stale categories.
            categoryPageNo = 1;
            startNum = 0;
            categoryList.clear();
            StoreSharedPreference.putString("pref_category", "");
            callSocketAsyncUtils(false);
            // The full-screen progress bar is hidden because the swipe spinner already shows
            // loading.
            ProgressUtils.setProgressbar(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ToolbarViewUtils.SetToolBarCartCount(getActivity());
        // The first resume after a fresh creation is skipped; later resumes rebuild the grid from
        // the static list.
        if (pendingRecyclerAnimation) {
            pendingRecyclerAnimation = false;
        } else {
            setCategoryData(categoryList);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The socket is disconnected in both onDestroyView and onDestroy, so it is closed once the
        // view is gone, even if the fragment instance is kept.
        SocketAsyncInterfaceUtils.disconnectSocket();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        SocketAsyncInterfaceUtils.disconnectSocket();
    }
}
